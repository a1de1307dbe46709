package kr.co.belrolor.ebook.manager

import android.content.Context
import app.account.SnsLoginStore
import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import apiclient.ApiClientFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.remote.model.OpenReading
import kr.co.belrolor.ebook.data.remote.model.purchase.PurchaseSeriesInfo
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import net.ellazo.ApiService

/**
 * Reading records: the 30-second ticks the viewers store go to the server (SetOpenReading), which
 * builds the reading calendar from them; and a bundle book's neighbours in its series.
 */
object ReadingManager {

    @Volatile
    private var uploading = false

    /**
     * Sends the stored reading records in the background and deletes them once the server answers
     * 100. The viewers call it when reading pauses or ends (syncType, isEnd tell which); the
     * calendar calls it with no book before it asks for the month.
     */
    @JvmStatic
    fun startReadingSync(context: Context?, bookInfo: BookInfoBundle?, syncType: Int, isEnd: Boolean) {
        val ctx = context?.applicationContext ?: return
        CoroutineScope(Dispatchers.IO).launch { uploadReadingRecords(ctx) }
    }

    /** Returns true when nothing is left to send. */
    @JvmStatic
    fun uploadReadingRecords(context: Context): Boolean {
        synchronized(this) {
            if (uploading) return false
            uploading = true
        }
        try {
            val loginResult = SnsLoginStore.loadSnsLogin()?.loginResult ?: return false
            val dao = BookDbSync.bookInfoDatabase.recordDao()
            val records = dao.readingRecordTimeTrackerList
            if (records.isNullOrEmpty()) return true
            val openReading = OpenReading(context)
            openReading.custKey = loginResult.Custkey
            openReading.setReadingInfo(records)
            val res = ApiClientFactory.create(EbookApiType.EBOOK_SERVICE, 120, ApiService::class.java)
                .setOpenReading(openReading.toJson()).execute()
            if (res.isSuccessful && res.body()?.resultCode == 100) {
                dao.deleteReadingRecordTimeTracker()
                return true
            }
            return false
        } catch (e: Exception) {
            return false
        } finally {
            uploading = false
        }
    }

    /**
     * The previous and next book of a bundle (seriesId = bundle code) around the book given by its
     * item id, from the bundle's purchase records in bundle-number order; null when the book is
     * not among them.
     */
    @JvmStatic
    fun fetchPurchaseSeriesInfo(context: Context?, seriesId: String?, ebookSeq: String?): PurchaseSeriesInfo? {
        if (seriesId.isNullOrEmpty() || ebookSeq.isNullOrEmpty()) return null
        val dao = BookDbSync.bookInfoDatabase.recordDao()
        val children = (dao.getPurchaseBundleChildListNotMax(seriesId) + dao.getPurchaseBundleChildListMax(seriesId))
            .distinctBy { it.itemId }
            .sortedBy { it.bundleNumber }
        val index = children.indexOfFirst { it.itemId == ebookSeq }
        if (index < 0) return null
        return PurchaseSeriesInfo(
            itemId = ebookSeq,
            nextItemId = children.getOrNull(index + 1)?.itemId,
            serialNumber = children[index].bundleNumber,
            prevItemId = children.getOrNull(index - 1)?.itemId
        )
    }
}
