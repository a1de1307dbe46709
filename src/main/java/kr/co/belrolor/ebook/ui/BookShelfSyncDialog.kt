package kr.co.belrolor.ebook.ui

import androidx.fragment.app.FragmentActivity
import app.account.SnsLoginStore
import app.book.query.BookDbSync
import com.google.gson.Gson
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import kr.co.belrolor.ebook.manager.EbookManager
import kr.co.belrolor.ebook.sync.`object`.AScrap_Response
import kr.co.belrolor.lib.ui.Alert
import kr.co.belrolor.lib.ui.NetworkUtil
import kr.co.belrolor.lib.ui.WaitDialog

/**
 * Pull-to-refresh of a shelf page, or of a set page when bundleCode is given: behind a wait
 * dialog each purchased book asks the server for its reading state and applies the answer
 * (EbookManager.syncScrapEbook). The callback gets true when every book was answered; without a
 * network or a login it gets false at once.
 */
class BookShelfSyncDialog(
    private val callActivity: FragmentActivity?,
    private val bookshelfId: String?,
    private val bundleCode: String?,
    private val bookInfoSyncCallback: (Boolean) -> Unit,
    private val scrapCount: Int = 0
) {
    fun show() {
        val activity = callActivity ?: return bookInfoSyncCallback(false)
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            Alert.OK(activity, R.string.alert_network_error)
            bookInfoSyncCallback(false)
            return
        }
        val custKey = SnsLoginStore.loadSnsLogin()?.loginResult?.Custkey
        if (custKey.isNullOrEmpty()) {
            bookInfoSyncCallback(false)
            return
        }
        WaitDialog(activity).wait(R.string.a3_msg_wait, Runnable {
            val dao = BookDbSync.bookInfoDatabase.recordDao()
            val books = if (!bundleCode.isNullOrEmpty()) dao.getBookInfoBundleAll(bundleCode)
            else dao.getBookInfoAllBookshelfId(bookshelfId)
            var allSynced = true
            for (book in books) {
                // User-added files have no state on the server.
                if (!book.purchaseRecord.isPurchaseBook) continue
                val ebookId = book.bookInfoRecord.ebookId
                val request = EbookManager.buildScrapRequest(activity, custKey, ebookId, scrapCount, scrapCount)
                val response = try {
                    Gson().fromJson(
                        RemoteApiRepository(activity, null).fetchStringResult(request.methodName, request.toJson()),
                        AScrap_Response::class.java
                    )
                } catch (e: Exception) {
                    null
                }
                if (response == null || !response.isSuccess) {
                    allSynced = false
                    continue
                }
                EbookManager.syncScrapEbook(activity, ebookId, book.purchaseRecord.contentsType, response)
            }
            activity.runOnUiThread { bookInfoSyncCallback(allSynced) }
        })
    }
}
