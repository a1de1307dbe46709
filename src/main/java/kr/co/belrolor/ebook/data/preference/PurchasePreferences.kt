package kr.co.belrolor.ebook.data.preference

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PurchasePreferences @Inject constructor(
        private val preferenceManager: PreferenceManager,
        @ApplicationContext private val context: Context
) {
    /**
     * These strings are the stored key names. Changing a value orphans the settings already saved
     * under the old name.
     */
    companion object {
        private const val KEY_PURCHASESET = "KEY_PURCHASESET"
        private const val KEY_PURCHASESORT_2017 = "KEY_PURCHASESORT_2017"
        private const val KEY_PURCHASEBOOKINFO = "KEY_PURCHASEBOOKINFO"
        private const val KEY_PURCHASEDOWN = "KEY_PURCHASEDOWN"
        private const val KEY_PURCHASEFILTER_BOOKTYPE = "KEY_PURCHASEFILTER_BOOKTYPE"
        private const val KEY_PURCHASE2024 = "KEY_PURCHASE2024"
        private const val KEY_PURCHASE_CATE = "KEY_PURCHASE_CATE"
        private const val KEY_PURCHASE_VIEW = "KEY_PURCHASE_VIEW"
        private const val KEY_PURCHASEDOWN_SET = "KEY_PURCHASEDOWN_SET"
        private const val KEY_PURCHASEFILTER_SETBOOKTYPE = "KEY_PURCHASEFILTER_SETBOOKTYPE"
        private const val KEY_PURCHASEBOOKINFO_SET = "KEY_PURCHASEBOOKINFO_SET"
        private const val KEY_PURCHASESORT_SET = "KEY_PURCHASESORT_SET"
        private const val KEY_PURCHASE_CATE_SET = "KEY_PURCHASE_CATE_SET"
        private const val KEY_PURCHASE_VIEW_SET = "KEY_PURCHASE_VIEW_SET"
        private const val PURCHASE_OID_AND_DATE = "PURCHASE_OID_AND_DATE"
        private const val PURCHASE_DATE_BUNDLE = "PURCHASE_DATE_BUNDLE"
        private const val PURCHASE_DATE_KEPUB = "PURCHASE_DATE_KEPUB"
    }

    /**
     * Returns an empty string until a date has been saved.
     */
    fun getBundleSyncDate(): String = preferenceManager.getStringNotNull(PURCHASE_DATE_BUNDLE,"")
    fun setBundleSyncDate(value: String) = preferenceManager.putString(PURCHASE_DATE_BUNDLE, value)

    /**
     * 구매한 가장 마지막 OID + Date
     */
    fun getPurchaseCurrentOID(): String? = preferenceManager.getString(PURCHASE_OID_AND_DATE,null)
    /**
     * A null value removes the key, so the getter returns null again.
     */
    fun setPurchaseCurrentOID(value: String?) = preferenceManager.putString(PURCHASE_OID_AND_DATE, value)

    /**
     * 구매한 가장 마지막 Date (kepub 목록)
     */
    fun getPurchaseCurrentDateKEPUB(): String = preferenceManager.getStringNotNull(PURCHASE_DATE_KEPUB,"")
    fun setPurchaseCurrentDateKEPUB(value: String) = preferenceManager.putString(PURCHASE_DATE_KEPUB, value)

    /**
     * Defaults to true when never set, unlike the other flags here, which default to false.
     */
    fun getPurchaseBundle(): Boolean = preferenceManager.getBoolean(KEY_PURCHASESET, true)
    fun setPurchaseBundle(value: Boolean) = preferenceManager.putBoolean(KEY_PURCHASESET, value)

    /**
     * Each sort option has a plain key and a separate Set key, so changing one never affects the
     * other.
     */
    fun getPurchaseSortBooktype(): Int = preferenceManager.getInt(KEY_PURCHASEFILTER_BOOKTYPE, 0)
    fun setPurchaseSortBooktype(value: Int) = preferenceManager.putInt(KEY_PURCHASEFILTER_BOOKTYPE, value)

    fun getPurchaseSortSetBooktype(): Int = preferenceManager.getInt(KEY_PURCHASEFILTER_SETBOOKTYPE, 0)
    fun setPurchaseSortSetBooktype(value: Int) = preferenceManager.putInt(KEY_PURCHASEFILTER_SETBOOKTYPE, value)

    fun getPurchaseSortBookinfo(): Int = preferenceManager.getInt(KEY_PURCHASEBOOKINFO, 0)
    fun setPurchaseSortBookinfo(value: Int) = preferenceManager.putInt(KEY_PURCHASEBOOKINFO, value)

    fun getPurchaseSortSetBookinfo(): Int = preferenceManager.getInt(KEY_PURCHASEBOOKINFO_SET, 0)
    fun setPurchaseSortSetBookinfo(value: Int) = preferenceManager.putInt(KEY_PURCHASEBOOKINFO_SET, value)

    fun getPurchaseSortDown(): Int = preferenceManager.getInt(KEY_PURCHASEDOWN, 0)
    fun setPurchaseSortDown(value: Int) = preferenceManager.putInt(KEY_PURCHASEDOWN, value)

    fun getPurchaseSortSetDown(): Int = preferenceManager.getInt(KEY_PURCHASEDOWN_SET, 0)
    fun setPurchaseSortSetDown(value: Int) = preferenceManager.putInt(KEY_PURCHASEDOWN_SET, value)

    fun getPurchaseSortPurchase(): Int = preferenceManager.getInt(KEY_PURCHASESORT_2017, 0)
    fun setPurchaseSortPurchase(value: Int) = preferenceManager.putInt(KEY_PURCHASESORT_2017, value)

    fun getPurchaseSortSetPurchase(): Int = preferenceManager.getInt(KEY_PURCHASESORT_SET, 0)
    fun setPurchaseSortSetPurchase(value: Int) = preferenceManager.putInt(KEY_PURCHASESORT_SET, value)

    /**
     * Defaults to false, so no full load is assumed until one is recorded.
     */
    fun getPurchaseFullLoad(): Boolean = preferenceManager.getBoolean(KEY_PURCHASE2024, false)
    fun setPurchaseFullLoad(value: Boolean) = preferenceManager.putBoolean(KEY_PURCHASE2024, value)

    fun getCategoryId(): String? = preferenceManager.getString(KEY_PURCHASE_CATE, null)
    fun setCategoryId(value: String?) = preferenceManager.putString(KEY_PURCHASE_CATE, value)

    fun getCategoryIdSet(): String? = preferenceManager.getString(KEY_PURCHASE_CATE_SET, null)
    fun setCategoryIdSet(value: String?) = preferenceManager.putString(KEY_PURCHASE_CATE_SET, value)

    fun getViewOnlyCover(): Boolean = preferenceManager.getBoolean(KEY_PURCHASE_VIEW, false)
    fun setViewOnlyCover(value: Boolean) = preferenceManager.putBoolean(KEY_PURCHASE_VIEW, value)

    fun getViewOnlyCoverSet(): Boolean = preferenceManager.getBoolean(KEY_PURCHASE_VIEW_SET, false)
    fun setViewOnlyCoverSet(value: Boolean) = preferenceManager.putBoolean(KEY_PURCHASE_VIEW_SET, value)

    /**
     * Resets sort, book type and category for both the plain and the Set variants. The sync dates,
     * last OID, bundle flag, full-load flag and cover-only view flags are left as they are. Each
     * setter is its own edit, so another thread may see a partial reset. Category is reset by
     * removing its key.
     */
    fun initClear() {
        setPurchaseSortBookinfo(0)
        setPurchaseSortDown(0)
        setPurchaseSortPurchase(0)
        setPurchaseSortBooktype(0)
        setCategoryId(null)
        setPurchaseSortSetBookinfo(0)
        setPurchaseSortSetDown(0)
        setPurchaseSortSetPurchase(0)
        setPurchaseSortSetBooktype(0)
        setCategoryIdSet(null)
    }
}
