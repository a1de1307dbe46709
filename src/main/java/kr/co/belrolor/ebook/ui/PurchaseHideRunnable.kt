/*
 * Asks the server to hide either the fragment's current purchase or the child purchases of its
 * bundle. On a successful response those purchase rows are deleted locally, book info is refreshed
 * and ACTION_DENY is posted; a failed response goes to FavoriteSyncRunnable, and any exception
 * posts ACTION_ERROR. UI follow-ups all go through the fragment's mHandler.
 */
package kr.co.belrolor.ebook.ui

import app.book.query.BookDbSync as BookDatabase
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.UserInfo
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.sync.`object`.ARespBase
import kr.co.belrolor.ebook.data.remote.model.purchase.PurchaseHiddenList_Req
import kr.co.belrolor.ebook.data.remote.model.purchase.PurchaseHidden_Req
import kr.co.belrolor.ebook.manager.BookRemover

class PurchaseHideRunnable constructor(private val fragment: BookinfoFragment, private val bundleMode: Boolean, private val includeMax: Boolean): Runnable {

    /**
     * Read when the runnable is built, so the fragment must be attached to a context at that
     * point.
     */
    private val userInfo: UserInfo = DBHelper.getInstance(fragment.requireContext()).al_selectUserInfo_forAladin();

    override fun run() {
        try {
            var compat: Any? = null;
            var bookList2s: List<PurchaseRecord>? = null;
            val purchaseInfo = fragment.bookInfoModel.purchaseInfo;

            // includeMax chooses between the two bundle-child queries; with a null bundleCode the
            // list stays null and no info list is set, but the request is still sent.
            if(bundleMode) {
                PurchaseHiddenList_Req().also {
                    bookList2s = purchaseInfo.bundleCode?.let { bcode ->
                        if(includeMax) BookDatabase.bookInfoDatabase.recordDao().getPurchaseBundleChildListMax(bcode)
                        else BookDatabase.bookInfoDatabase.recordDao().getPurchaseBundleChildListNotMax(bcode)
                    };

                    bookList2s?.let { prd ->
                        it.setInfoList(userInfo.custKey(), prd);
                    }

                    // This result is unused; the body is built again for the request.
                    it.toJson();
                    compat = fragment.ebookApiRepository.requestRespBase(
                        it.methodName, it.toJson());
                }
            } else {
                PurchaseHidden_Req().also {
                    it.setInfo(userInfo.custKey(), purchaseInfo);
                    it.toJson();
                    compat = fragment.ebookApiRepository.requestRespBase(
                        it.methodName, it.toJson());
                }
            }


            (compat as ARespBase).let {
                if(it.isSuccess()) {
                    var bundleCode : String? = null;

                    if(bundleMode) {
                        // bundleCode ends up as the last child's code; in single mode it stays
                        // null and is passed as is, with 2, to refreshBookInfo.
                        bookList2s?.forEach { record ->
                            bundleCode = record.bundleCode;
                            BookDatabase.bookInfoDatabase.recordDao().deletePurchase(record.uid);
                        }
                    } else {
                        BookDatabase.bookInfoDatabase.recordDao().deletePurchase(purchaseInfo.uid);
                    }
                    BookRemover.refreshBookInfo(
                        2,
                        bundleCode,
                        fragment.requireContext()
                    );
                    fragment.mHandler.post(BookinfoActionRunnable(fragment, BookinfoActionRunnable.ACTION_DENY));
                } else {
                    // On failure nothing is deleted locally; the response itself goes to
                    // FavoriteSyncRunnable wrapped in an ObjectRef.
                    fragment.mHandler.post(FavoriteSyncRunnable(kotlin.jvm.internal.Ref.ObjectRef<Any?>().apply { element = compat }, fragment));
                }
            }
        } catch(e: Exception) {
            // Exceptions from the queries, the request or the cast post ACTION_ERROR, which shows
            // the error alert.
            fragment.mHandler.post(BookinfoActionRunnable(fragment, BookinfoActionRunnable.ACTION_ERROR));
        }
    }
}
