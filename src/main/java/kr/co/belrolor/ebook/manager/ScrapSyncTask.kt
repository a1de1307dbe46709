/*
 * Runs annotation sync work in one of two modes, picked by the constructor used. Mode 0 syncs one
 * book: it fills a ScrapEbook from local data and sends it to the server, then pulls every
 * remaining chunk of the reply. It also removes local rows the server now holds, merges the result
 * through ScrapSyncUtil and reports to a ScrapAnnotationListener. Mode 1 walks a list of books,
 * keeping aside purchased books with pending annotation uploads and deleting the rest, then posts
 * a follow-up to a Handler. The untyped fields carry different objects per mode and are cast back
 * inside run().
 */
package kr.co.belrolor.ebook.manager

import app.account.SnsLoginStore
import android.app.Activity
import android.os.Handler
import androidx.fragment.app.FragmentActivity
import app.background.AppConstants
import app.background.MultiTaskRunnable
import app.book.query.BookInfoBundle
import com.google.gson.Gson
import com.garvirio.crema.module.db.DBHelper
import com.google.gson.reflect.TypeToken
import kr.co.belrolor.ebook.audiobook.AudioBookConnector
import kr.co.belrolor.ebook.data.remote.model.scrap.ScrapAnnotation_Highlight
import kr.co.belrolor.ebook.data.remote.model.scrap.AScrap_Request
import kr.co.belrolor.ebook.sync.`object`.AScrap_Response
import kr.co.belrolor.ebook.data.remote.model.scrap.ScrapEbook
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository

class ScrapSyncTask : Runnable {
    /**
     * 0 selects the single-book sync and 1 the list pass; only the second constructor sets 1.
     */
    private var mode: Int = 0

    private lateinit var activity: Activity
    /**
     * helper, callback and source are typed Any because mode 0 stores a DBHelper, listener and
     * BookInfoBundle in them, while mode 1 stores a Handler, Runnable and record list. run() casts
     * them according to mode.
     */
    private var helper: Any = Any()
    private var callback: Any? = null
    private var source: Any = Any()
    /**
     * In mode 0 this flag goes to fillScrapEbook and mergeScrapEbook. In mode 1 it decides whether
     * any book can be kept back from deletion.
     */
    private var purchasedOnly: Boolean = false

    constructor(
        bookInfo: BookInfoBundle,
        activity: Activity,
        helper: DBHelper,
        callback: ScrapAnnotationListener,
        purchasedOnly: Boolean
    ) {
        this.source = bookInfo
        this.activity = activity
        this.helper = helper
        this.purchasedOnly = purchasedOnly
        this.callback = callback
    }

    constructor(
        records: ArrayList<*>,
        purchasedOnly: Boolean,
        activity: FragmentActivity,
        handler: Handler,
        runnable: Runnable
    ) {
        mode = 1
        this.source = records
        this.purchasedOnly = purchasedOnly
        this.activity = activity
        this.helper = handler
        this.callback = runnable
    }

    override fun run() {
        when (mode) {
            0 -> {
                val bookInfo = source as BookInfoBundle
                val dbHelper = helper as DBHelper
                val listener = callback as ScrapAnnotationListener
                try {
                    // A stored login with a login result is required; if either is missing, the !!
                    // throws and the catch below reports null.
                    val currentLogin = SnsLoginStore.loadSnsLogin()!!
                    // Set for the whole sync and cleared in the finally block, whatever the
                    // outcome.
                    ScrapSyncUtil.syncingEbookId = bookInfo.bookInfoRecord.ebookId

                    val baseCode = AppConstants.BASE_CODE

                    val scrapRequest = AScrap_Request(activity)
                    scrapRequest.custKey = currentLogin.loginResult!!.Custkey
                    val localEbook = ScrapEbook()
                    ScrapSyncUtil.fillScrapEbook(localEbook, dbHelper, bookInfo, purchasedOnly, true, false)
                    // Memos go up as highlights. The converted copies are appended to the outgoing
                    // highlight list and also kept in memoHighlights for the local clean-up after
                    // the reply.
                    val memoHighlights = ArrayList<ScrapAnnotation_Highlight>()
                    if (localEbook.scrapMemoList.size > 0) {
                        memoHighlights.addAll(ScrapSyncUtil.convertMemosToHighlights(dbHelper, bookInfo, localEbook.scrapMemoList))
                        localEbook.scrapHighlightList.addAll(memoHighlights)
                    }
                    scrapRequest.scrapEbookList.add(localEbook)

                    val repository = RemoteApiRepository(activity, null)
                    val responseJson = repository.fetchStringResult(scrapRequest.getMethodName(), scrapRequest.toJson())
                    val scrapResponse = Gson().fromJson(responseJson, TypeToken.get(AScrap_Response::class.java)) as AScrap_Response?

                    var scrapReverseMap = HashMap<Int, ArrayList<String>>()

                    // Gson yields null for an empty body, so both that case and a reply without
                    // ebooks are reported as null; finally still clears syncingEbookId.
                    if(scrapResponse == null || scrapResponse.scrapEbookList == null || scrapResponse.scrapEbookList.isEmpty()) {
                        listener.onScrapSynced(null)
                        return
                    }

                    // While the server reports remaining items, further chunks are requested using
                    // the latest total and remaining counts. Each chunk's lists are appended into
                    // the first response, and the loop ends when remaining reaches 0. An
                    // unsuccessful chunk ends the sync with a null result to the listener.
                    if (scrapResponse.scrapEbookList[0].scrapRemainCount > 0) {
                        var nextResponse: AScrap_Response
                        do {
                            val nextRequest: AScrap_Request = ScrapSyncUtil.buildScrapChunkRequest(
                                activity,
                                currentLogin.loginResult!!.Custkey,
                                bookInfo,
                                scrapResponse.scrapEbookList[0].scrapTotalCount,
                                scrapResponse.scrapEbookList[0].scrapRemainCount
                            )
                            val nextResponseJson =
                                RemoteApiRepository(activity, null).fetchStringResult(
                                    nextRequest.getMethodName(),
                                    nextRequest.toJson()
                                )
                            nextResponse = Gson().fromJson(
                                nextResponseJson,
                                TypeToken.get(AScrap_Response::class.java)
                            ) as AScrap_Response
                            if (!nextResponse.isSuccess()) {
                                listener.onScrapSynced(null)
                                return
                            }

                            // Each list grows only when both the accumulated reply and the new
                            // chunk carry it.
                            scrapResponse.scrapEbookList[0].scrapBookmarkList?.let { bookmarks ->
                                nextResponse.scrapEbookList[0].scrapBookmarkList?.let { nextBookmarks ->
                                    bookmarks.addAll(nextBookmarks)
                                }
                            }
                            scrapResponse.scrapEbookList[0].scrapHighlightList?.let { highlights ->
                                nextResponse.scrapEbookList[0].scrapHighlightList?.let { nextHighlights ->
                                    highlights.addAll(nextHighlights)
                                }
                            }
                            scrapResponse.scrapEbookList[0].scrapMemoList?.let { memos ->
                                nextResponse.scrapEbookList[0].scrapMemoList?.let { nextMemos ->
                                    memos.addAll(nextMemos)
                                }
                            }
                            scrapResponse.scrapEbookList[0].scrapPdfList?.let { pdfs ->
                                nextResponse.scrapEbookList[0].scrapPdfList?.let { nextPdfs ->
                                    pdfs.addAll(nextPdfs)
                                }
                            }
                            scrapResponse.scrapEbookList[0].scrapTotalCount = nextResponse.scrapEbookList[0].scrapTotalCount
                            scrapResponse.scrapEbookList[0].scrapRemainCount = nextResponse.scrapEbookList[0].scrapRemainCount
                        } while (nextResponse.scrapEbookList[0].scrapRemainCount != 0)
                    }

                    // A new memo sent as a highlight ("C") is a highlight on the server now and comes
                    // back as one: its local memo row goes, or every later sync would send it again.
                    val memoRows = dbHelper.selectBookAnnotationList(bookInfo.bookInfoRecord.ebookId, "3", true)
                    for (highlight in memoHighlights.filter { it.statusCd == "C" }) {
                        // A memo row matches only when its chapter, both paths and both offsets
                        // equal those of the sent highlight. Each match is force-deleted and
                        // passed to onAnnotationRemoved.
                        memoRows.filter {
                            it.chapterNo == highlight.chapterNo && it.startPath == highlight.startPath && it.startOffset == highlight.startOffSet
                                && it.endPath == highlight.endPath && it.endOffset == highlight.endOffSet
                        }.forEach {
                            dbHelper.forceDeleteBookAnnotation(it.ebookId, it.annotationId)
                            listener.onAnnotationRemoved(it)
                        }
                    }

                    // Convert memos to highlights
                    if (scrapResponse.scrapEbookList[0].scrapMemoList != null && scrapResponse.scrapEbookList[0].scrapMemoList.isNotEmpty()) {
                        // The highlight list is created when absent so the converted server memos
                        // have somewhere to go; the server's memo list itself is left in place.
                        if (scrapResponse.scrapEbookList[0].scrapHighlightList == null) {
                            scrapResponse.scrapEbookList[0].scrapHighlightList = ArrayList()
                        }
                        scrapResponse.scrapEbookList[0].scrapHighlightList.addAll(
                            ScrapSyncUtil.convertMemosToHighlights(dbHelper, bookInfo, scrapResponse.scrapEbookList[0].scrapMemoList)
                        )
                    }

                    if (scrapResponse.scrapEbookList.size > 0 &&
                        scrapResponse.scrapEbookList[0].scrapHighlightList != null &&
                        scrapResponse.scrapEbookList[0].scrapHighlightList.size > 0) {
                        for (highlight in scrapResponse.scrapEbookList[0].scrapHighlightList) {
                            // Only incoming highlights with status "C" and non-empty memo text are
                            // checked against local annotations by ebook, chapter, paths and
                            // selected text. Any annotation the lookup returns is reported as
                            // removed.
                            if (highlight.statusCd == "C" && !highlight.memo.isEmpty()) {
                                val annotation = dbHelper.removeDuplicatedAnnotation(bookInfo.bookInfoRecord.ebookId, highlight.chapterNo, highlight.startPath, highlight.endPath, highlight.selectedText)
                                if (annotation != null) {
                                    listener.onAnnotationRemoved(annotation)
                                }
                            }
                        }
                    }

                    // Merge scrap ebook
                    val scrapEbook = ScrapSyncUtil.mergeScrapEbook(
                        dbHelper, bookInfo, scrapResponse,
                        localEbook,
                        scrapReverseMap, listener, purchasedOnly
                    )

                    val baseCodeAgain = AppConstants.BASE_CODE
                    if (scrapReverseMap.size > 0) {
                        listener.onBookmarksLoaded(scrapReverseMap)
                    }
                    listener.onScrapSynced(scrapEbook)


                } catch (e: Exception) {
                    // Any exception inside the try, such as a network or parse error or a failed
                    // !! check, is turned into a null result for the listener.
                    val respStr = e.toString()
                    val baseCode = AppConstants.BASE_CODE
                    listener.onScrapSynced(null)
                } finally {
                    ScrapSyncUtil.syncingEbookId = null
                }
            }
            1 -> {
                // Books kept back for annotation upload collect here; every other record is
                // deleted in the loop.
                val syncedBookList = ArrayList<BookInfoBundle>()
                val hostActivity = activity as FragmentActivity
                val records = source as ArrayList<BookInfoBundle>

                for (bookInfo in records) {
                    var shouldSync = false
                    val bookRecord = bookInfo
                    // Without purchasedOnly nothing is kept back, so every record in the list is
                    // deleted.
                    if (purchasedOnly) {
                        val purchaseRecord = bookRecord.purchaseRecord
                        // A purchased book whose annotations still need uploading is queued
                        // instead of deleted, and the loop skips to the next record.
                        if (purchaseRecord.isPurchaseBook &&
                            DBHelper.getInstance(hostActivity).getIsUpSyncAnnotations(purchaseRecord.ebookId)) {
                            syncedBookList.add(bookInfo)
                            shouldSync = true
                        }
                    }

                    if (shouldSync) {
                        continue
                    }

                    // Stop the audiobook player if it is playing the book being removed
                    if (AudioBookConnector.lock.e(hostActivity).isPlaying()) {
                        val currentBook = AudioBookConnector.lock.e(hostActivity).playlist
                        if (bookInfo.bookInfoRecord.ebookId == currentBook?.bookInfoRecord?.ebookId) {
                            AudioBookConnector.lock.e(hostActivity).pauseByUser(false, false)
                        }
                    }
                    // Each record not kept back is deleted, whatever its purchase state.
                    BookRemover.deleteBookFromInfo(DBHelper.getInstance(hostActivity), bookInfo)
                }

                // When some books were kept, MultiTaskRunnable is posted with them, the callback
                // and 11. Otherwise the callback is posted alone. Either way the follow-up runs on
                // the handler's thread.
                if (syncedBookList.size > 0) {
                    (helper as Handler).post(MultiTaskRunnable(hostActivity, syncedBookList, callback as Runnable, 11))
                } else {
                    (helper as Handler).post(callback as Runnable)
                }
            }
        }
    }
}
