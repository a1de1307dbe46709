/*
 * Exposes app settings as typed properties and methods over an injected PreferenceManager. Each
 * property maps to one key in the companion object and has a fixed default for when the key is
 * absent. The class caches nothing, so every read and write goes straight to the store. Some flags
 * only ever flip one way. Push quiet hours are stored as separate hour and minute ints and checked
 * against the current clock. Reading the quiet-hour start or end can itself write a default hour.
 * The rent check time is written in encoded form through CommonUtils.
 */
package kr.co.belrolor.ebook.data.preference

import app.background.CommonUtils
import java.util.Calendar
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MainPreferences @Inject constructor(private val preferenceManager: PreferenceManager) {

    var autoScrapCheckDate: Long
        get() = preferenceManager.getLong(KEY_SCRAP_CHECK_DATE, 0L)
        set(value) {
            preferenceManager.putLong(KEY_SCRAP_CHECK_DATE, value)
        }

    var coverSize: Int
        get() = preferenceManager.getInt(KEY_COVER_SIZE, CoverSize.MIDDLE.value)
        set(value) {
            preferenceManager.putInt(KEY_COVER_SIZE, value)
        }
    var bookshelfSync: Boolean
        get() = preferenceManager.getBoolean(KEY_BOOKSHELF_SYNC, true)
        set(value) {
            preferenceManager.putBoolean(KEY_BOOKSHELF_SYNC, value)
        }
    var rentAutoDelete: Boolean
        get() = preferenceManager.getBoolean(KEY_RENT_AUTODELETE, false)
        set(value) {
            preferenceManager.putBoolean(KEY_RENT_AUTODELETE, value)
        }

    var ebookAppUpdatedVersion: String
        get() = preferenceManager.getStringNotNull(KEY_APP_UPDATED_VERSION)
        set(value) {
            preferenceManager.putString(KEY_APP_UPDATED_VERSION, value)
        }

    var settingPushOn: Boolean
        get() = preferenceManager.getBoolean(KEY_PUSH_ON, true)
        set(value) {
            preferenceManager.putBoolean(KEY_PUSH_ON, value)
        }
    var settingPushReading: Boolean
        get() = preferenceManager.getBoolean(KEY_PUSH_ON_READING, true)
        set(value) {
            preferenceManager.putBoolean(KEY_PUSH_ON_READING, value)
        }
    var settingPushRent: Boolean
        get() = preferenceManager.getBoolean(KEY_PUSH_ON_RENT, true)
        set(value) {
            preferenceManager.putBoolean(KEY_PUSH_ON_RENT, value)
        }
    var settingPushReport: Boolean
        get() = preferenceManager.getBoolean(KEY_PUSH_ON_REPORT, true)
        set(value) {
            preferenceManager.putBoolean(KEY_PUSH_ON_REPORT, value)
        }
    var settingPushTimeCheck: Boolean
        get() = preferenceManager.getBoolean(KEY_PUSH_ON_TIME, false)
        set(value) {
            preferenceManager.putBoolean(KEY_PUSH_ON_TIME, value)
        }

    // Stored in encoded form under KEY_SERVER_TIME
    var rentCheckTime: String?
        get() = CommonUtils.loadString(KEY_SERVER_TIME)
        set(date) {
            preferenceManager.putString(KEY_SERVER_TIME, CommonUtils.encodeString(date))
        }

    /**
     * The stored flag defaults to false, so this returns true until setFirstApp has run once;
     * nothing here resets it.
     */
    fun getIsFirstApp(): Boolean =
        preferenceManager.getBoolean(KEY_FIRST_APP_ACTION, false).not()

    fun setFirstApp() {
        preferenceManager.putBoolean(KEY_FIRST_APP_ACTION, true)
    }

    // Moves a value saved under the legacy "KEY_SERVER_TIME" key to the current one
    fun setServerTimeOldUpdate() {
        // The legacy key is read straight from the store, without going through the CommonUtils
        // loading used by rentCheckTime.
        val oldServerTime = preferenceManager.getString("KEY_SERVER_TIME")
        if (!oldServerTime.isNullOrEmpty()) {
            // Assigning through the property stores the value encoded under the current key, and
            // the old key is removed afterwards. A later call then finds nothing and does no work.
            rentCheckTime = oldServerTime
            preferenceManager.remove("KEY_SERVER_TIME")
        }
    }

    /**
     * If the stored rent check time is earlier than now, it is moved forward to the current time;
     * a time in the future is left unchanged.
     */
    fun setServerTimeBeforeCheckDevice() {
        try {
            // The stored text must match this ISO-like pattern with a numeric zone offset.
            val date = CommonUtils.parseDate(rentCheckTime, "yyyy-MM-dd'T'HH:mm:ssZ")

            val currentTime = System.currentTimeMillis()

            if (date.time < currentTime) {
                rentCheckTime = CommonUtils.formatDate(currentTime)
            }
        } catch (e: Exception) { }
    }

    /**
     * This is a one-way switch: the flag reads true by default and this only ever writes false.
     */
    fun setPercentAllUpdate() {
        preferenceManager.putBoolean(KEY_PERCENT_ALL_UPDATE, false)
    }

    val percentAllUpdate: Boolean
        get() = preferenceManager.getBoolean(KEY_PERCENT_ALL_UPDATE, true)

    var defaultFontInstall: Boolean
        get() = preferenceManager.getBoolean(KEY_DEFAULT_FONT_INSTALL, false)
        set(value) {
            preferenceManager.putBoolean(KEY_DEFAULT_FONT_INSTALL, value)
        }

    fun getIsEqualLastScheme(newScheme: String?): Boolean {
        // The old value must be read before setLastScheme overwrites it. In the other order the
        // comparison would always see the new value. For example, with "a" stored, passing "a"
        // returns true, and then passing "b" returns false and stores "b".
        val oldScheme = preferenceManager.getString(KEY_LAST_SCHEME)
        setLastScheme(newScheme)

        return newScheme == oldScheme
    }

    fun setLastScheme(lastScheme: String?) {
        preferenceManager.putString(KEY_LAST_SCHEME, lastScheme)
    }

    var guideStart: Boolean
        get() = preferenceManager.getBoolean(KEY_GUIDE_2022, false)
        set(value) {
            preferenceManager.putBoolean(KEY_GUIDE_2022, value)
        }

    fun getSettingPushTimeStartDate(): IntArray {
        // -1 marks an hour that was never saved.
        var hour = preferenceManager.getInt(KEY_PUSH_ON_TIME_START_H, -1)
        val minute = preferenceManager.getInt(KEY_PUSH_ON_TIME_START_M, 0)

        if (hour == -1) {
            // The first read persists a default start hour of 22. The minute falls back to 0
            // without being written.
            hour = 22

            preferenceManager.putInt(KEY_PUSH_ON_TIME_START_H, hour)
        }

        return intArrayOf(hour, minute)
    }

    fun setSettingPushTimeStartDate(value: IntArray) {
        // Arrays shorter than two elements are ignored, and any elements after index 1 are
        // dropped.
        if (value.size > 1) {
            preferenceManager.putInt(KEY_PUSH_ON_TIME_START_H, value[0])
            preferenceManager.putInt(KEY_PUSH_ON_TIME_START_M, value[1])
        }
    }

    fun getSettingPushTimeEndDate(): IntArray {
        var hour = preferenceManager.getInt(KEY_PUSH_ON_TIME_END_H, -1)
        val minute = preferenceManager.getInt(KEY_PUSH_ON_TIME_END_M, 0)

        if (hour == -1) {
            // The first read persists a default end hour of 8, giving a default quiet window of
            // 22:00–08:00.
            hour = 8

            preferenceManager.putInt(KEY_PUSH_ON_TIME_END_H, hour)
        }

        return intArrayOf(hour, minute)
    }

    fun setSettingPushTimeEndDate(value: IntArray) {
        if (value.size > 1) {
            preferenceManager.putInt(KEY_PUSH_ON_TIME_END_H, value[0])
            preferenceManager.putInt(KEY_PUSH_ON_TIME_END_M, value[1])
        }
    }

    /**
     * Returns true only when the time check is enabled and the current time falls inside the
     * configured window. Otherwise it returns false.
     */
    fun getIsNotiTimeCheck(): Boolean {
        if (settingPushTimeCheck) {
            val currentDate = Calendar.getInstance()

            // The from and to calendars start as today's date and time, and only the hour and
            // minute are replaced. Seconds and milliseconds stay those of the moment each calendar
            // was created.
            val from = Calendar.getInstance()
            var startTimeSetting = getSettingPushTimeStartDate()
            from.set(Calendar.HOUR_OF_DAY, startTimeSetting[0])
            from.set(Calendar.MINUTE, startTimeSetting[1])

            val to = Calendar.getInstance()
            var endTimeSetting = getSettingPushTimeEndDate()
            to.set(Calendar.HOUR_OF_DAY, endTimeSetting[0])
            to.set(Calendar.MINUTE, endTimeSetting[1])

            if (from.time.compareTo(to.time) > 0) { // ex) 22:00 - 08:00
                // A start later than the end means the window crosses midnight. With 22:00–08:00,
                // 23:30 is after from and 07:00 is before to, so both return true. 12:00 is
                // neither, so it returns false.
                return currentDate.time.compareTo(to.time) < 0 || currentDate.time.compareTo(from.time) > 0
            } else {
                // A same-day window includes both ends. With 09:00–18:00, 12:00 returns true and
                // 19:00 returns false.
                return !(currentDate.time.compareTo(from.time) < 0 || currentDate.time.compareTo(to.time) > 0)
            }

        }
        return false
    }

    var installReferrerProcessed: Boolean
        get() = preferenceManager.getBoolean(KEY_INSTALL_REFERRER_PROCESSED, false)
        set(value) {
            preferenceManager.putBoolean(KEY_INSTALL_REFERRER_PROCESSED, value)
        }

    /**
     * Defaults to false. setCremaToAccount only ever sets it to true, and nothing in this class
     * clears it.
     */
    val cremaToAccount: Boolean
        get() = preferenceManager.getBoolean(KEY_CREMA_ACCOUNT, false)

    fun setCremaToAccount() {
        preferenceManager.putBoolean(KEY_CREMA_ACCOUNT, true)
    }

    var bookshelfSyncGuid: String
        get() = preferenceManager.getStringNotNull(KEY_BOOKSHELF_SYNC_GUID)
        set(value) {
            preferenceManager.putString(KEY_BOOKSHELF_SYNC_GUID, value)
        }

    // A null value removes the stored entry
    var pendingPurchaseProductId: String?
        get() = preferenceManager.getString(KEY_PENDING_PURCHASE_PRODUCT_ID)
        set(value) {
            // Assigning null deletes the key, so the getter then returns whatever getString gives
            // for a missing key.
            if (value == null) {
                preferenceManager.remove(KEY_PENDING_PURCHASE_PRODUCT_ID)
                return
            }
            preferenceManager.putString(KEY_PENDING_PURCHASE_PRODUCT_ID, value)
        }
    var pendingPurchaseCustKey: String?
        get() = preferenceManager.getString(KEY_PENDING_PURCHASE_CUST_KEY)
        set(value) {
            if (value == null) {
                preferenceManager.remove(KEY_PENDING_PURCHASE_CUST_KEY)
                return
            }
            preferenceManager.putString(KEY_PENDING_PURCHASE_CUST_KEY, value)
        }
    /**
     * Defaults to 0, and unlike the two fields above it is never removed.
     */
    var pendingPurchaseTimestamp: Long
        get() = preferenceManager.getLong(KEY_PENDING_PURCHASE_TIMESTAMP, 0L)
        set(value) {
            preferenceManager.putLong(KEY_PENDING_PURCHASE_TIMESTAMP, value)
        }


    /**
     * The stored value does not follow declaration order, since LARGE is 0. Map to and from value,
     * never the ordinal.
     */
    enum class CoverSize(val value: Int) {
        MIDDLE(1),
        LARGE(0),
        SMALL(2)
    }

    companion object {
        /**
         * These strings are the keys already written on devices. Renaming any of them makes
         * previously saved values unreachable.
         */
        private const val KEY_APP_UPDATED_VERSION = "AL_EBOOK_APP_UPDATEDVERSION_201909"
        private const val KEY_COVER_SIZE = "KEY_COVERSIZE"
        private const val KEY_BOOKSHELF_SYNC = "set_bookshelf_sync"
        private const val KEY_RENT_AUTODELETE = "KEY_RENT_AUTODELETE"
        private const val KEY_FIRST_APP_ACTION = "KEY_FIRST_APP_ACTION_2022"
        private const val KEY_SERVER_TIME = "ST_2024"
        private const val KEY_PERCENT_ALL_UPDATE = "KEY_PERCENTALLUPDATE"
        private const val KEY_LAST_SCHEME = "LASTSCHEME"
        private const val KEY_DEFAULT_FONT_INSTALL = "installed_default_font"
        private const val KEY_GUIDE_2022 = "KEY_GUIDE_2022"
        private const val KEY_UPDATE_20190709 = "update_20190709"
        private const val KEY_CREMA_ACCOUNT = "set_crema_account"
        private const val KEY_INSTALL_REFERRER_PROCESSED = "KEY_INSTALL_REFERRER_PROCESSED"
        private const val KEY_3620_2018 = "KEY_3620_2018"
        private const val KEY_CREMA_HOME_CHECK_MAIN = "CREMAHOMECHECKMAIN"
        private const val KEY_CREMA_HOME_CHECK_VIEWER = "CREMAHOMECHECKVIEWER"
        private const val KEY_BOOKSHELF_SYNC_GUID = "KEY_BOOKSHELF_SYNC_GUID"
        private const val KEY_SCRAP_CHECK_DATE = "KEY_SCRAP_CHECK_DATE"

        private const val KEY_PUSH_ON = "KEY_PUSH_ON"
        private const val KEY_PUSH_ON_RENT = "KEY_PUSH_ON_RENT"
        private const val KEY_PUSH_ON_REPORT = "KEY_PUSH_ON_REPORT"
        private const val KEY_PUSH_ON_READING = "KEY_PUSH_ON_READING"
        private const val KEY_PUSH_ON_TIME = "KEY_PUSH_ON_TIME"
        private const val KEY_PUSH_ON_TIME_START_H = "KEY_PUSH_ON_TIME_START_H"
        private const val KEY_PUSH_ON_TIME_START_M = "KEY_PUSH_ON_TIME_START_M"
        private const val KEY_PUSH_ON_TIME_END_H = "KEY_PUSH_ON_TIME_END_H"
        private const val KEY_PUSH_ON_TIME_END_M = "KEY_PUSH_ON_TIME_END_M"

        private const val KEY_PENDING_PURCHASE_PRODUCT_ID = "KEY_PENDING_PURCHASE_PRODUCT_ID"
        private const val KEY_PENDING_PURCHASE_CUST_KEY = "KEY_PENDING_PURCHASE_CUST_KEY"
        private const val KEY_PENDING_PURCHASE_TIMESTAMP = "KEY_PENDING_PURCHASE_TIMESTAMP"
    }
}
