package kr.co.belrolor.ebook.ui

import androidx.lifecycle.ViewModel
import app.book.query.BookDbSync
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord

/**
 * The book info sheet's data: the purchase row and, once downloaded, the book on the shelf. The
 * id is a purchase uid, or a bundle code when a set shelf opens the sheet (type 0: purchase list,
 * other types: bookshelf).
 */
class BookinfoViewModel : ViewModel() {
    var detail: BookDetail? = null
    private var uniqueId = ""
    private var type = 0
    /** The sheet was opened from a set's row (its "isBundle" argument): it shows and acts on the whole set. */
    var isBundle = false

    fun setType(uniqueId: String, type: Int) {
        this.uniqueId = uniqueId
        this.type = type
        val dao = BookDbSync.bookInfoDatabaseMainThread.recordDao()
        // A set's record carries its lock in title, as the shelf reads it (getAllBundles): a volume takes it in applyBundleInfo.
        val bundleRecord = dao.getBundleRecord(uniqueId)?.also { it.title = dao.getBundleLockRecord(uniqueId)?.pw ?: "" }
        val bookInfo = dao.getBookInfo(uniqueId)
            ?: dao.getBookInfoBundleAll(uniqueId)?.firstOrNull()?.also { bundle -> bundleRecord?.let { bundle.applyBundleInfo(it) } }
        val purchaseInfo = bookInfo?.purchaseRecord ?: dao.getPurchaseUid(uniqueId) ?: return
        // A set row hands a volume's uid: the volume is shown as its set, as the row showed it.
        if (isBundle) purchaseInfo.bundleCode?.let { dao.getBundleRecord(it) }?.let { purchaseInfo.setPurchaseBundleInfoChange(it, true) }
        detail = BookDetail(uniqueId, type, purchaseInfo, bookInfo, bundleRecord, dao.getBookInfoBundleCount(purchaseInfo.bundleCode))
    }

    fun getType(): Int = type

    fun getBookInfo() = detail?.bookInfo

    fun getPurchaseInfo(): PurchaseRecord? = detail?.purchaseInfo

    /** Reads the rows again after a download, a lock or a rating changed them. */
    fun updatePurchaseInfo() = setType(uniqueId, type)
}
