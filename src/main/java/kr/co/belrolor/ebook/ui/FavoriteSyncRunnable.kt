/*
 * A Runnable with two jobs, chosen by which public constructor built it. The BookSyncRecord form
 * upserts the record into the local database and waits 500 ms. It then sends the record's favor
 * value for the current ebook as a RequestFavorSync update. Finally it reloads the fragment's view
 * on the main thread, whatever the outcome. The Ref form unwraps an ARespBase and shows its
 * message in an alert. The first form blocks on a sleep and a network call, so it cannot run on
 * the main thread.
 */
package kr.co.belrolor.ebook.ui

import android.content.Context
import app.book.query.BookSyncRecord
import app.book.query.BookDbSync.bookInfoDatabase
import com.google.gson.Gson
import com.garvirio.crema.module.db.DBHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.sync.`object`.ARespBase
import kr.co.belrolor.ebook.data.remote.model.scrap.AScrap_Request
import kr.co.belrolor.ebook.sync.`object`.AScrap_Response
import kr.co.belrolor.ebook.data.remote.model.scrap.ScrapEbook
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import kr.co.belrolor.lib.ui.Alert

/**
 * Mode 0 pairs with a BookSyncRecord payload and mode 1 with a Ref.ObjectRef. Only the two public
 * constructors call this one, so run's cast of payload always matches the mode.
 */
class FavoriteSyncRunnable private constructor(private val mode: Int,
                                               private val fragment: BookinfoFragment,
                                               private val payload: Any):Runnable {

    constructor(syncRecord: BookSyncRecord, fragment: BookinfoFragment): this(0, fragment, syncRecord)
    constructor(ref: Ref.ObjectRef<*>, fragment: BookinfoFragment): this(1, fragment, ref)

    override fun run() {
        when(mode) {
            0 -> {
                val userInfo = DBHelper.getInstance(fragment.requireContext()).al_selectUserInfo_forAladin()
                val db = bookInfoDatabase
                var edit = db.recordDao()
                val bookSyncRecord = payload as BookSyncRecord
                // The local save comes before the request, so the stored favor stays even if the
                // server call fails.
                edit.upsertBookSyncRecord(bookSyncRecord)
                try{ Thread.sleep(500)} catch(ignore:InterruptedException){}

                // Builds a request with a single ScrapEbook marked statusCd "U" for this ebook and
                // sends it; the lambda returns the raw response string.
                val sendRequestFavMemoList = { context: Context, custKey: String, ebookId: String?, favor: String? ->
                    val request = AScrap_Request(context)
                    request.custKey = custKey
                    val item = ScrapEbook()
                    item.statusCd = "U"
                    item.ebookId = ebookId
                    item.favor = if (!favor.isNullOrBlank()) {
                        // favor is parsed as a float and truncated, so "4.5" becomes "4" and "3"
                        // stays "3". Text that won't parse, blank text and null are all sent as an
                        // empty string.
                        try { favor.toFloat().toInt().toString() } catch (ignore: NumberFormatException) { "" }
                    } else ""
                    request.scrapEbookList.add(item)

                    RemoteApiRepository(context, null).fetchStringResult("RequestFavorSync", request.toJson())
                }

                val context = fragment.requireContext()
                val custKey = userInfo.custKey()
                val ebookId = fragment.bookInfoModel.purchaseInfo.ebookId
                // Request and parse errors are caught here, so viewLoad below runs whether or not
                // the sync succeeded.
                try {
                    val resp = sendRequestFavMemoList(context, custKey, ebookId, bookSyncRecord.favor)

                    val result = Gson().fromJson(resp, AScrap_Response::class.java)
                    if (result.isSuccess && result.scrapEbookList.isNotEmpty()) {
                    }
                } catch (e: Exception) {
                }

                CoroutineScope(Dispatchers.Main).launch {
                    fragment.viewLoad()
                }
            }

            else -> {
                val item = (payload as Ref.ObjectRef<*>).element as ARespBase
                val message = item.resultMessage
                // resultCode -100 replaces the server text with the synch_alert string; any other
                // code shows resultMessage as it was sent.
                Alert.OK(fragment.mActivity, if (item.resultCode == -100) fragment.getString(R.string.synch_alert) else message)
            }
        }
    }
}
