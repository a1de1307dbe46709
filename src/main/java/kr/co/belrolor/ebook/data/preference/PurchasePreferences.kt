/*
 * Exposes purchase-list settings as properties, each getter and setter reading or writing one key
 * through PreferenceManager with no caching here. Sort, filter, category and cover-view settings
 * come in pairs: a plain one and a "Set" twin under its own key, so the two lists keep separate
 * choices. initClear resets the sort, filter and category pairs. It leaves the sync dates, the
 * last OID, purchaseBundle, purchaseFullLoad and the cover-view flags as they are.
 */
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
     * The string values are the stored keys. Changing one leaves old saved data unread under the
     * former key.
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
     * Reads "" when never set. Setting "" stores an empty string rather than removing the key.
     */
    var bundleSyncDate: String
        get() = preferenceManager.getStringNotNull(PURCHASE_DATE_BUNDLE,"")
        set(value) = preferenceManager.putString(PURCHASE_DATE_BUNDLE, value)

    /**
     * 구매한 가장 마지막 OID + Date
     */
    var purchaseCurrentOID: String?
        get() = preferenceManager.getString(PURCHASE_OID_AND_DATE,null)
        set(value) = preferenceManager.putString(PURCHASE_OID_AND_DATE, value)

    /**
     * 구매한 가장 마지막 Date (kepub 목록)
     */
    var purchaseCurrentDateKEPUB: String
        get() = preferenceManager.getStringNotNull(PURCHASE_DATE_KEPUB,"")
        set(value) = preferenceManager.putString(PURCHASE_DATE_KEPUB, value)

    /**
     * Defaults to true when absent, unlike the other flags here, which default to false.
     */
    var purchaseBundle: Boolean
        get() = preferenceManager.getBoolean(KEY_PURCHASESET, true)
        set(value) = preferenceManager.putBoolean(KEY_PURCHASESET, value)

    /**
     * Sort and filter indexes default to 0, the same value initClear writes, so a reset setting
     * and a never-set one read alike.
     */
    var purchaseSortBooktype: Int
        get() = preferenceManager.getInt(KEY_PURCHASEFILTER_BOOKTYPE, 0)
        set(value) = preferenceManager.putInt(KEY_PURCHASEFILTER_BOOKTYPE, value)

    /**
     * Stored under its own key, so changing the Set variant never moves purchaseSortBooktype.
     */
    var purchaseSortSetBooktype: Int
        get() = preferenceManager.getInt(KEY_PURCHASEFILTER_SETBOOKTYPE, 0)
        set(value) = preferenceManager.putInt(KEY_PURCHASEFILTER_SETBOOKTYPE, value)

    var purchaseSortBookinfo: Int
        get() = preferenceManager.getInt(KEY_PURCHASEBOOKINFO, 0)
        set(value) = preferenceManager.putInt(KEY_PURCHASEBOOKINFO, value)

    var purchaseSortSetBookinfo: Int
        get() = preferenceManager.getInt(KEY_PURCHASEBOOKINFO_SET, 0)
        set(value) = preferenceManager.putInt(KEY_PURCHASEBOOKINFO_SET, value)

    var purchaseSortDown: Int
        get() = preferenceManager.getInt(KEY_PURCHASEDOWN, 0)
        set(value) = preferenceManager.putInt(KEY_PURCHASEDOWN, value)

    var purchaseSortSetDown: Int
        get() = preferenceManager.getInt(KEY_PURCHASEDOWN_SET, 0)
        set(value) = preferenceManager.putInt(KEY_PURCHASEDOWN_SET, value)

    /**
     * Its Set twin is KEY_PURCHASESORT_SET, not a _SET suffix of this key.
     */
    var purchaseSortPurchase: Int
        get() = preferenceManager.getInt(KEY_PURCHASESORT_2017, 0)
        set(value) = preferenceManager.putInt(KEY_PURCHASESORT_2017, value)

    var purchaseSortSetPurchase: Int
        get() = preferenceManager.getInt(KEY_PURCHASESORT_SET, 0)
        set(value) = preferenceManager.putInt(KEY_PURCHASESORT_SET, value)

    /**
     * False until set; initClear leaves it unchanged.
     */
    var purchaseFullLoad: Boolean
        get() = preferenceManager.getBoolean(KEY_PURCHASE2024, false)
        set(value) = preferenceManager.putBoolean(KEY_PURCHASE2024, value)

    /**
     * Null when absent. Assigning null removes the key, so the getter falls back to null again.
     */
    var categoryId: String?
        get() = preferenceManager.getString(KEY_PURCHASE_CATE, null)
        set(value) = preferenceManager.putString(KEY_PURCHASE_CATE, value)

    var categoryIdSet: String?
        get() = preferenceManager.getString(KEY_PURCHASE_CATE_SET, null)
        set(value) = preferenceManager.putString(KEY_PURCHASE_CATE_SET, value)

    var viewOnlyCover: Boolean
        get() = preferenceManager.getBoolean(KEY_PURCHASE_VIEW, false)
        set(value) = preferenceManager.putBoolean(KEY_PURCHASE_VIEW, value)

    var viewOnlyCoverSet: Boolean
        get() = preferenceManager.getBoolean(KEY_PURCHASE_VIEW_SET, false)
        set(value) = preferenceManager.putBoolean(KEY_PURCHASE_VIEW_SET, value)

    /**
     * Each assignment runs its own edit and apply, so these are ten separate writes, not one
     * atomic change.
     */
    fun initClear() {
        purchaseSortBookinfo = 0
        purchaseSortDown = 0
        purchaseSortPurchase = 0
        purchaseSortBooktype = 0
        // Nulls remove both category keys, so those getters go back to their null default.
        categoryId = null
        purchaseSortSetBookinfo = 0
        purchaseSortSetDown = 0
        purchaseSortSetPurchase = 0
        purchaseSortSetBooktype = 0
        categoryIdSet = null
    }
}
