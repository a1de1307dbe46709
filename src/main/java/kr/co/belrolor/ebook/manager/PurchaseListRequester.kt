package kr.co.belrolor.ebook.manager

import android.content.Context
import app.book.query.BookDbSync
import com.garvirio.crema.module.db.`object`.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.belrolor.ebook.data.preference.MainPreferences
import kr.co.belrolor.ebook.data.preference.PurchasePreferences
import kr.co.belrolor.ebook.data.remote.model.purchase.EbookInfo24
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import kr.co.belrolor.ebook.sync.`object`.PurchaseList_Req

/**
 * Brings the local purchase list up to date with the server: bundles and purchased items are
 * requested side by side in chunks and written to the purchase tables, and [callback] is told the
 * progress (onSuccess), an error (onError) or the end (onCancel) on the main thread.
 */
class PurchaseListRequester(
    val context: Context,
    val userInfo: UserInfo?,
    val callback: ResultCallback,
    val purchasePreferences: PurchasePreferences
) {
    /** appendFlag asks only for what changed since the last sync. */
    fun requestPurchaseList(appendFlag: Boolean, preference: MainPreferences) {
        val info = userInfo ?: return callback.onError(-1, "")
        CoroutineScope(Dispatchers.IO).launch {
            purchaseListRequestBlock(this, this@PurchaseListRequester, info, preference, appendFlag)
        }
    }
}

/**
 * Requests the purchased items in chunks from the last sync date (all of them when not appending),
 * then applies them: a full load replaces the table, a delta inserts, updates and deletes
 * (statusCd "D") by uid.
 */
internal suspend fun asyncItem(
    manager: PurchaseListRequester,
    remote: RemoteApiRepository,
    isAppend: Boolean,
    emptyTableFlag: Boolean,
    info: UserInfo,
    preference: MainPreferences
) {
    val preferences = manager.purchasePreferences
    val items = ArrayList<EbookInfo24>()
    val req = PurchaseList_Req()
    req.syncDate = if (isAppend && !emptyTableFlag) preferences.purchaseCurrentDateKEPUB else ""
    var syncDate: String? = null
    var first = true
    while (true) {
        val response = remote.requestPurchaseList(req)
        if (response == null) return withContext(Dispatchers.Main) { itemEmptyErrorBlock(manager) }
        if (response.code() == 404) return withContext(Dispatchers.Main) { itemNotFoundBlock(manager) }
        val body = response.body() ?: return withContext(Dispatchers.Main) { itemEmptyErrorBlock(manager) }
        if (body.resultCode <= 0) return withContext(Dispatchers.Main) { itemErrorBlock(manager, body) }
        withContext(Dispatchers.Main) { if (first) itemCountBlock(manager, body) else itemCountAltBlock(manager, body) }
        first = false
        body.ebookList?.let { items.addAll(it) }
        if (!body.syncDate.isNullOrEmpty()) syncDate = body.syncDate
        if (body.chunkRowNumber <= 0) break
        req.chunkRowNumber = body.chunkRowNumber.toInt()
    }
    if (isAppend && items.isEmpty()) return withContext(Dispatchers.Main) { itemCancelAltBlock(manager) }
    withContext(Dispatchers.Main) { itemApplyingBlock(manager) }
    val dao = BookDbSync.bookInfoDatabase.recordDao()
    if (!isAppend) dao.deletePurchaseAllAladin()
    for (item in items) {
        val record = item.toPurchaseRecordDao()
        when {
            item.statusCd == "D" -> dao.deletePurchase(item.itemId)
            dao.getPurchaseUid(record.uid) != null -> dao.updatePurchase(record)
            else -> dao.insertPurchaseAll(record)
        }
    }
    // The shelf's category lists read the category names the server gives for the purchases.
    remote.requestCategoryInfo()?.cateList?.let { cats ->
        dao.deleteCategoryAll()
        dao.insertCategoryRecord(*cats.map { it.toCategoryRecord() }.toTypedArray())
    }
    syncDate?.let { preferences.purchaseCurrentDateKEPUB = it }
    // The server's time of this sync is the rent check time a rental opens against (BookOpener).
    syncDate?.let { app.background.CommonUtils.parseDate(it) }?.let { preference.rentCheckTime = it }
    if (!isAppend) preferences.purchaseFullLoad = true
    withContext(Dispatchers.Main) { itemCancelBlock(manager) }
}
