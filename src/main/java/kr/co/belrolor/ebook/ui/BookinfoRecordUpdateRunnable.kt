/*
 * Does the database and server work behind the book detail screen in one of three modes, picked
 * only by which constructor is called. Mode 0 saves the book record, or clears the lock of a
 * bundle and of each of its books, then relaunches the fragment's view-loading step on the main
 * dispatcher. Mode 1 changes the complete-reading state, saves it, reports the reading position of
 * a purchased book to the server, merges the result locally and posts ACTION_COMPLETE. Mode 2
 * stores a lock password on one book, or on the bundle lock and each of its books, and posts
 * nothing back.
 */
package kr.co.belrolor.ebook.ui

import app.book.query.BookDbSync as BookDatabase
import app.book.query.BookInfoBundle
import app.book.query.BundleLockRecord
import com.google.gson.Gson
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.remote.model.scrap.AScrap_Request
import kr.co.belrolor.ebook.sync.`object`.AScrap_Response
import kr.co.belrolor.ebook.data.remote.model.scrap.ScrapEbook
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository

/**
 * target is the fragment for kinds 0 and 1 and the password string for kind 2; run casts it by
 * kind, so the kind and the target type must match.
 */
class BookinfoRecordUpdateRunnable private constructor(
    private var kind: Int
    ,val target: Any
    ,val bundleMode: Boolean
    ,val bookInfoBundle: BookInfoBundle
): Runnable {
    /**
     * Argument order alone selects the mode: fragment first gives kind 1, fragment last gives kind
     * 0.
     */
    constructor(fragment: BookinfoFragment, isBundle: Boolean, syncRecord: BookInfoBundle):
            this(1, fragment, isBundle, syncRecord);

    constructor(isBundle: Boolean, syncRecord: BookInfoBundle, fragment: BookinfoFragment):
            this(0, fragment, isBundle, syncRecord);

    /**
     * The fragment argument is not kept; the password becomes the target, so this mode cannot
     * reach the UI.
     */
    constructor(isBundle: Boolean, bookInfoBundle: BookInfoBundle, fragment: BookinfoFragment, pw: String):
            this(2, pw, isBundle, bookInfoBundle);


    override fun run() {
        when(kind) {
            0 -> {
                if(bundleMode) {
                    bookInfoBundle.purchaseRecord.bundleCode?.let {
                        // The bundle lock row is deleted first, then lockPW is blanked on every
                        // book of the bundle; with a null bundleCode both steps are skipped but
                        // the view still reloads.
                        BookDatabase.bookInfoDatabase.recordDao().deleteBundleLockRecord(it);//기존 번들 삭제
                        BookDatabase.bookInfoDatabase.recordDao().getBookInfoBundleAll(it)?.forEach {
                            it.bookInfoRecord.lockPW = "";
                            BookDatabase.bookInfoDatabase.recordDao().updateBookInfoRecord(it.bookInfoRecord);
                        }
                    }
                } else { BookDatabase.bookInfoDatabase.recordDao().updateBookInfoRecord(bookInfoBundle.bookInfoRecord); }

                // Runs after both the bundle and single-book paths, so the view reloads from the
                // updated database.
                CoroutineScope(Dispatchers.Main).launch(block = BookinfoFragment.viewLoadStep(target as BookinfoFragment));
                return;
            }

            1 -> {
                // Short pause before the work; an interrupt is swallowed and the work goes on.
                try {Thread.sleep(200)}catch (e: InterruptedException) {}

                val fragment = target as BookinfoFragment;
                // The customer record is read up front because the server request needs its
                // custKey.
                val userinfo: UserInfo = DBHelper.getInstance(fragment.requireContext()).al_selectUserInfo_forAladin();

                // In bundle mode the sync state is saved without changes.
                if(!bundleMode) {
                    val hasCompleteReadingDate = bookInfoBundle.syncRecordState.hasCompleteReadingDate();

                    // isCompleteReading is blanked in both cases; a record with a completion date
                    // loses that date, one without is passed to updateReadingState with true.
                    bookInfoBundle.syncRecordState.isCompleteReading = "";
                    if(hasCompleteReadingDate){
                        bookInfoBundle.syncRecordState.completeReadingDate = "";
                    } else {
                        bookInfoBundle.syncRecordState.updateReadingState(
                            bookInfoBundle.purchaseRecord.contentsType, true
                        );
                    }
                }

                // Saved locally before any network call, so the change stays even when the request
                // fails.
                BookDatabase.bookInfoDatabase.recordDao().upsertBookSyncRecord(bookInfoBundle.syncRecordState);

                // Only purchased books are reported; others go straight to the completion post.
                if(bookInfoBundle.purchaseRecord.isPurchaseBook) {
                    val ct = fragment.requireContext();
                    val custKey = userinfo.custKey();
                    val bi = bookInfoBundle.bookInfoRecord;
                    val srd = bookInfoBundle.syncRecordState;


                    try {
                        val aacr_all = AScrap_Request(ct);
                        val scrapEbook = ScrapEbook();

                        with(aacr_all) {
                            this.custKey = custKey;
                            scrapEbook.also {
                                with(it) {
                                    statusCd = "U";
                                    ebookId = bi.ebookId;
                                    pdfLastSyncDate = "";
                                    lastReadPercent = srd.lastReadPercent;
                                    // EPUB sends the stored chapter number as is; other types send
                                    // it one-based with a floor of 1, e.g. -1 and 0 both become
                                    // "1" and 4 becomes "5".
                                    lastReadChapterNo = when(bookInfoBundle.contentsType) {
                                        "EPUB" -> "${srd.chapterNo}";
                                        else -> ((if(srd.chapterNo < 0) 0 else srd.chapterNo) + 1).let { "${if(it < 1 ) 1 else it}" };
                                    }
                                    lastReadStartPath = srd.startPath;
                                    lastReadStartOffSet = srd.startOffset;
                                    // Completion and first-read dates are sent only when a
                                    // completion date exists; otherwise only "false" is sent.
                                    if (srd.hasCompleteReadingDate()) {
                                        isCompleteReading = "true";
                                        completeReadingDate =
                                            srd.completeReadingDate;
                                        firstReadDate = srd.firstReadDate
                                    } else {
                                        isCompleteReading = "false";
                                    }
                                    favor = "";
                                    // favor is sent as a whole number, e.g. "4.0" becomes "4"; a
                                    // blank or unparsable value leaves it empty.
                                    if(srd.favor?.isNotBlank() == true) {
                                        try {
                                            favor = "${srd.favor.toFloat().toInt()}";
                                        } catch (e: NumberFormatException) {}
                                    }

                                    // One ScrapEbook, with an empty PDF list, is added to the
                                    // request's list.
                                    scrapPdfList = ArrayList();
                                }
                            }.let { scrapEbookList.add(it); }
                        }


                        // This result is unused; the body is built again for the request below.
                        aacr_all.toJson();
                        RemoteApiRepository(ct, null).fetchStringResult(
                            aacr_all.methodName, aacr_all.toJson()
                        ).let {
                            // The response text is parsed with Gson; any failure in the request or
                            // parsing is swallowed by the outer catch, and completion is still
                            // posted.
                            Gson().fromJson(it, AScrap_Response::class.java)
                        }?.let {
                            // On success the local state is merged with what was sent: if the
                            // stored flag is blank or parses as false and "true" was sent, the
                            // record becomes "true" with the sent date; otherwise it takes the
                            // sent value as is.
                            if(it.isSuccess()) {
                                var completeflag = false;
                                if(!srd.isCompleteReading.isNullOrEmpty()) {
                                    try { completeflag = srd.isCompleteReading.toBoolean();
                                    } catch (e: Exception) {}
                                }
                                if(
                                    !completeflag
                                    && "true" == scrapEbook.isCompleteReading
                                ) {
                                    srd.isCompleteReading = "true";
                                    srd.completeReadingDate = scrapEbook.completeReadingDate;
                                    BookDatabase.bookInfoDatabase.recordDao().upsertBookSyncRecord(srd);
                                } else {
                                    srd.isCompleteReading = scrapEbook.isCompleteReading;
                                    BookDatabase.bookInfoDatabase.recordDao().upsertBookSyncRecord(srd);
                                }
                            }
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }
                // Posted whether the request was skipped, failed or succeeded, so the fragment
                // refreshes its view after kind 1.
                fragment.mHandler.post(BookinfoActionRunnable(fragment, BookinfoActionRunnable.ACTION_COMPLETE));
                return;
            }

            else -> {
                // Single book: only its record is saved, and the password target is not read.
                if(!bundleMode) {
                    BookDatabase.bookInfoDatabase.recordDao().updateBookInfoRecord(bookInfoBundle.bookInfoRecord);
                } else {
                    // Bundle mode needs a non-null bundleCode. The existing lock row gets the new
                    // password, or a new row is inserted when none exists, and then every book of
                    // the bundle gets the same lockPW.
                    val lockRecord = BookDatabase.bookInfoDatabase.recordDao().getBundleLockRecord(bookInfoBundle.purchaseRecord.bundleCode!!);
                    val password = target as String;
                    val  pr = bookInfoBundle.purchaseRecord;
                    if(lockRecord != null) {
                        lockRecord.pw = password;
                        BookDatabase.bookInfoDatabase.recordDao().updateBundleLock(lockRecord);
                    } else {
                        BookDatabase.bookInfoDatabase.recordDao().insertBundleLock(
                            BundleLockRecord(pr.bundleCode!!, password)
                        );
                    }
                    BookDatabase.bookInfoDatabase.recordDao().getBookInfoBundleAll(
                        pr.bundleCode!!
                    )?.forEach {
                        it.bookInfoRecord.lockPW = password;
                        BookDatabase.bookInfoDatabase.recordDao().updateBookInfoRecord(it.bookInfoRecord);
                    }
                }
            }
        }
    }

}
