/*
 * Keeps a reader's bookmarks, highlights, memos and PDF drawings in step between the local
 * DBHelper database and a remote scrap API. On the way out, fillScrapEbook gathers each book's
 * pending local annotations into a ScrapEbook inside an AScrap_Request, using toScrapAnnotation to
 * convert them. syncScraps sends one request for many purchased books, then pages through any
 * remaining server items with buildScrapChunkRequest until the server reports none left. On the
 * way in, mergeScrapEbook applies the server lists to the database by deleting, adopting a
 * matching local row or inserting through toBookAnnotation, and then upserts the book's sync
 * record. The shared syncingEbookId field lets syncScraps and startSyncInBackground leave out the
 * book whose id it holds.
 */
package kr.co.belrolor.ebook.manager

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.BookAnnotation
import com.garvirio.crema.module.db.`object`.BookDrawing
import com.garvirio.crema.module.db.`object`.UserInfo
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.UUID
import kr.co.belrolor.ebook.data.remote.model.scrap.AScrap_Request
import kr.co.belrolor.ebook.sync.`object`.AScrap_Response
import kr.co.belrolor.ebook.data.remote.model.scrap.ScrapAnnotation
import kr.co.belrolor.ebook.data.remote.model.scrap.ScrapAnnotation_Bookmark
import kr.co.belrolor.ebook.data.remote.model.scrap.ScrapAnnotation_Highlight
import kr.co.belrolor.ebook.data.remote.model.scrap.ScrapAnnotation_Memo
import kr.co.belrolor.ebook.data.remote.model.scrap.ScrapEbook
import kr.co.belrolor.ebook.data.remote.model.scrap.ScrapPdf
import kr.co.belrolor.ebook.data.remote.model.sync.Sync_Request
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics as AppLogger
import app.background.CommonUtils

object ScrapSyncUtil {

    /**
     * Shared by syncScraps and startSyncInBackground: a book whose eBookId equals this value is
     * left out of the batch request and gets no background thread. When it is null, every eligible
     * book is included. Neither method in this object assigns it.
     */
    var syncingEbookId: String? = null

    /**
     * Turns memos into highlight payloads, choosing each status by comparing the memo with the
     * local type "2" row that has the same seq. Every memo in memoList is mutated to statusCd "D"
     * on the way out, whether or not it produced a highlight. Highlights whose computed status is
     * "D" are left out of the result, so the returned list can be shorter than memoList.
     */
    fun convertMemosToHighlights(dbHelper: DBHelper, bundle: BookInfoBundle, memoList: ArrayList<ScrapAnnotation_Memo>): ArrayList<ScrapAnnotation_Highlight> {
        val highlightList = ArrayList<ScrapAnnotation_Highlight>()
        for (iMemo in memoList.indices) {
            val memo = memoList[iMemo]
            var statusCd: String

            // A memo already in "C" skips the lookup and stays "C"; only other memos are checked
            // against the local highlight row that shares their seq.
            if (memo.statusCd != "C") {
                val annotation = dbHelper.selectBookAnnotationBySeq(memo.memoSeq, "2", bundle.bookInfoRecord.eBookId)
                if (annotation != null) {
                    // Decision table when a local row exists: both texts non-empty gives "U",
                    // local text with an empty incoming memo gives "D", and an empty local text
                    // gives "C" whatever the incoming memo holds.
                    if (annotation.memo.isNotEmpty() && memo.memo.isNotEmpty()) {
                        statusCd = "U"
                    } else if (annotation.memo.isNotEmpty() && memo.memo.isEmpty()) {
                        statusCd = "D"
                    } else {
                        statusCd = "C"
                    }

                    // The status is already decided here, so clearing the text only affects the
                    // payload. Example: local text "a", incoming memo "b" with status "D" gives
                    // "U", and the highlight is then sent with an empty memo.
                    if (memo.statusCd == "D") {
                        memo.memo = ""
                    }
                } else if (memo.statusCd == "D") {
                    // With no local row, a "D" memo keeps "D" and is dropped below, while any
                    // other status becomes "C".
                    statusCd = memo.statusCd
                } else {
                    statusCd = "C"
                }
            } else {
                statusCd = "C"
            }

            // 삭제 상태가 된 메모는 동기화 대상이 아니다.
            if ("D" != statusCd) {
                val highlight = ScrapAnnotation_Highlight()
                highlight.backColor = memo.backColor
                highlight.endOffSet = memo.endOffSet
                highlight.endPath = memo.endPath
                // "C" highlights carry seq "0"; "U" highlights reuse the memo's seq.
                if ("C" == statusCd) {
                    highlight.highlightSeq = "0"
                } else {
                    highlight.highlightSeq = memo.memoSeq
                }
                highlight.memo = memo.memo
                highlight.selectedText = memo.selectedText
                highlight.chapterNo = memo.chapterNo
                highlight.lastSyncDate = memo.lastSyncDate
                highlight.pagePercent = memo.pagePercent
                highlight.startOffSet = memo.startOffSet
                highlight.startPath = memo.startPath
                highlight.statusCd = statusCd
                highlightList.add(highlight)
            }

            // 메모의 상태값도 삭제 상태로 설정
            memo.statusCd = "D"
        }

        return highlightList
    }

    /**
     * Builds a new local row from a server scrap item. It first copies, by reflection, every
     * public field of the scrap whose name also exists as a public field of BookAnnotation. It
     * then overwrites the identity and sync fields and fills the type-specific values chosen by
     * syncTypeCd. For codes "1" to "3" the scrap is cast to the matching subclass, so a mismatched
     * pair throws ClassCastException to the caller.
     */
    fun toBookAnnotation(ebookId: String, scrap: ScrapAnnotation, syncTypeCd: String): BookAnnotation {
        val item = BookAnnotation()

        // 이름이 같은 필드만 복사
        val scrapFieldArray = scrap.javaClass.fields
        // javaClass.fields lists only public fields, inherited ones included; names missing on
        // BookAnnotation or with incompatible types are skipped silently and keep their defaults.
        for (iField in scrapFieldArray.indices) {
            val _field = scrapFieldArray[iField]
            try {
                val dbField = BookAnnotation::class.java.getField(_field.name)
                if (dbField != null) {
                    dbField.set(item, _field.get(scrap))
                }
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalArgumentException) {
            } catch (e: IllegalAccessException) {
            }
        }

        // Each call draws a new random UUID, so converting the same scrap twice gives two distinct
        // local ids. The store id is a fixed constant, both regDt and lastUpdateDate take the
        // server's lastSyncDate, and statusCd starts as "S" for callers to overwrite.
        item.annotationId = UUID.randomUUID().toString()
        item.ebookId = ebookId
        item.storeId = "keph_aladin"
        item.lastUpdateDate = scrap.lastSyncDate
        val regDate = scrap.lastSyncDate
        item.pagePercent = scrap.pagePercent
        item.syncTypeCd = syncTypeCd
        item.statusCd = "S"
        item.startOffset = scrap.startOffSet
        item.regDt = regDate
        item.syncType = "0"
        // The memo is blanked here, and only the highlight branch restores it from the scrap.
        // Callers that convert bookmarks or memos set the memo text themselves afterwards, as
        // mergeScrapEbook does.
        item.memo = ""

        // Code "1" sets only the bookmark seq; "2" sets seq, end position, color and memo text;
        // "3" sets seq, end position and color. Any other code leaves seq as the reflection copy
        // left it.
        if ("1" == syncTypeCd) {
            item.seq = (scrap as ScrapAnnotation_Bookmark).bookmarkSeq
        } else if ("2" == syncTypeCd) {
            val highlight = scrap as ScrapAnnotation_Highlight
            item.seq = highlight.highlightSeq
            item.endPath = highlight.endPath
            item.endOffset = highlight.endOffSet
            item.setBackColor(highlight.backColor)
            item.memo = highlight.memo
        } else if ("3" == syncTypeCd) {
            val memo = scrap as ScrapAnnotation_Memo
            item.seq = memo.memoSeq
            item.endPath = memo.endPath
            item.endOffset = memo.endOffSet
            item.setBackColor(item.backColor)
            item.setBackColor(memo.backColor)
        }

        return item
    }

    /**
     * Runs a batch sync for many books inside one database transaction. It builds one request
     * containing a ScrapEbook for each eligible book and posts it. On success it pulls extra
     * chunks for any book with items still remaining and merges every returned book through
     * mergeScrapEbook. The return value is the parsed first response, or null when nothing was
     * sent or the response could not be parsed.
     */
    fun syncScraps(context: Context, dbHelper: DBHelper, userInfo: UserInfo, bookInfoList: ArrayList<BookInfoBundle>, checkHighlightDate: Boolean): AScrap_Response? {
        // Maps each sent ebook id to its index in bookInfoList, so that response entries, which
        // are keyed by ebook id, can find their BookInfoBundle again.
        val indexKeyForEbookId = HashMap<String, Int>()

        // The transaction opens before any work. Both exits, the normal end and the early return
        // on a failed chunk, call setTransactionSuccessful and endTransaction, so merges that
        // finished before a failure are committed.
        dbHelper.beginTransaction()
        var scrapResult: AScrap_Response? = null
        try {
            val sync_Request = Sync_Request(context)
            sync_Request.userNo = userInfo.userNo
            sync_Request.storeId = userInfo.userId

            val scrapRequest = AScrap_Request(context)
            scrapRequest.setUserno2Custkey(userInfo.userNo)
            for (iBook in bookInfoList.indices) {
                val bookInfo = bookInfoList[iBook]
                // Only purchased books with a non-empty contentsType are sent; the rest are
                // skipped without a placeholder entry.
                if (bookInfo.purchaseRecord.isPurchaseBook) {
                    if (TextUtils.isEmpty(bookInfo.contentsType)) {
                        continue
                    }

                    val ebookId = bookInfo.bookInfoRecord.eBookId

                    // The book held in syncingEbookId is skipped; when the field is null every
                    // eligible book goes into the request.
                    if (syncingEbookId == null || syncingEbookId != ebookId) {
                        val scrapEbook = ScrapEbook()
                        // The flags isUpdate true and isSync false mean the reading position is
                        // included and memos are limited to the pending set.
                        fillScrapEbook(scrapEbook, dbHelper, bookInfo, true, false, checkHighlightDate)
                        indexKeyForEbookId[ebookId] = iBook

                        scrapRequest.scrapEbookList.add(scrapEbook)
                    }
                }
            }

            // An empty request list means no network call is made and the method returns null.
            if (scrapRequest.scrapEbookList.size > 0) {
                val resultStr = RemoteApiRepository(context, null).fetchStringResult(scrapRequest.getMethodName(), scrapRequest.toJson())

                val gson = Gson()
                // Gson can yield null for an empty body, and the nullable cast keeps that as a
                // null result instead of throwing.
                val scrapResponse = gson.fromJson(resultStr, TypeToken.get(AScrap_Response::class.java)) as AScrap_Response?
                scrapResult = scrapResponse

                if (scrapResponse != null && scrapResponse.isSuccess) {
                    val ebookList = scrapResponse.scrapEbookList
                    if (ebookList != null && ebookList.size > 0) {
                        for (iEbook in scrapResponse.scrapEbookList) {
                            val scrapKey = iEbook.ebookId
                            // Precondition: every ebookId in the response must be one of the books
                            // sent. Otherwise the !! throws, the outer catch logs the exception,
                            // and the remaining books are not merged.
                            val bookInfo = bookInfoList[indexKeyForEbookId[scrapKey]!!]

                            // N개 동기화
                            if (iEbook.scrapRemainCount > 0) {
                                // Paging loop. Each round asks for the next chunk with the current
                                // total and remaining counts, appends the received lists onto
                                // iEbook, and copies the new counts, until the remaining count
                                // reaches 0. Example: total 250 with 150 remaining sends 250/150;
                                // if the chunk reports 50 remaining, the next round sends 250/50,
                                // and a reply of 0 ends the loop.
                                do {
                                    val scrapReqChunk = buildScrapChunkRequest(context, userInfo.custKey(), bookInfo, iEbook.scrapTotalCount, iEbook.scrapRemainCount)
                                    val scrapRespJson = RemoteApiRepository(context, null, 0).fetchStringResult(scrapReqChunk.getMethodName(), scrapReqChunk.toJson())
                                    val scrapRespChunk = Gson().fromJson(scrapRespJson, TypeToken.get(AScrap_Response::class.java)) as AScrap_Response

                                    // A failed chunk commits what earlier books already merged and
                                    // returns the first response. The partial data gathered for
                                    // the current book is not merged.
                                    if (!scrapRespChunk.isSuccess) {
                                        dbHelper.setTransactionSuccessful()
                                        dbHelper.endTransaction()
                                        return scrapResponse
                                    }

                                    val scrapEbookChunk = scrapRespChunk.scrapEbookList[0]

                                    // Chunk items are appended only when both lists are non-null,
                                    // so a null list in the first response drops every chunk item
                                    // of that kind.
                                    if (iEbook.scrapBookmarkList != null && scrapEbookChunk.scrapBookmarkList != null) {
                                        iEbook.scrapBookmarkList.addAll(scrapEbookChunk.scrapBookmarkList)
                                    }
                                    if (iEbook.scrapHighlightList != null && scrapEbookChunk.scrapHighlightList != null) {
                                        iEbook.scrapHighlightList.addAll(scrapEbookChunk.scrapHighlightList)
                                    }
                                    if (iEbook.scrapMemoList != null && scrapEbookChunk.scrapMemoList != null) {
                                        iEbook.scrapMemoList.addAll(scrapEbookChunk.scrapMemoList)
                                    }
                                    if (iEbook.scrapPdfList != null && scrapEbookChunk.scrapPdfList != null) {
                                        iEbook.scrapPdfList.addAll(scrapEbookChunk.scrapPdfList)
                                    }

                                    iEbook.scrapTotalCount = scrapEbookChunk.scrapTotalCount
                                    iEbook.scrapRemainCount = scrapEbookChunk.scrapRemainCount
                                } while (scrapEbookChunk.scrapRemainCount != 0)
                            }

                            // Merged through the chunk path: no response object, no chapter map
                            // and no listener, with isUpdate true so the reading position and
                            // completion state are also overwritten.
                            mergeScrapEbook(dbHelper, bookInfo, null, iEbook, null, null, true)
                        }
                    }
                } else if (scrapResponse != null && !scrapResponse.isSuccess) {
                    // A server-side failure is only logged; scrapResult still returns the failed
                    // response to the caller.
                    AppLogger.getInstance().log("독서노트 부분동기화 오류: " + scrapResponse.resultMessage)
                }
            }
        } catch (e: Exception) {
            AppLogger.getInstance().recordException(e)
        }

        // Reached after success and after any caught exception alike, so the transaction is always
        // committed here.
        dbHelper.setTransactionSuccessful()
        dbHelper.endTransaction()

        return scrapResult
    }

    /****
     * 스크랩 스래드 동기화
     *
     * @param bookInfo
     * @param root
     * @param dbHelper
     * @param listener
     * @param checkHighlightDate
     */
    fun startSyncInBackground(bookInfo: BookInfoBundle?, root: Activity, dbHelper: DBHelper, listener: ScrapAnnotationListener, checkHighlightDate: Boolean) {
        // Starts a new thread running ScrapSyncTask unless bookInfo is null or its eBookId equals
        // syncingEbookId. In those two cases onScrapSynced(null) is called at once on the caller's
        // thread, so listeners must handle both an immediate null callback and a later one from
        // the task. This method does not set syncingEbookId itself.
        if (bookInfo != null) {
            val currentEbookId = syncingEbookId
            if (currentEbookId == null || currentEbookId != bookInfo.bookInfoRecord.eBookId) {
                Thread(ScrapSyncTask(bookInfo, root, dbHelper, listener, checkHighlightDate)).start()
                return
            }
        }
        listener.onScrapSynced(null)
    }

    // 줄바꿈과 탭을 제외한 제어문자를 제거한다.
    fun removeControlChars(text: String?): String? {
        // Null and empty input are returned as they are.
        if (TextUtils.isEmpty(text)) {
            return text
        }
        var builder: StringBuilder? = null
        for (i in 0 until text!!.length) {
            val ch = text[i]
            // ' ' is U+0020, so this removes U+0000 to U+001F except LF, CR and tab; U+007F and
            // characters above the space are kept.
            if (ch < ' ' && ch != '\n' && ch != '\r' && ch != '\t') {
                if (builder == null) {
                    builder = StringBuilder(text.length)
                    builder.append(text, 0, i)
                }
            } else if (builder != null) {
                builder.append(ch)
            }
        }
        if (builder == null) {
            return text
        }
        return builder.toString()
    }

    /**
     * Converts a local row to an outgoing scrap: type 1 gives a bookmark, 2 a highlight and 3 a
     * memo, with an empty seq sent as "0" and text cleaned by removeControlChars. Any other type
     * leaves scrap null so the !! throws. That exception, like any other here, is caught and
     * turned into a null return, so callers must filter out nulls.
     */
    fun toScrapAnnotation(annotation: BookAnnotation, bookInfo: BookInfoBundle, type: Int): ScrapAnnotation? {
        try {
            val scrap: ScrapAnnotation?
            if (type == 1) {
                val bookmark = ScrapAnnotation_Bookmark()
                scrap = bookmark
                if (annotation.seq.isEmpty()) {
                    bookmark.bookmarkSeq = "0"
                } else {
                    bookmark.bookmarkSeq = annotation.seq
                }
                bookmark.memo = removeControlChars(annotation.memo)
                // A bookmark's selectedText is set only when the local one is non-empty; otherwise
                // it keeps the ScrapAnnotation_Bookmark default.
                if (!TextUtils.isEmpty(annotation.selectedText)) {
                    bookmark.selectedText = removeControlChars(annotation.selectedText)
                }
            } else if (type == 2) {
                val highlight = ScrapAnnotation_Highlight()
                scrap = highlight
                if (annotation.seq.isEmpty()) {
                    highlight.highlightSeq = "0"
                } else {
                    highlight.highlightSeq = annotation.seq
                }
                highlight.backColor = annotation.backColor
                highlight.endPath = annotation.endPath
                highlight.endOffSet = annotation.endOffset
                highlight.selectedText = removeControlChars(annotation.selectedText)
                highlight.memo = removeControlChars(annotation.memo)
            } else if (type == 3) {
                val memo = ScrapAnnotation_Memo()
                scrap = memo
                if (annotation.seq.isEmpty()) {
                    memo.memoSeq = "0"
                } else {
                    memo.memoSeq = annotation.seq
                }
                memo.backColor = annotation.backColor
                memo.endPath = annotation.endPath
                memo.endOffSet = annotation.endOffset
                memo.memo = removeControlChars(annotation.memo)
                memo.selectedText = removeControlChars(annotation.selectedText)
            } else {
                scrap = null
            }
            scrap!!.statusCd = annotation.statusCd
            scrap.chapterNo = annotation.chapterNo
            scrap.startPath = annotation.startPath
            // An empty start path is sent as "0".
            if (TextUtils.isEmpty(scrap.startPath)) {
                scrap.startPath = "0"
            }
            // 고정 레이아웃 북마크는 챕터 번호를 1부터 보낸다.
            if (annotation.syncTypeCd == "1" && (bookInfo.contentsType == "EPUB_COMIC" || bookInfo.contentsType == "PDF")) {
                // The check uses the row's own syncTypeCd, not the type argument. Example: a
                // fixed-layout bookmark with local chapterNo "4" is sent as "5". When
                // mergeScrapEbook stores server bookmarks, it subtracts one again.
                scrap.chapterNo = "" + (EbookManager.parseNonNegativeInt(scrap.chapterNo) + 1)
            }
            scrap.startOffSet = annotation.startOffset
            // An empty page percent is sent as "0"; lastSyncDate carries the local lastUpdateDate.
            if (annotation.pagePercent.isEmpty()) {
                scrap.pagePercent = "0"
            } else {
                scrap.pagePercent = annotation.pagePercent
            }
            scrap.lastSyncDate = annotation.lastUpdateDate
            return scrap
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Builds a request for one more chunk of a single book. It carries statusCd "S", the book's
     * per-kind last-sync dates and isSyncChunk true, with no annotations. The counts are set only
     * when count > 0; otherwise they keep the ScrapEbook defaults. custKey is assigned directly,
     * unlike syncScraps, which calls setUserno2Custkey.
     */
    fun buildScrapChunkRequest(context: Context, custKey: String,
                               bookInfo: BookInfoBundle,
                               count: Int, remain: Int): AScrap_Request {
        val scrapRequest = AScrap_Request(context)
        scrapRequest.custKey = custKey

        val scrapEbook = ScrapEbook()
        scrapEbook.statusCd = "S"
        scrapEbook.ebookId = bookInfo.bookInfoRecord.eBookId
        scrapEbook.pdfLastSyncDate = bookInfo.syncRecordState.pdfLastSyncDate
        scrapEbook.bookmarkLastSyncDate = bookInfo.syncRecordState.bookmarkLastSyncDate
        scrapEbook.highlightLastSyncDate = bookInfo.syncRecordState.highlightLastSyncDate
        scrapEbook.memoLastSyncDate = bookInfo.syncRecordState.memoLastSyncDate
        // TextUtils.isEmpty is also true for null, so a missing update date is sent as "".
        scrapEbook.lastSyncDate = if (TextUtils.isEmpty(bookInfo.syncRecordState.ebookSyncLastUpdateDate)) "" else bookInfo.syncRecordState.ebookSyncLastUpdateDate
        scrapEbook.isSyncChunk = true

        if (count > 0) {
            scrapEbook.scrapTotalCount = count
            scrapEbook.scrapRemainCount = remain
        }

        scrapRequest.scrapEbookList.add(scrapEbook)
        return scrapRequest
    }

    /**
     * Fills one outgoing ScrapEbook from the book's sync record and the local database. It writes
     * the reading state (full only when isUpdate), then the bookmarks, highlights and memos, and
     * the drawings for PDF books. isSync picks the memo source: false means pending memos only,
     * true means the full list. Side effects: it can rewrite syncRecordState.highlightLastSyncDate
     * and can hard-delete local drawings. At the end it downgrades the book to "S" when there is
     * nothing to report.
     */
    fun fillScrapEbook(scrapEbook: ScrapEbook,
                       dbHelper: DBHelper,
                       bookInfo: BookInfoBundle,
                       isUpdate: Boolean,
                       isSync: Boolean,
                       checkHighlightDate: Boolean) {
        // set Book Info
        val newSyncRecordState = bookInfo.syncRecordState

        // newSyncRecordState and syncRecordState are the same object, both read from
        // bookInfo.syncRecordState.
        scrapEbook.ebookId = newSyncRecordState.ebookId // EBook ID
        var seq = newSyncRecordState.ebookSeq // EBook Seq
        // An empty book seq is sent as "0". The list filters below treat a "0" book seq as a book
        // the server has not numbered yet.
        if (TextUtils.isEmpty(seq))
            seq = "0"

        scrapEbook.ebookSeq = seq
        scrapEbook.isSyncChunk = true
        val syncRecordState = bookInfo.syncRecordState
        val contentsType = bookInfo.contentsType
        if (isUpdate) {
            scrapEbook.statusCd = "U"

            if (TextUtils.isEmpty(newSyncRecordState.lastReadPercent)) {
                scrapEbook.lastReadPercent = "0"
            } else {
                scrapEbook.lastReadPercent = newSyncRecordState.lastReadPercent
            }

            // PDF sync
            if ("PDF" == contentsType || "EPUB_COMIC" == contentsType) {
                // Fixed-layout books store a zero-based page locally and send it one-based.
                // Examples: 0 gives "1", 7 gives "8", and -3 is clamped to 0 and gives "1".
                var pageNo: Int = syncRecordState.chapterNo
                if (pageNo < 0)
                    pageNo = 0

                pageNo++

                if (pageNo < 1)
                    // After the increment pageNo is at least 1. The only exception is
                    // Int.MAX_VALUE, which wraps negative and is clamped back to 1 here.
                    pageNo = 1

                scrapEbook.lastReadChapterNo = pageNo.toString()
                scrapEbook.lastReadStartPath = pageNo.toString()
            } else {
                // Reflowable books send the raw chapter index and start path.
                scrapEbook.lastReadChapterNo = syncRecordState.chapterNo.toString()
                scrapEbook.lastReadStartPath = syncRecordState.startPath
            }

            // An empty start offset is sent as "0".
            if (syncRecordState.startOffset.length > 0) {
                scrapEbook.lastReadStartOffSet = syncRecordState.startOffset
            } else {
                scrapEbook.lastReadStartOffSet = "0"
            }

            // The current date is used only when both the record's update date and the ebook's
            // existing lastSyncDate are empty.
            if (TextUtils.isEmpty(syncRecordState.ebookSyncLastUpdateDate) && TextUtils.isEmpty(scrapEbook.lastSyncDate)) {
                scrapEbook.lastSyncDate = CommonUtils.getCurrentDate()
            } else {
                scrapEbook.lastSyncDate = syncRecordState.ebookSyncLastUpdateDate
            }

            scrapEbook.lastReadType = syncRecordState.syncType
            if (TextUtils.isEmpty(scrapEbook.lastReadType)) {
                scrapEbook.lastReadType = "0"
            }
            // A favor value is sent only when the record has one and isUploaded is set; every
            // other case sends "-1".
            if (!TextUtils.isEmpty(syncRecordState.favor)) {
                if (syncRecordState.isUploaded) {
                    scrapEbook.favor = syncRecordState.favor
                } else {
                    scrapEbook.favor = "-1"
                }
            } else {
                scrapEbook.favor = "-1"
            }
        } else {
            // A non-update entry sends status "S", favor "-1" and a zeroed reading position, and
            // sends only the record's last update date.
            scrapEbook.statusCd = "S"
            scrapEbook.favor = "-1"
            scrapEbook.lastReadPercent = "0"
            scrapEbook.lastReadChapterNo = "0"
            scrapEbook.lastReadStartPath = "0"
            scrapEbook.lastReadStartOffSet = "0"
            scrapEbook.lastSyncDate = if (TextUtils.isEmpty(newSyncRecordState.ebookSyncLastUpdateDate)) "" else newSyncRecordState.ebookSyncLastUpdateDate
        }
        scrapEbook.firstReadDate = newSyncRecordState.firstReadDate
        // A modified record sends "true" with its date when hasCompleteReadingDate() holds, and
        // "false" otherwise. An unmodified record sends that same boolean as text along with the
        // date, plus completeReadingCount 0 when isCompleteReading is empty and -1 otherwise.
        if (syncRecordState.isModified) {
            if (syncRecordState.hasCompleteReadingDate()) {
                scrapEbook.isCompleteReading = "true"
                scrapEbook.completeReadingDate = syncRecordState.completeReadingDate
            } else {
                scrapEbook.isCompleteReading = "false"
            }
        } else {
            scrapEbook.isCompleteReading = syncRecordState.hasCompleteReadingDate().toString() + ""
            scrapEbook.completeReadingDate = syncRecordState.completeReadingDate
            if (TextUtils.isEmpty(syncRecordState.isCompleteReading))
                scrapEbook.completeReadingCount = 0
            else
                scrapEbook.completeReadingCount = -1
        }
        val ebookId = newSyncRecordState.ebookId

        // Bookmarks and highlights always come from the pending set, whatever isSync is.
        val bookmarkList: ArrayList<BookAnnotation> = dbHelper.selectUpSyncAnnotations(ebookId, "1")
        val highlightList: ArrayList<BookAnnotation> = dbHelper.selectUpSyncAnnotations(ebookId, "2")
        val memoList: ArrayList<BookAnnotation> = if (!isSync) {
            dbHelper.selectUpSyncAnnotations(ebookId, "3")
        } else {
            dbHelper.selectBookAnnotationList(ebookId, "3", true)
        }

        val bookmarkSyncLastDate = newSyncRecordState.bookmarkLastSyncDate
        // The tracker starts at the stored bookmark date and falls to the earliest lastSyncDate
        // among the bookmarks sent. The comparison is on strings, so it follows time order only
        // for timestamps of one format and zone.
        var lastSyncDate = bookmarkSyncLastDate ?: ""
        scrapEbook.bookmarkLastSyncDate = lastSyncDate
        for (i in bookmarkList.indices) {
            val annotation = bookmarkList[i]

            // Items already in "S" are not sent.
            if (annotation.statusCd != "S") {
                // A bookmark is kept when the book has a seq, the item has a seq, or the item is
                // not "D". So a "D" bookmark with seq "0" on a book with seq "0" is dropped.
                val scrapBookmark = toScrapAnnotation(annotation, bookInfo, 1) as ScrapAnnotation_Bookmark?
                if (scrapBookmark != null && (scrapEbook.ebookSeq != "0" || scrapBookmark.bookmarkSeq != "0" || annotation.statusCd != "D")) {
                    scrapEbook.scrapBookmarkList.add(scrapBookmark)

                    if (lastSyncDate.isEmpty() || scrapBookmark.lastSyncDate.compareTo(lastSyncDate) < 0) {
                        lastSyncDate = scrapBookmark.lastSyncDate
                    }
                }
            }
        }

        // When a sent bookmark is older than the stored date, the request date becomes that
        // earliest date minus one hour. Example: stored 10:00 and earliest pending 08:30 give
        // 07:30. An empty tracker or an unparseable value throws ParseException, which leaves the
        // stored date in place.
        if (lastSyncDate.compareTo(scrapEbook.bookmarkLastSyncDate) < 0) {
            try {
                val sourceFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                val convertDate = sourceFormat.parse(lastSyncDate)
                val calendar = Calendar.getInstance()
                calendar.time = convertDate
                calendar.add(Calendar.HOUR, -1) // 1 hour back
                scrapEbook.bookmarkLastSyncDate = CommonUtils.formatDate(calendar.time, "yyyy-MM-dd'T'HH:mm:ssZ")
            } catch (e: ParseException) {
            }
        }

        // The highlight date starts from the stored one and may be moved back below.
        scrapEbook.highlightLastSyncDate = newSyncRecordState.highlightLastSyncDate
        for (i in highlightList.indices) {
            val annotation = highlightList[i]

            if (annotation.statusCd != "S") {
                // Highlights use the same inclusion rule as bookmarks. Their statusCd was copied
                // from the row by toScrapAnnotation, so it matches the row's status.
                val scrapHighlight = toScrapAnnotation(annotation, bookInfo, 2) as ScrapAnnotation_Highlight?
                if (scrapHighlight != null && (scrapEbook.ebookSeq != "0" || scrapHighlight.highlightSeq != "0" || scrapHighlight.statusCd != "D")) {
                    scrapEbook.scrapHighlightList.add(scrapHighlight)

                    if (checkHighlightDate && !TextUtils.isEmpty(scrapEbook.highlightLastSyncDate)
                            && scrapEbook.highlightLastSyncDate.compareTo(scrapHighlight.lastSyncDate) > 0) {
                        // 하이라이트 날짜를 하루 전으로 설정
                        val calendar = Calendar.getInstance()
                        // When checkHighlightDate is set and the current date string is later than
                        // this highlight's, the date becomes one day before the row's
                        // lastUpdateDate, in both the request and the record. Example: a row
                        // updated at 12:00 gives 12:00 of the previous day. Later highlights
                        // compare against the new value, and input and output use different
                        // patterns.
                        calendar.time = CommonUtils.parseDate(annotation.lastUpdateDate, "yyyy-MM-dd'T'HH:mm:ss")
                        calendar.add(Calendar.DAY_OF_YEAR, -1)

                        val dateStr = CommonUtils.formatDate(calendar.time, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                        scrapEbook.highlightLastSyncDate = dateStr
                        syncRecordState.highlightLastSyncDate = dateStr
                    }
                }
            }
        }

        scrapEbook.memoLastSyncDate = newSyncRecordState.memoLastSyncDate
        for (i in memoList.indices) {
            val annotation = memoList[i]

            // Memos get no "S" filter and no "D" clause; they are kept whenever the book or the
            // memo has a seq.
            val scrapMemo = toScrapAnnotation(annotation, bookInfo, 3) as ScrapAnnotation_Memo?
            if (scrapMemo != null && (scrapEbook.ebookSeq != "0" || scrapMemo.memoSeq != "0")) {
                scrapEbook.scrapMemoList.add(scrapMemo)
            }
        }

        scrapEbook.pdfLastSyncDate = newSyncRecordState.pdfLastSyncDate

        // PDF면 드로잉 처리
        if ("PDF" == contentsType) {
            // Only PDF books get drawings; EPUB_COMIC does not. The list is replaced with a new
            // one before being filled.
            scrapEbook.scrapPdfList = ArrayList()
            val drawing = dbHelper.selectUpBookDrawingAndTape(ebookId)
            if (!drawing.isEmpty()) {
                var scrapPDF: ScrapPdf?
                for (i in drawing.indices) {
                    scrapPDF = ScrapPdf()
                    scrapPDF.seq = drawing[i].getSeq()
                    scrapPDF.annotationID = drawing[i].annotationId
                    scrapPDF.color = drawing[i].color
                    scrapPDF.page = drawing[i].getPage()
                    scrapPDF.width = drawing[i].getWidth()
                    scrapPDF.type = drawing[i].getType()

                    scrapPDF.statusCd = drawing[i].statusCd
                    // A drawing without a seq that is flagged "D" is hard-deleted from the
                    // database right here and not sent, so building the request changes the
                    // database.
                    if (TextUtils.isEmpty(drawing[i].seq)) {
                        if (scrapPDF.statusCd == "D") {
                            dbHelper.forceDeleteBookDrawing(drawing[i].annotationId)
                            continue
                        } else if (scrapPDF.statusCd == "U") { // PDF의 경우에는 아직 미동기화된 객체의 수정은 강제로 C로 변경해 전송한다.
                            scrapPDF.statusCd = "C"
                        }
                    }
                    // Drawings sent as "D" carry only their ids and metadata. Others carry data
                    // parsed from a JSON float array, and strokes when they are non-empty.
                    if (scrapPDF.statusCd != "D") {
                        if (!TextUtils.isEmpty(drawing[i].data)) {
                            val gson = Gson()
                            scrapPDF.data = gson.fromJson<ArrayList<Float>>(drawing[i].data, object : TypeToken<ArrayList<Float>>() {

                            }.type)
                        }

                        if (!TextUtils.isEmpty(drawing[i].strokes)) {
                            scrapPDF.strokes = drawing[i].strokes
                        }
                    }

                    scrapEbook.scrapPdfList.add(scrapPDF)
                }

            }
        }

        // 변경 내역이 없는 초기 상태면 동기화 상태로 보낸다.
        if (scrapEbook.lastReadChapterNo ==
                if ("PDF" == contentsType || "EPUB_COMIC" == contentsType) "1" else "0") {
            // The downgrade to "S" needs three things: the chapter still at its initial value ("1"
            // for fixed-layout, "0" otherwise), lastSyncDate equal to the placeholder constant
            // that mergeScrapEbook also checks, and all four lists empty.
            if (scrapEbook.lastSyncDate == "0001-01-01T00:00:00.000+09:00") {
                if (scrapEbook.scrapBookmarkList.size == 0 && scrapEbook.scrapMemoList.size == 0 && scrapEbook.scrapHighlightList.size == 0 && scrapEbook.scrapPdfList.size == 0) {
                    scrapEbook.statusCd = "S"
                }
            }
        }
    }

    /**
     * Applies one server ScrapEbook to the local database and the sync record, then upserts the
     * record through BookDbSync. With scrapResponse it uses the response's first book, or returns
     * null if the response failed or was empty; otherwise it uses scrapEbookFromChunk. The order
     * is first-read date, record fields, reading position and completion, then bookmarks,
     * highlights, memos and drawings, each followed by advancing its last-sync date. The listener
     * hears about adds, removes and changes, and chapterAnnotations collects removed ids by
     * chapter, or by page for drawings.
     */
    fun mergeScrapEbook(dbHelper: DBHelper,
                        bookInfo: BookInfoBundle,
                        scrapResponse: AScrap_Response?,
                        scrapEbookFromChunk: ScrapEbook?,
                        chapterAnnotations: HashMap<Int, ArrayList<String>>?,
                        listener: ScrapAnnotationListener?, isUpdate: Boolean): ScrapEbook? {
        val syncRecordState = bookInfo.syncRecordState
        val contentsType = bookInfo.contentsType

        var scrapEbook: ScrapEbook? = null
        if (scrapResponse != null) {
            if (!scrapResponse.isSuccess) {
                return null
            }

            val eBookList = scrapResponse.scrapEbookList
            if (eBookList == null || eBookList.size == 0) {
                return null
            }

            // Only the first book of the response is merged; any others are ignored by this path.
            scrapEbook = scrapResponse.scrapEbookList[0]
        } else {
            // Chunk처리 패턴
            scrapEbook = scrapEbookFromChunk
        }

        if (scrapEbook == null) {
            return null
        }

        // update first read date
        if (!TextUtils.isEmpty(scrapEbook.firstReadDate) && !scrapEbook.firstReadDate.contains("0001-01-01")) {
            // A server first-read date is used unless it is empty or carries the placeholder
            // prefix tested above. The earlier of the client and server dates is kept. Example:
            // client 10:00 and server 09:00 keep 09:00. firstReadDateDevice is filled only when it
            // is empty.
            if (!TextUtils.isEmpty(syncRecordState.firstReadDate)) {
                val firstReadDateOfServer = CommonUtils.parseDate(scrapEbook.firstReadDate, "yyyy-MM-dd'T'HH:mm:ssZ")
                val firstReadDateOfClient = CommonUtils.parseDate(syncRecordState.firstReadDate, "yyyy-MM-dd'T'HH:mm:ssZ")

                // 기기의 처음읽은 시점이 서버보다 늦다면 서버의 시점을 기기에 설정
                if (firstReadDateOfClient.time > firstReadDateOfServer.time) {
                    syncRecordState.firstReadDate = scrapEbook.firstReadDate
                    if (TextUtils.isEmpty(syncRecordState.firstReadDateDevice)) {
                        syncRecordState.firstReadDateDevice = scrapEbook.firstReadDate
                    }
                }
            } else {
                // 기기의 수치가 없다면 서버의 시점을 기기에 설정
                syncRecordState.firstReadDate = scrapEbook.firstReadDate
                if (TextUtils.isEmpty(syncRecordState.firstReadDateDevice)) {
                    syncRecordState.firstReadDateDevice = scrapEbook.firstReadDate
                }
            }
        }

        // set Sync Record
        if (isUpdate) {
            // With isUpdate, favor, book seq, status and both update dates are overwritten from
            // the server; the registration date also takes lastSyncDate.
            syncRecordState.favor = scrapEbook.favor

            syncRecordState.ebookSeq = scrapEbook.ebookSeq
            syncRecordState.ebookSyncLastUpdateDate = scrapEbook.lastSyncDate
            syncRecordState.ebookSyncStatusCd = scrapEbook.statusCd
            syncRecordState.ebookSyncRegDt = scrapEbook.lastSyncDate
        }

        try {
            // set last read date
            if (TextUtils.isEmpty(syncRecordState.lastReadDate) && (!TextUtils.isEmpty(scrapEbook.lastSyncDate) && scrapEbook.lastSyncDate != "0001-01-01T00:00:00.000+09:00")) {
                // The last read date is filled only when it is empty locally and the server's
                // lastSyncDate is a real value, not the placeholder.
                syncRecordState.lastReadDate = scrapEbook.lastSyncDate
            }

            // update last read position
            if (isUpdate) {
                // Any exception in this block is swallowed, so the fields set before the failure
                // stay updated and the rest keep their old values.
                syncRecordState.lastReadPercent = scrapEbook.lastReadPercent

                if ("PDF" == contentsType || "EPUB_COMIC" == contentsType) {
                    val sLast = scrapEbook.lastReadChapterNo
                    syncRecordState.chapterNo = EbookManager.parseChapterIndex(sLast)
                } else {
                    syncRecordState.chapterNo = EbookManager.parseNonNegativeInt(scrapEbook.lastReadChapterNo)
                }
                syncRecordState.lastPageSyncRegDt = scrapEbook.firstReadDate
                syncRecordState.startOffset = scrapEbook.lastReadStartOffSet
                syncRecordState.startPath = scrapEbook.lastReadStartPath
                syncRecordState.syncType = "" + scrapEbook.lastReadType
            }
        } catch (e1: Exception) {
        }

        // update is complete reading
        if (isUpdate) {
            // With isUpdate the completion state mirrors the server, and "false" also clears the
            // date. Without isUpdate only a differing favor value is copied.
            if (scrapEbook.isCompleteReading == "true") {
                syncRecordState.isCompleteReading = "true"
                syncRecordState.completeReadingDate = scrapEbook.completeReadingDate
            } else {
                syncRecordState.isCompleteReading = "false"
                syncRecordState.completeReadingDate = ""
            }
        } else if (syncRecordState.favor != scrapEbook.favor) { // 즐겨찾기인 경우에 디비에 업데이트를 해줘야 한다.
            syncRecordState.favor = scrapEbook.favor
        }

        // 기존 db데이터의 동기화 여부를 확인한다.
        val ebookId = syncRecordState.ebookId
        // An empty last-sync date for a kind means full sync: server items are matched against the
        // full local list instead of the pending set, and the "already has a seq" and "not C"
        // exclusions below are lifted.
        val isBookmarkAll = TextUtils.isEmpty(syncRecordState.bookmarkLastSyncDate)  // 완전동기화의 경우 true
        val bookmarkList = if (isBookmarkAll) {
            dbHelper.selectBookAnnotationList(ebookId, "1", true)
        } else {
            dbHelper.selectUpSyncAnnotations(ebookId, "1")
        }
        val isHighlightAll = TextUtils.isEmpty(syncRecordState.highlightLastSyncDate)
        val highlightList = if (isHighlightAll) {
            dbHelper.selectBookAnnotationList(ebookId, "2", true)
        } else {
            dbHelper.selectUpSyncAnnotations(ebookId, "2")
        }
        val isMemoAll = TextUtils.isEmpty(syncRecordState.memoLastSyncDate)
        val memoList = if (isMemoAll) {
            dbHelper.selectBookAnnotationList(ebookId, "3", true)
        } else {
            dbHelper.selectUpSyncAnnotations(ebookId, "3")
        }

        // server bookmark & highlight & memo
        var startSuccess: Boolean

        // set bookmark
        if (scrapEbook.scrapBookmarkList != null && scrapEbook.scrapBookmarkList.size > 0) {
            for (bookmark in scrapEbook.scrapBookmarkList) {
                // 삭제 스테이터스면 삭제모드수행
                if (bookmark.statusCd == "D") {
                    // A server deletion removes the local row with the same seq, notifies the
                    // listener and files the id in chapterAnnotations under the local chapterNo. A
                    // non-numeric chapter is swallowed, and an unknown seq does nothing.
                    val sAnnotation = dbHelper.selectBookAnnotationBySeq(bookmark.bookmarkSeq, "1", ebookId)
                    if (sAnnotation != null) {
                        dbHelper.forceDeleteBookAnnotation(ebookId, sAnnotation.annotationId)
                        listener?.onAnnotationRemoved(sAnnotation)

                        if (chapterAnnotations != null) {
                            try {
                                val annotationIdList = chapterAnnotations[sAnnotation.chapterNo.toInt()]
                                if (annotationIdList == null) {
                                    val list = ArrayList<String>()
                                    list.add(sAnnotation.annotationId)
                                    chapterAnnotations[sAnnotation.chapterNo.toInt()] = list
                                } else {
                                    annotationIdList.add(sAnnotation.annotationId)
                                }
                            } catch (e: Exception) {
                            }

                        }

                    }
                    continue
                }

                // 삭제아니면 업데이트 수행
                val sAnnotation = dbHelper.selectBookAnnotationBySeq(bookmark.bookmarkSeq, "1", ebookId)

                // For a seq with no local row, the code first tries to adopt a local bookmark at
                // the same position and otherwise inserts a new row.
                if (sAnnotation == null) {
                    startSuccess = true

                    // 로컬에 같은 위치의 북마크가 있으면 그 항목을 동기화 상태로 바꾼다.
                    for (index in bookmarkList.indices) {
                        val annotation = bookmarkList[index]

                        // 전체동기화 시 고정레이아웃에서 시작 Path와 챕터가 다르면 챕터를 그대로 비교
                        var addCompare = false
                        // In full sync of a fixed-layout book whose server startPath differs from
                        // its chapterNo, chapters are compared as they are. Otherwise local
                        // chapter + 1 must equal the server chapter. Example: local "4" matches
                        // server "5" when addCompare is false.
                        if (isBookmarkAll && ("EPUB_COMIC" == contentsType || "PDF" == contentsType)
                                && bookmark.startPath != bookmark.chapterNo) {
                            addCompare = true
                        }

                        // In incremental mode a local row that already has a non-"0" seq, or is
                        // not in "C", cannot be adopted.
                        val addBookMarkCondition1 = isBookmarkAll == false && !TextUtils.isEmpty(annotation.seq) && !annotation.seq.equals("0")
                        val addBookMarkCondition2 = isBookmarkAll == false && annotation.statusCd != "C"
                        val chapterMismatch = if ("EPUB_COMIC" != contentsType && "PDF" != contentsType) {
                            annotation.chapterNo != bookmark.chapterNo
                        } else {
                            EbookManager.parseNonNegativeInt(annotation.chapterNo) + (if (addCompare) 0 else 1) != EbookManager.parseNonNegativeInt(bookmark.chapterNo)
                        }

                        if (addBookMarkCondition1 || addBookMarkCondition2 || chapterMismatch
                                || annotation.startPath != bookmark.startPath
                                || annotation.startOffset != bookmark.startOffSet) {
                            continue
                        }

                        // The first match adopts the server seq, becomes "S" and takes the server
                        // date and memo. The loop then breaks, so each server bookmark claims at
                        // most one local row.
                        startSuccess = false
                        annotation.seq = bookmark.bookmarkSeq
                        annotation.statusCd = "S"
                        annotation.lastUpdateDate = bookmark.lastSyncDate
                        annotation.memo = bookmark.memo // 수정되었을 수 있으므로 업데이트
                        dbHelper.updateBookAnnotation(annotation)
                        break
                    }

                    // Insert
                    if (startSuccess) {
                        val annotation = toBookAnnotation(ebookId, bookmark, "1")

                        if (("PDF" == contentsType || "EPUB_COMIC" == contentsType)
                                && annotation.chapterNo == annotation.startPath) {
                            // For fixed-layout rows whose chapter equals the start path, the
                            // chapter is made zero-based: "5"/"5" is stored as chapter "4".
                            // Non-numeric values are left as they are.
                            try {
                                annotation.chapterNo = (annotation.chapterNo.toInt() - 1).toString()
                            } catch (e: Exception) {
                            }
                        }

                        annotation.seq = bookmark.bookmarkSeq
                        annotation.statusCd = "S"
                        annotation.lastUpdateDate = bookmark.lastSyncDate
                        annotation.memo = bookmark.memo // 수정되었을 수 있으므로 업데이트
                        dbHelper.insertBookAnnotation(annotation)
                        listener?.onAnnotationAdded(annotation) // 추가됨
                    }
                }
                // Update
                else {
                    // The same zero-based adjustment is applied to an existing row before it is
                    // overwritten.
                    if (("PDF" == contentsType || "EPUB_COMIC" == contentsType) && sAnnotation.chapterNo == sAnnotation.startPath) {
                        try {
                            sAnnotation.chapterNo = (sAnnotation.chapterNo.toInt() - 1).toString()
                        } catch (e: Exception) {
                        }

                    }

                    sAnnotation.seq = bookmark.bookmarkSeq
                    sAnnotation.statusCd = "S"
                    sAnnotation.lastUpdateDate = bookmark.lastSyncDate
                    sAnnotation.memo = bookmark.memo // 수정되었을 수 있으므로 업데이트

                    dbHelper.updateBookAnnotation(sAnnotation)
                }
            }
        }

        // Each kind's sync date advances only when the server sends a non-empty one, so an empty
        // value keeps the next pass in full-sync mode.
        if (!TextUtils.isEmpty(scrapEbook.bookmarkLastSyncDate)) {
            syncRecordState.bookmarkLastSyncDate = scrapEbook.bookmarkLastSyncDate
        }

        if (scrapEbook.scrapHighlightList != null && scrapEbook.scrapHighlightList.size > 0) {
            // Set only when an existing highlight is updated, giving one onAnnotationChanged after
            // the loop. Inserts and deletions are reported one at a time.
            var isHighlightChanged = false
            for (highlight in scrapEbook.scrapHighlightList) {
                // 삭제 스테이터스면 삭제모드수행
                if (highlight.statusCd == "D") {
                    // The lookup key is the server chapterNo, but a newly created list is stored
                    // under the local row's chapterNo.
                    val sAnnotation = dbHelper.selectBookAnnotationBySeq(highlight.highlightSeq, "2", ebookId)
                    if (sAnnotation != null) {
                        dbHelper.forceDeleteBookAnnotation(ebookId, sAnnotation.annotationId)
                        listener?.onAnnotationRemoved(sAnnotation)

                        if (chapterAnnotations != null) {
                            try {
                                val annotationIdList = chapterAnnotations[highlight.chapterNo.toInt()]
                                if (annotationIdList == null) {
                                    val list = ArrayList<String>()
                                    list.add(sAnnotation.annotationId)
                                    chapterAnnotations[sAnnotation.chapterNo.toInt()] = list
                                } else {
                                    annotationIdList.add(sAnnotation.annotationId)
                                }
                            } catch (e: Exception) {
                            }

                        }
                    }
                    continue
                }

                // 삭제아니면 업데이트 수행
                val sAnnotation = dbHelper.selectBookAnnotationBySeq(highlight.highlightSeq, "2", ebookId)
                if (sAnnotation == null) {
                    startSuccess = true

                    for (index in highlightList.indices) {
                        val annotation = highlightList[index]

                        // Adopting a local highlight needs an exact string match on chapter, both
                        // start and end positions and the memo text, with no one-based shift.
                        if (!isHighlightAll && !TextUtils.isEmpty(annotation.seq) && annotation.seq != "0"
                                || !isHighlightAll && annotation.statusCd != "C"
                                || annotation.chapterNo != highlight.chapterNo
                                || annotation.startPath != highlight.startPath
                                || annotation.startOffset != highlight.startOffSet
                                || annotation.endPath != highlight.endPath
                                || annotation.endOffset != highlight.endOffSet
                                || annotation.memo != highlight.memo) {
                            continue
                        }

                        startSuccess = false

                        // The adopted row takes the server color; its memo already matched.
                        annotation.seq = highlight.highlightSeq
                        annotation.statusCd = "S"
                        annotation.lastUpdateDate = highlight.lastSyncDate
                        annotation.setBackColor(highlight.backColor)
                        dbHelper.updateBookAnnotation(annotation)
                        break
                    }

                    if (startSuccess) {
                        val annotation = toBookAnnotation(ebookId, highlight, "2")
                        annotation.seq = highlight.highlightSeq

                        // seq was just set from the server, so both tests check the server seq:
                        // "0" or empty inserts as "C", anything else as "S".
                        if (annotation.seq.isEmpty() || highlight.highlightSeq == "0") {
                            annotation.statusCd = "C"
                        } else {
                            annotation.statusCd = "S"
                        }

                        // Insert
                        annotation.lastUpdateDate = highlight.lastSyncDate
                        dbHelper.insertBookAnnotation(annotation)
                        listener?.onAnnotationAdded(annotation) // 추가됨
                    }
                }

                // Update
                else {
                    sAnnotation.seq = highlight.highlightSeq
                    sAnnotation.statusCd = "S"
                    sAnnotation.setBackColor(highlight.backColor)
                    sAnnotation.memo = highlight.memo // 수정되었을 수 있으므로 업데이트
                    // For AUDIO books, offset and page percent are taken from the server only when
                    // its date is later than the local lastUpdateDate.
                    if (contentsType == "AUDIO") {
                        val scrapDate = CommonUtils.parseDate(highlight.lastSyncDate, "yyyy-MM-dd'T'HH:mm:ssZ")
                        val dbDate = CommonUtils.parseDate(sAnnotation.lastUpdateDate, "yyyy-MM-dd'T'HH:mm:ssZ")

                        if (scrapDate.time > dbDate.time) {
                            sAnnotation.startOffset = highlight.startOffSet
                            sAnnotation.pagePercent = highlight.pagePercent
                        }
                    }
                    sAnnotation.lastUpdateDate = highlight.lastSyncDate
                    dbHelper.updateBookAnnotation(sAnnotation)

                    // 중복 하이라이트 제거 : 챕터, StartPath, 선택 문장이 같은 다른 하이라이트
                    var index = 0
                    // Removes duplicates: other rows in highlightList with the server item's
                    // chapter and start path and the updated row's selected text are
                    // force-deleted. index-- offsets the removal so the next element is not
                    // skipped. These deletions are not reported to the listener.
                    while (index < highlightList.size) {
                        val dbHi = highlightList[index]
                        if (dbHi.annotationId != sAnnotation.annotationId && dbHi.chapterNo == highlight.chapterNo && dbHi.startPath == highlight.startPath && dbHi.selectedText == sAnnotation.selectedText) {
                            val highLightAnnotationIdForDelete = dbHi.annotationId
                            dbHelper.forceDeleteBookAnnotation(dbHi.ebookId, highLightAnnotationIdForDelete)
                            highlightList.removeAt(index)
                            index--
                        }
                        index++
                    }
                    isHighlightChanged = true
                }
            }
            if (isHighlightChanged && listener != null) {
                listener.onAnnotationChanged()
            }
        }
        if (!TextUtils.isEmpty(scrapEbook.highlightLastSyncDate)) {
            // 빈스트링의 경우는 제외
            syncRecordState.highlightLastSyncDate = scrapEbook.highlightLastSyncDate
        }

        // set memo
        if (scrapEbook.scrapMemoList != null && scrapEbook.scrapMemoList.size > 0) {
            for (memo in scrapEbook.scrapMemoList) {
                // Reset for each memo, so an adoption only suppresses the insert for that one
                // memo.
                startSuccess = true

                // 삭제 스테이터스면 삭제모드수행
                if (memo.statusCd == "D") {
                    // A server-deleted memo that exists locally is removed like the bookmarks and
                    // highlights. One unknown locally is inserted as a "D" row that carries the
                    // server text, and any failure there is swallowed.
                    val sAnnotation = dbHelper.selectBookAnnotationBySeq(memo.memoSeq, "3", ebookId)
                    if (sAnnotation != null) {
                        dbHelper.forceDeleteBookAnnotation(ebookId, sAnnotation.annotationId)
                        listener?.onAnnotationRemoved(sAnnotation)

                        if (chapterAnnotations != null) {
                            try {
                                val annotationIdList = chapterAnnotations[memo.chapterNo.toInt()]
                                if (annotationIdList == null) {
                                    val list = ArrayList<String>()
                                    list.add(sAnnotation.annotationId)
                                    chapterAnnotations[sAnnotation.chapterNo.toInt()] = list
                                } else {
                                    annotationIdList.add(sAnnotation.annotationId)
                                }
                            } catch (e: Exception) {
                            }

                        }
                    } else {
                        // 로컬에 없는 메모라면 해당 아이템을 삭제모드로 삽입
                        try {
                            val annotation = toBookAnnotation(ebookId, memo, "3")
                            annotation.statusCd = "D"
                            annotation.memo = memo.memo

                            dbHelper.selectBookAnnotationDuplicate(annotation.ebookId, annotation.chapterNo, annotation.startPath, annotation.endPath, annotation.selectedText)
                            dbHelper.insertBookAnnotation(annotation)
                        } catch (e: Exception) {
                        }

                    }
                    continue
                }

                // 삭제아니면 업데이트 수행
                val sAnnotation = dbHelper.selectBookAnnotationBySeq(memo.memoSeq, "3", ebookId)

                if (sAnnotation == null) {
                    for (index in memoList.indices) {
                        val annotation = memoList[index]

                        // Memo adoption matches on chapter, start and end positions and the same
                        // incremental exclusions; unlike highlights, the memo text is not
                        // compared.
                        if (!isMemoAll && !TextUtils.isEmpty(annotation.seq) && !annotation.seq.equals("0") || !isMemoAll && annotation.statusCd != "C"
                                || annotation.chapterNo != memo.chapterNo || annotation.startPath != memo.startPath || annotation.startOffset != memo.startOffSet || annotation.endPath != memo.endPath || annotation.endOffset != memo.endOffSet) {
                            continue
                        }

                        startSuccess = false

                        annotation.seq = memo.memoSeq
                        annotation.statusCd = "S"
                        annotation.lastUpdateDate = memo.lastSyncDate
                        annotation.setBackColor(annotation.backColor)
                        dbHelper.updateBookAnnotation(annotation)
                        break
                    }

                    // A memo with no adoptable row is inserted as "S" with the server seq and
                    // reported as added.
                    if (startSuccess) {
                        val annotation = toBookAnnotation(ebookId, memo, "3")
                        annotation.seq = memo.memoSeq
                        annotation.statusCd = "S"
                        annotation.lastUpdateDate = memo.lastSyncDate
                        annotation.setBackColor(annotation.backColor)
                        dbHelper.insertBookAnnotation(annotation)
                        listener?.onAnnotationAdded(annotation) // 추가됨
                    }
                } else {
                    // A memo found by seq takes the server color and text and becomes "S".
                    sAnnotation.seq = memo.memoSeq
                    sAnnotation.statusCd = "S"
                    sAnnotation.lastUpdateDate = memo.lastSyncDate
                    sAnnotation.setBackColor(memo.backColor)
                    sAnnotation.memo = memo.memo
                    dbHelper.updateBookAnnotation(sAnnotation)
                }
            }
        }
        if (!TextUtils.isEmpty(scrapEbook.memoLastSyncDate)) {
            syncRecordState.memoLastSyncDate = scrapEbook.memoLastSyncDate
        }

        // set drawing
        if (scrapEbook.scrapPdfList != null && scrapEbook.scrapPdfList.size > 0) {
            for (pdf in scrapEbook.scrapPdfList) {
                // 삭제 스테이터스면 삭제모드수행
                if (pdf.statusCd == "D") {
                    // Drawing deletions go by annotationID and are filed under the page number,
                    // with no try; a failure here propagates to the caller.
                    dbHelper.forceDeleteBookDrawing(pdf.annotationID)

                    if (chapterAnnotations != null) {
                        val annotationIdList = chapterAnnotations[pdf.page]
                        if (annotationIdList == null) {
                            val list = ArrayList<String>()
                            list.add(pdf.annotationID)
                            chapterAnnotations[pdf.page] = list
                        } else {
                            annotationIdList.add(pdf.annotationID)
                        }
                    }
                    continue
                }

                // 삭제아니면 업데이트 수행
                val item = BookDrawing(ebookId, pdf)

                // A drawing unknown by annotationID is inserted as built from the server item. A
                // known one gets seq, data, strokes, color, width, type and date and becomes "S",
                // with empty data or strokes stored as ""; its page is not changed.
                val sDrawing = dbHelper.selectBookDrawing(pdf.annotationID)
                if (sDrawing == null) {
                    dbHelper.insertBookDrawing(item)
                } else {
                    sDrawing.seq = item.seq
                    sDrawing.data = if (TextUtils.isEmpty(item.data)) "" else item.data
                    sDrawing.strokes = if (TextUtils.isEmpty(item.strokes)) "" else item.strokes
                    sDrawing.color = item.color
                    sDrawing.width = item.width
                    sDrawing.type = item.type
                    sDrawing.lastSyncDate = item.lastSyncDate
                    sDrawing.statusCd = "S"
                    dbHelper.updateBookDrawing(sDrawing)
                }
            }

        }
        if (!TextUtils.isEmpty(scrapEbook.pdfLastSyncDate)) {
            syncRecordState.pdfLastSyncDate = scrapEbook.pdfLastSyncDate
        }

        // The record is saved last, after every per-kind date has been advanced, and even when all
        // four lists were empty.
        BookDbSync.getRecordDao().upsertBookSyncRecord(syncRecordState)
        return scrapEbook
    }


}
