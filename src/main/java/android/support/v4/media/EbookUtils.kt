package android.support.v4.media

import android.content.Context

import app.background.CommonUtils
import app.background.DeviceModel

/**
 * App settings the screens read at start: e-ink mode and its background, the theme mode, the app
 * lock PIN, the bookshelf's last sync date, the mobile-data warning and the book being read.
 */
object EbookUtils {

    const val KEY_EINK_MODE = "KEY_EINK_MODE"
    const val KEY_EINK_BG_TYPE = "KEY_EINK_BG_TYPE"
    const val KEY_THEME_MODE = "KEY_THEME_MODE"
    const val KEY_APP_LOCK = "key_app_lock"
    const val KEY_APP_LOCK_ONLY_START = "key_app_lock_only_start"
    const val KEY_EBOOKCASE_LASTSYNCDATE = "KEY_EBOOKCASE_LASTSYNCDATE"
    const val KEY_3G_LTE_ALERT = "KEY_3G_LTE_ALERT"
    const val KEY_READING_NOW = "KEY_READING_NOW_BOOKINFO"
    const val KEY_LANDSCAPE_MODE = "KEY_LANDSCAPE_MODE"

    @JvmStatic
    fun isEinkMode(): Boolean = CommonUtils.getBoolean(KEY_EINK_MODE)

    /** E-ink devices can be held in landscape; the screens then lock a landscape orientation. */
    @JvmStatic
    fun isLandscapeMode(): Boolean = CommonUtils.getBoolean(KEY_LANDSCAPE_MODE)

    /** The e-ink readers the app knows (their gray contrast is on by default). */
    @JvmStatic
    fun isEinkDevice(): Boolean = DeviceModel.isOnyxModel

    /** Orientation the EPUB viewer keeps while its screen lock is on (saved by the env settings). */
    @JvmStatic
    fun getViewerOrientation(): Int = CommonUtils.getInt("AL_ORIENTATION_VIEWER_VALUE")

    /** Volume keys turn pages; on unless switched off in the viewer settings. */
    @JvmStatic
    fun isPageVolumeKeyMode(): Boolean = CommonUtils.getContext()
        .getSharedPreferences("env_setting", Context.MODE_PRIVATE).getBoolean("PageVolumeKeyMode", true)

    @JvmStatic
    fun getEinkBgType(): Int = CommonUtils.getInt(KEY_EINK_BG_TYPE)

    /** 0 light, 1 dark, anything else follows the system. */
    @JvmStatic
    fun getThemeMode(): Int = CommonUtils.getInt(KEY_THEME_MODE)

    /** The PIN is kept encrypted; an empty string means no lock is set. */
    @JvmStatic
    fun getAppLockPassword(): String = CommonUtils.getSecureString(KEY_APP_LOCK) ?: ""

    @JvmStatic
    fun setAppLockPassword(password: String?) {
        CommonUtils.putSecureString(KEY_APP_LOCK, password)
    }

    @JvmStatic
    fun clearAppLockPassword() {
        CommonUtils.putSecureString(KEY_APP_LOCK, null)
    }

    @JvmStatic
    fun isAppLockOnlyStart(): Boolean = CommonUtils.getBoolean(KEY_APP_LOCK_ONLY_START)

    @JvmStatic
    fun setAppLockOnlyStart(context: Context?, isOn: Boolean) {
        CommonUtils.putBoolean(KEY_APP_LOCK_ONLY_START, isOn)
    }

    @JvmStatic
    fun getLastSyncDate(): String = CommonUtils.getString(KEY_EBOOKCASE_LASTSYNCDATE) ?: ""

    /** True when the user asked to be warned before downloading over mobile data. */
    @JvmStatic
    fun is3gLteSetting(): Boolean = CommonUtils.getBoolean(KEY_3G_LTE_ALERT)

    @JvmStatic
    fun clearReadingNowBookInfo() {
        CommonUtils.putString(KEY_READING_NOW, "")
    }
}
