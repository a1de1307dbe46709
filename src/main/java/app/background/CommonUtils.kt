package app.background

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import android.provider.Settings
import android.text.Html
import android.text.Spanned
import android.util.Base64
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.view.WindowCompat
import app.book.query.CategoryRecord
import coil.ImageLoader
import coil.memory.MemoryCache
import com.google.gson.Gson
import java.io.File
import java.io.FilenameFilter
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Optional
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Helpers shared by the whole app: preferences, dates, screen and device facts, files under the
 * app's root path, image loading and the encoding of stored values.
 */
@SuppressLint("StaticFieldLeak")
object CommonUtils {

    /** Server date format used by the sync and rent records. */
    const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ"

    // ---------------------------------------------------------------- context

    @JvmStatic
    var appContext: Context
        get() = AppPrefs.appContext
        set(value) {
            AppPrefs.appContext = value
            AppPrefs.context = value
        }

    @JvmStatic
    fun context(): Context = AppPrefs.appContext

    /** The same context as a property, for callers that read it so. */
    @JvmStatic
    val context: Context
        @JvmName("contextValue") get() = AppPrefs.appContext

    @JvmStatic
    fun getContext(): Context = AppPrefs.appContext

    // ---------------------------------------------------------------- preferences

    /**
     * The app's default preferences file (packageName_preferences), the one PreferenceManager
     * and AppPrefs.prefs open too; taken from the current application context on each call.
     */
    @JvmStatic
    fun getPrefs(): SharedPreferences =
        appContext.getSharedPreferences(appContext.packageName + "_preferences", Context.MODE_PRIVATE)

    @JvmStatic
    fun getPreferences(): SharedPreferences = getPrefs()

    @JvmStatic
    fun getSharedPrefs(): SharedPreferences = getPrefs()

    @JvmStatic
    fun prefs(): SharedPreferences = getPrefs()

    @JvmStatic
    fun preferences(): SharedPreferences = getPrefs()

    /** Opens the preferences store once, so a missing context fails here and not on a later read. */
    @JvmStatic
    fun ensureStore() {
        getPrefs()
    }

    @JvmStatic
    fun initPrefs() = ensureStore()

    @JvmStatic
    fun initPreferences() = ensureStore()

    @JvmStatic
    fun ensureInitialized() = ensureStore()

    @JvmStatic
    fun hasPref(key: String): Boolean = getPrefs().contains(key)

    @JvmStatic
    fun hasPreference(key: String): Boolean = hasPref(key)

    // strings
    @JvmStatic
    fun putString(key: String, value: String?) {
        getPrefs().edit().putString(key, value).apply()
    }

    @JvmStatic
    fun saveString(key: String, value: String?) = putString(key, value)

    @JvmStatic
    fun setString(key: String, value: String?) = putString(key, value)

    @JvmStatic
    fun putPrefString(key: String, value: String?) = putString(key, value)

    @JvmStatic
    fun setPrefString(key: String, value: String?) = putString(key, value)

    @JvmStatic
    fun setPreference(key: String, value: String?) = putString(key, value)

    @JvmStatic
    fun putPreference(key: String, value: String?) = putString(key, value)

    @JvmStatic
    fun saveValue(key: String, value: String?) = putString(key, value)

    @JvmStatic
    fun writeString(key: String, value: String?) = putString(key, value)

    @JvmStatic
    fun getString(context: Context?, key: String): String? = getString(key)

    @JvmStatic
    fun setString(context: Context?, key: String, value: String?) = putString(key, value)

    @JvmStatic
    fun setInt(context: Context?, key: String, value: Int) = putInt(value, key)

    @JvmStatic
    fun getString(key: String): String? = getPrefs().getString(key, null)

    @JvmStatic
    fun getStringOrNull(key: String): String? = getString(key)

    @JvmStatic
    fun readString(key: String): String? = getString(key)

    /** Value written with [encodeString], decoded; a value stored plain comes back as it is. */
    @JvmStatic
    fun loadString(key: String): String? {
        val raw = getString(key) ?: return null
        return decode(raw).ifEmpty { raw }
    }

    @JvmStatic
    fun getPrefString(key: String): String? = getString(key)

    @JvmStatic
    fun getStringPref(key: String): String? = getString(key)

    @JvmStatic
    fun readStoredValue(key: String): String? = getString(key)

    @JvmStatic
    fun getStoredValue(key: String): String? = getString(key)

    // ints: the setters take the value first, then the key
    @JvmStatic
    fun putInt(value: Int, key: String) {
        getPrefs().edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun saveInt(value: Int, key: String) = putInt(value, key)

    @JvmStatic
    fun setInt(value: Int, key: String) = putInt(value, key)

    @JvmStatic
    fun writeInt(value: Int, key: String) = putInt(value, key)

    @JvmStatic
    fun saveIntPref(value: Int, key: String) = putInt(value, key)

    @JvmStatic
    fun savePrefInt(value: Int, key: String) = putInt(value, key)

    @JvmStatic
    fun putStoredInt(value: Int, key: String) = putInt(value, key)

    @JvmStatic
    fun putIntPref(value: Int, key: String) = putInt(value, key)

    @JvmStatic
    fun writeJustifyMode(value: Int, key: String) = putInt(value, key)

    @JvmStatic
    fun getInt(context: Context?, key: String): Int = getInt(key)

    /** A missing key reads as 0. */
    @JvmStatic
    fun getInt(key: String): Int = getPrefs().getInt(key, 0)

    @JvmStatic
    fun readInt(key: String): Int = getInt(key)

    @JvmStatic
    fun loadInt(key: String): Int = getInt(key)

    @JvmStatic
    fun getIntPref(key: String): Int = getInt(key)

    @JvmStatic
    fun getPrefInt(key: String): Int = getInt(key)

    @JvmStatic
    fun getIntSp(key: String): Int = getInt(key)

    @JvmStatic
    fun getIntValue(key: String): Int = getInt(key)

    @JvmStatic
    fun loadPrefInt(key: String): Int = getInt(key)

    @JvmStatic
    fun getStoredInt(key: String): Int = getPrefs().getInt(key, -1)

    // booleans
    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        getPrefs().edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun saveBoolean(key: String, value: Boolean) = putBoolean(key, value)

    @JvmStatic
    fun setFlag(key: String, value: Boolean) = putBoolean(key, value)

    @JvmStatic
    fun writeFlag(key: String, value: Boolean) = putBoolean(key, value)

    @JvmStatic
    fun setBoolPref(key: String, value: Boolean) = putBoolean(key, value)

    @JvmStatic
    fun writeBoolean(key: String, value: Boolean) = putBoolean(key, value)

    @JvmStatic
    fun putBooleanPref(key: String, value: Boolean) = putBoolean(key, value)

    @JvmStatic
    fun saveFlag(key: String, value: Boolean) = putBoolean(key, value)

    @JvmStatic
    fun getBoolean(context: Context?, key: String): Boolean = getBoolean(key)

    /** True once anything is stored under [key]. */
    @JvmStatic
    fun isSet(key: String): Boolean = hasPref(key)

    @JvmStatic
    fun putPrefBoolean(key: String, value: Boolean) = putBoolean(key, value)

    @JvmStatic
    fun saveBooleanPref(key: String, value: Boolean) = putBoolean(key, value)

    /** A missing key reads as false unless a default is given. */
    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, defValue: Boolean = false): Boolean = getPrefs().getBoolean(key, defValue)

    @JvmStatic
    fun readBoolean(key: String): Boolean = getBoolean(key)

    /** As AppPrefs.readFlag: a missing key reads as true (flags such as a first-use guide). */
    @JvmStatic
    fun readFlag(key: String): Boolean = AppPrefs.readFlag(key)

    @JvmStatic
    fun readFlagWithDefault(key: String, defValue: Boolean): Boolean = getBoolean(key, defValue)

    @JvmStatic
    fun getFlag(key: String): Boolean = getBoolean(key)

    @JvmStatic
    fun hasFlag(key: String): Boolean = getBoolean(key)

    @JvmStatic
    fun isFlagOn(key: String): Boolean = getBoolean(key)

    @JvmStatic
    fun isFlagSet(key: String): Boolean = getBoolean(key)

    @JvmStatic
    fun loadFlag(key: String): Boolean = getBoolean(key)

    @JvmStatic
    fun readBooleanFlag(key: String): Boolean = getBoolean(key)

    @JvmStatic
    fun getPrefBoolean(key: String): Boolean = getBoolean(key)

    @JvmStatic
    fun getBoolPref(key: String): Boolean = getBoolean(key)

    @JvmStatic
    fun getBooleanPref(key: String): Boolean = getBoolean(key)

    @JvmStatic
    fun getBooleanSp(key: String): Boolean = getBoolean(key)

    @JvmStatic
    fun getStoredBoolean(key: String): Boolean = getBoolean(key)

    @JvmStatic
    fun isPrefEnabled(key: String): Boolean = getBoolean(key)

    @JvmStatic
    fun isFeatureEnabled(key: String): Boolean = getBoolean(key)

    @JvmStatic
    fun isEnabled(key: String): Boolean = getBoolean(key)

    @JvmStatic
    fun readSettingFlag(key: String): Boolean = getBoolean(key)

    @JvmStatic
    fun getSettingFlag(key: String): Boolean = getBoolean(key)

    /** Stored colour, or 0 when none is set (the viewer then writes its default colour). */
    @JvmStatic
    fun getColorPref(key: String): Int = getPrefs().getInt(key, 0)

    // ---------------------------------------------------------------- encoding of stored values

    private val appKey: SecretKeySpec by lazy {
        val digest = MessageDigest.getInstance("SHA-256").digest("app.background.CommonUtils".toByteArray())
        SecretKeySpec(digest.copyOf(16), "AES")
    }

    private fun cipher(mode: Int): Cipher =
        Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(mode, appKey, IvParameterSpec(ByteArray(16))) }

    /** Deterministic encoding of stored data (the same text always gives the same value). */
    @JvmStatic
    fun encode(text: String?): String {
        if (text == null) return ""
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /** Reverses [encode]; "" when the value was not written by it. */
    @JvmStatic
    fun decode(value: String?): String {
        if (value.isNullOrEmpty()) return ""
        return try {
            String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(value, Base64.NO_WRAP)), Charsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun encrypt(text: String?): String = encode(text)

    @JvmStatic
    fun encodeString(text: String?): String = encode(text)

    @JvmStatic
    fun encryptAccount(text: String?): String = encode(text)

    /** Encoded literals of other origin give "" here. */
    @JvmStatic
    fun decodeString(value: String?): String = decode(value)

    @JvmStatic
    fun normalizeDeviceId(deviceId: String?): String = decode(deviceId).ifEmpty { deviceId ?: "" }

    /** AES/CBC with PKCS5 padding; the IV is the first 16 bytes of [data]. */
    @JvmStatic
    fun decrypt(data: ByteArray, key: ByteArray): ByteArray {
        val c = Cipher.getInstance("AES/CBC/PKCS5Padding")
        c.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(data, 0, 16))
        return c.doFinal(data, 16, data.size - 16)
    }

    /** Ink strokes (JSON) as stored in a drawing's strokes column: Base64 of the UTF-8 JSON. */
    @JvmStatic
    fun encodeStrokes(json: String): String = Base64.encodeToString(json.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    @JvmStatic
    fun decodeStrokes(strokes: String?): String {
        if (strokes.isNullOrEmpty()) return ""
        return try {
            String(Base64.decode(strokes, Base64.NO_WRAP), Charsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun convertStrokes(strokes: String?): String = decodeStrokes(strokes)

    /** Log text sent with an error report: Base64 of the UTF-8 text. */
    @JvmStatic
    fun encodeLog(text: String?): String = Base64.encodeToString((text ?: "").toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    /** Removes the stored login (type and data). */
    @JvmStatic
    fun clearSnsPrefs() {
        getPrefs().edit().remove("key_acc_sns_type").remove("key_acc_sns_data").apply()
    }

    @JvmStatic
    fun clearAccountPrefs() = clearSnsPrefs()

    /** Device ids are kept encoded on the device (DeviceInfo); the server gets the plain id. */
    @JvmStatic
    fun encodeDeviceId(deviceId: String?): String = normalizeDeviceId(deviceId)

    @JvmStatic
    fun formatDeviceId(deviceId: String?): String = normalizeDeviceId(deviceId)

    /** Reads a value stored with [encode]. */
    @JvmStatic
    fun loadEncoded(key: String): String = decode(getString(key))

    /**
     * Value of [key] kept in the app-key form, moved into the keystore form ([SecureStore]).
     * Returns the plain value, or "" when the stored value is not in the app-key form.
     */
    @JvmStatic
    fun getEncryptedValue(key: String): String {
        val plain = decode(getString(key))
        if (plain.isNotEmpty()) putSecureString(key, plain)
        return plain
    }

    /** Stores [value] through the keystore ([SecureStore]); null removes it. */
    @JvmStatic
    fun putSecureString(key: String, value: String?) {
        if (value == null) {
            getPrefs().edit().remove(key).apply()
            return
        }
        putString(key, SecureStore.encrypt(value))
    }

    /**
     * Plain value of [key]: keystore form first, else the app-key form older versions wrote.
     * A value that was app-key encoded before it was stored comes back decoded; "" when none.
     */
    @JvmStatic
    fun getSecureString(key: String): String {
        val stored = getString(key) ?: return ""
        val value = SecureStore.decrypt(stored).ifEmpty { stored }
        return decode(value).ifEmpty { if (value === stored) "" else value }
    }

    /**
     * The licence key the web-view coupling login builds from the licence server's token. This
     * build makes no licence key: always null, so the login goes on as when the server refuses.
     */
    @JvmStatic
    fun buildLicenseKey(activity: Activity, token: String): String? = null

    // ---------------------------------------------------------------- dates

    @JvmStatic
    fun now(): Date = Date()

    /**
     * [text] read with [pattern]; null when it is missing or can't be read. The result keeps the
     * unchecked nullability of the Java API (as SimpleDateFormat.parse), for callers that read it
     * inside a try as well as those that test for null.
     */
    @JvmStatic
    fun parseDate(text: String?, pattern: String) = Optional.ofNullable(parseDateOrNull(text, pattern)).orElse(null)

    private fun parseDateOrNull(text: String?, pattern: String): Date? {
        if (text.isNullOrEmpty()) return null
        // "Z" takes +0900; ISO offsets (+09:00, Z) are brought to that form
        val t = if (pattern.endsWith("Z")) normalizeZone(text) else text
        return try {
            SimpleDateFormat(pattern, Locale.US).parse(t)
        } catch (e: Exception) {
            null
        }
    }

    /** Forms the server writes dates in. */
    private val serverPatterns = arrayOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss.SSS",
        "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyyMMddHHmmss", "yyyyMMdd"
    )

    private fun normalizeZone(text: String): String =
        text.trim().replace(Regex("Z$"), "+0000").replace(Regex("([+-]\\d\\d):(\\d\\d)$"), "$1$2")

    private fun parseAny(text: String?): Date? {
        if (text.isNullOrEmpty()) return null
        val t = normalizeZone(text)
        for (p in serverPatterns) {
            val f = SimpleDateFormat(p, Locale.US).apply { isLenient = false }
            val pos = java.text.ParsePosition(0)
            val d = f.parse(t, pos)
            if (d != null && pos.index == t.length) return d
        }
        return null
    }

    /** A date the server wrote, in the app's stored form ([DATE_FORMAT]); null when it can't be read. */
    @JvmStatic
    fun parseDate(text: String?): String? = parseAny(text)?.let { formatDate(it) }

    /** A server date (payDate and the like); null when it can't be read. */
    @JvmStatic
    fun toDate(text: String?) = Optional.ofNullable(parseAny(text)).orElse(null)

    @JvmStatic
    fun toTimeMillis(date: Date): Long = date.time

    /** A stored date in the short form kept beside it (rentEndDateS); "" when it can't be read. */
    @JvmStatic
    fun toShortDate(text: String?): String =
        parseAny(text)?.let { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(it) } ?: ""

    /** A date string as shown to the user: "yyyy.MM.dd", with the time when it has one. */
    @JvmStatic
    fun formatDate(text: String?): String {
        val d = parseAny(text) ?: return text ?: ""
        val c = java.util.Calendar.getInstance().apply { time = d }
        val dateOnly = c.get(java.util.Calendar.HOUR_OF_DAY) == 0 && c.get(java.util.Calendar.MINUTE) == 0
        return SimpleDateFormat(if (dateOnly) "yyyy.MM.dd" else "yyyy.MM.dd HH:mm", Locale.US).format(d)
    }

    @JvmStatic
    @JvmOverloads
    fun formatDate(date: Date, pattern: String = DATE_FORMAT): String = SimpleDateFormat(pattern, Locale.US).format(date)

    @JvmStatic
    fun formatDate(time: Long): String = formatDate(Date(time))

    @JvmStatic
    fun getCurrentDate(): String = formatDate(Date())

    @JvmStatic
    fun getCurrentTime(): Long = System.currentTimeMillis()

    @JvmStatic
    fun formatTimestamp(time: Long): String = formatDate(Date(time))

    @JvmStatic
    fun toDateString(time: Long): String = formatDate(Date(time))

    /** A server date in the app's stored form; throws when it can't be read. */
    @JvmStatic
    fun toDateString(text: String?): String = parseDate(text) ?: throw IllegalArgumentException("date: $text")

    /** "mm:ss", or "h:mm:ss" from one hour on. */
    @JvmStatic
    fun formatTime(ms: Long): String {
        val total = (ms / 1000).coerceAtLeast(0)
        val h = total / 3600
        val m = total % 3600 / 60
        val s = total % 60
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s) else String.format(Locale.US, "%02d:%02d", m, s)
    }

    @JvmStatic
    fun formatTime(ms: Int): String = formatTime(ms.toLong())

    @JvmStatic
    fun formatCountdown(ms: Int): String = formatTime(ms.toLong())

    @JvmStatic
    fun formatCountdown(ms: Long): String = formatTime(ms)

    // ---------------------------------------------------------------- screen and device

    @JvmStatic
    fun getDisplayMetrics(context: Context = appContext): DisplayMetrics = context.resources.displayMetrics

    @JvmField
    var displayMetrics: DisplayMetrics? = null

    @JvmStatic
    fun setupDisplay(context: Context) {
        displayMetrics = getDisplayMetrics(context)
    }

    @JvmStatic
    @JvmOverloads
    fun getDensity(context: Context = appContext): Float = context.resources.displayMetrics.density

    @JvmStatic
    fun getDensityScale(context: Context?): Float = getDensity(context ?: appContext)

    @JvmStatic
    fun getDpScale(context: Context?): Float = getDensity(context ?: appContext)

    @JvmStatic
    fun getPenUnit(context: Context?): Float = getDensity(context ?: appContext)

    @JvmStatic
    fun getDimension(context: Context?): Float = getDensity(context ?: appContext)

    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * getDensity() + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())

    @JvmStatic
    @JvmOverloads
    fun getScreenWidth(context: Context = appContext): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    @JvmOverloads
    fun getScreenHeight(context: Context = appContext): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun screenWidth(): Int = getScreenWidth()

    @JvmStatic
    fun screenHeight(): Int = getScreenHeight()

    @JvmStatic
    fun getWindowHeight(): Int = getScreenHeight()

    @JvmStatic
    fun getMaxWidth(): Int = getScreenWidth()

    @JvmStatic
    fun getMaxHeight(): Int = getScreenHeight()

    @JvmStatic
    fun isApi21OrHigher(): Boolean = Build.VERSION.SDK_INT >= 21

    /** Fonts in res/font can be loaded (API 26 on). */
    @JvmStatic
    fun supportsFontResources(): Boolean = Build.VERSION.SDK_INT >= 26

    /** Shared media go to the app's media folder under scoped storage (API 29 on). */
    @JvmStatic
    fun useExternalMediaDirs(): Boolean = Build.VERSION.SDK_INT >= 29

    /** Height left for a view in landscape: the screen without the status bar. */
    @JvmStatic
    fun getLandscapeViewHeight(context: Context): Int =
        context.resources.displayMetrics.heightPixels - getStatusBarHeight()

    /** A folder [sub] under the app's external files (or [base] where there are none), created. */
    @JvmStatic
    fun getCachePath(context: Context, base: File, sub: String): String {
        val dir = File((context.getExternalFilesDir(null) ?: base).absolutePath + sub)
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }

    /** The device folds: it reports a hinge angle sensor. */
    @JvmStatic
    fun isFoldableDevice(): Boolean =
        Build.VERSION.SDK_INT >= 30 && appContext.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE)

    /** Android 8.0 (API 26) or later. */
    @JvmStatic
    fun isOreoOrLater(): Boolean = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O

    /** Smallest width of 600dp or more. */
    @JvmStatic
    fun isTablet(): Boolean = appContext.resources.configuration.smallestScreenWidthDp >= 600

    @JvmStatic
    fun isTabletLayout(): Boolean = isTablet()

    @JvmStatic
    fun isWideScreen(): Boolean = isTablet()

    @JvmStatic
    fun isPhoneLayout(): Boolean = !isTablet()

    @JvmStatic
    fun isLandscape(): Boolean =
        appContext.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    @JvmStatic
    fun isLandscapeMode(): Boolean = isLandscape()

    /** The screen's orientation as ActivityInfo's SCREEN_ORIENTATION_LANDSCAPE (0) or _PORTRAIT (1), as its caller counts. */
    @JvmStatic
    fun getOrientation(context: Context?): Int =
        if ((context ?: appContext).resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    private fun dimenPx(name: String): Int {
        val res = appContext.resources
        val id = res.getIdentifier(name, "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun getStatusBarHeight(): Int = dimenPx("status_bar_height")

    @JvmStatic
    fun statusBarHeight(activity: Activity?): Int = getStatusBarHeight()

    @JvmStatic
    fun getNavigationBarHeight(): Int = dimenPx("navigation_bar_height")

    @JvmStatic
    fun getBottomInset(): Int = getNavigationBarHeight()

    @JvmStatic
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    @JvmStatic
    fun deviceId(context: Context): String = getDeviceId(context)

    @JvmStatic
    fun currentDeviceId(context: Context): String = getDeviceId(context)

    @JvmStatic
    fun getAppVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    @JvmStatic
    fun getAppVersionName(context: Context): String = getAppVersion(context)

    @JvmStatic
    fun appVersion(context: Context?): String = getAppVersion(context ?: appContext)

    @JvmStatic
    fun getSystemBrightness(): Int = try {
        Settings.System.getInt(appContext.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
    } catch (e: Exception) {
        getDefaultBrightness()
    }

    @JvmStatic
    fun getDefaultBrightness(): Int = 128

    /** The system sets the brightness itself (automatic mode). */
    @JvmStatic
    fun isSystemBrightness(): Boolean = try {
        Settings.System.getInt(appContext.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) ==
            Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
    } catch (e: Exception) {
        false
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    @JvmStatic
    fun hideKeyboard(context: Context?, view: View?) {
        if (context == null || view == null) return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun isStylusEvent(event: MotionEvent): Boolean =
        event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS

    @JvmStatic
    fun isMultiTouch(event: MotionEvent): Boolean = event.pointerCount > 1

    // ---------------------------------------------------------------- files and paths

    /** Root directory of the app's files (external files folder), ending with "/". */
    @JvmStatic
    fun filesRoot(): String = (appContext.getExternalFilesDir(null) ?: appContext.filesDir).absolutePath + "/"

    /** Folder of the fonts ("fonts/" under the files root; user fonts go to its userfont/). */
    @JvmStatic
    fun getRootPath(): String = filesRoot() + "fonts/"

    @JvmStatic
    fun getBaseDir(): String = getRootPath()

    @JvmStatic
    fun getFontsDirPath(): String = getRootPath()

    @JvmStatic
    fun getBasePath(): String = filesRoot().trimEnd('/')

    /** The app's own folder on external storage (Android/data/<package>). */
    @JvmStatic
    fun getExternalDataDirectory(): String = File(filesRoot()).parent ?: filesRoot()

    @JvmStatic
    fun resolveSdCardPath(context: Context, sdCard: File): String {
        val dir = File(sdCard, "Android/data/" + context.packageName + "/files/ebook")
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }

    @JvmStatic
    fun isValidFile(file: File?): Boolean = file != null && file.exists() && file.length() > 0

    @JvmStatic
    fun deleteFile(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        return File(path).deleteRecursively()
    }

    @JvmStatic
    fun copyToFile(input: InputStream, target: File) {
        target.parentFile?.mkdirs()
        input.use { ins -> FileOutputStream(target).use { ins.copyTo(it) } }
    }

    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, path: String?): Boolean {
        if (bitmap == null || path == null) return false
        return try {
            File(path).parentFile?.mkdirs()
            FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Exception) {
            false
        }
    }

    /** Display name of a content or file uri. */
    @JvmStatic
    fun getFileName(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if (uri.scheme == "content") {
            context.contentResolver.query(uri, null, null, null, null)?.use { c ->
                val idx = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (idx >= 0 && c.moveToFirst()) return c.getString(idx)
            }
        }
        return uri.lastPathSegment?.substringAfterLast('/')
    }

    @JvmStatic
    fun formatFileSize(size: Long): String = String.format(Locale.US, "%.1f", size / 1024f / 1024f)

    @JvmStatic
    fun formatSize(size: Long): String = formatFileSize(size)

    // ---------------------------------------------------------------- images

    @Volatile
    private var loader: ImageLoader? = null

    @JvmStatic
    fun getImageLoader(context: Context): ImageLoader =
        loader ?: synchronized(this) {
            loader ?: ImageLoader.Builder(context.applicationContext).build().also { loader = it }
        }

    @JvmStatic
    fun imageLoader(context: Context): ImageLoader = getImageLoader(context)

    @JvmStatic
    fun readImage(path: String): Bitmap? = BitmapFactory.decodeFile(path)

    // ---------------------------------------------------------------- text and colours

    @JvmStatic
    fun truncate(max: Int, text: String?): String {
        if (text == null) return ""
        return if (text.length > max) text.substring(0, max) + "..." else text
    }

    @JvmStatic
    fun truncateTitle(max: Int, text: String?): String = truncate(max, text)

    @JvmStatic
    fun fromHtml(html: String?): Spanned = Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_LEGACY)

    @JvmStatic
    fun toHexColor(color: Int): String = String.format("#%06X", 0xFFFFFF and color)

    @JvmStatic
    fun toHexString(color: Int): String = toHexColor(color)

    @JvmStatic
    fun isDarkColor(color: Int): Boolean =
        (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) < 128

    @JvmStatic
    fun withAlpha(color: Int, alpha: Int): Int = (color and 0x00FFFFFF) or (alpha shl 24)

    @JvmStatic
    fun applyAlpha(color: Int, alpha: Int): Int = withAlpha(color, alpha)

    @JvmStatic
    fun toJson(value: Any?): String = Gson().toJson(value)

    @JvmStatic
    fun encodeParams(value: Any?): String = toJson(value)

    @JvmStatic
    fun serializeParams(value: Any?): String = toJson(value)

    // ---------------------------------------------------------------- TTS tables

    /** Speeds 0.1 .. 5.0 in steps of 0.1 (index 9 is 1.0). */
    @JvmField
    val speedValues: FloatArray = FloatArray(50) { (it + 1) / 10f }

    @JvmField
    val speedLabels: Array<String> = Array(50) { String.format(Locale.US, "%.1f", (it + 1) / 10f) }

    @JvmField
    val speedTable: FloatArray = speedValues

    @JvmField
    val sampleValues: FloatArray = speedValues

    @JvmField
    val labelsFirst: Array<String> = speedLabels

    /** Tones 0.5 .. 1.5 in steps of 0.1 (index 5 is 1.0). */
    @JvmField
    val toneValues: FloatArray = FloatArray(11) { (it + 5) / 10f }

    @JvmField
    val toneLabels: Array<String> = Array(11) { String.format(Locale.US, "%.1f", (it + 5) / 10f) }

    @JvmField
    val labelsSecond: Array<String> = toneLabels

    // ---------------------------------------------------------------- paths and text from the reader

    /** Decodes %-escapes of a file path or URL path (spaces, non-ASCII names). */
    @JvmStatic
    fun normalizePath(path: String?): String = if (path == null) "" else Uri.decode(path)

    @JvmStatic
    fun decodePath(path: String?): String = normalizePath(path)

    @JvmStatic
    fun toFilePath(path: String?): String = normalizePath(path)

    @JvmStatic
    fun resolveName(path: String?): String = normalizePath(path)

    @JvmStatic
    fun isPathEncoded(path: String?): Boolean = path != null && path.contains('%') && normalizePath(path) != path

    @JvmStatic
    fun hasEncoding(path: String?): Boolean = isPathEncoded(path)

    /**
     * A page script's text result (evaluateJavascript hands it over as a JSON string): runs of white
     * space collapsed to one space, trimmed, and the string's quotes taken off.
     */
    @JvmStatic
    fun normalizeText(text: String?): String = text?.replace(Regex("\\s+"), " ")?.trim()?.removeSurrounding("\"") ?: ""

    /** Turns \uXXXX escapes into their characters. */
    @JvmStatic
    fun unescapeUnicode(text: String): String =
        Regex("\\\\u([0-9a-fA-F]{4})").replace(text) { it.groupValues[1].toInt(16).toChar().toString() }

    /** An XPath the page script can take: starts with "/" and holds no line breaks. */
    @JvmStatic
    fun isValidXPath(xpath: String?): Boolean = !xpath.isNullOrEmpty() && xpath.startsWith("/") && !xpath.contains('\n')

    /** Escapes an XPath for a double-quoted JavaScript string. */
    @JvmStatic
    fun escapeXPath(xpath: String?): String = (xpath ?: "").replace("\\", "\\\\").replace("\"", "\\\"")

    /** Server text (may hold HTML) as plain text; [short] keeps the first 100 characters. */
    @JvmStatic
    fun formatText(text: String?, short: Boolean): String? {
        if (text == null) return null
        val plain = fromHtml(text.replace("\n", "<br>")).toString().trim()
        return if (short && plain.length > 100) plain.substring(0, 100) + "..." else plain
    }

    @JvmStatic
    fun formatMessage(text: String?, short: Boolean): String? = formatText(text, short)

    @JvmStatic
    fun formatSetting(color: Int): String = toHexColor(color)

    @JvmStatic
    fun getAlphaPercent(color: Int): Int = Math.ceil(Color.alpha(color) * 100 / 255.0).toInt()

    @JvmStatic
    fun applyTint(drawable: Drawable?, color: Int) {
        drawable?.mutate()?.setTint(color)
    }

    /** Ids of categories (cat1), joined with ",". */
    @JvmStatic
    fun getCategoryListToString(categories: List<CategoryRecord>?): String =
        categories?.joinToString(",") { it.cat1.toString() } ?: ""

    @JvmStatic
    fun joinCategoryIds(categories: List<CategoryRecord>?): String = getCategoryListToString(categories)

    @JvmStatic
    fun joinIds(categories: List<CategoryRecord>?): String = getCategoryListToString(categories)

    @JvmStatic
    fun listToJson(categories: List<CategoryRecord>?): String = getCategoryListToString(categories)

    /** The parts of a ","-joined id list; empty for null or "". */
    @JvmStatic
    fun splitCsv(text: String?): ArrayList<String> =
        if (text.isNullOrEmpty()) ArrayList() else ArrayList(text.split(",").map { it.trim() }.filter { it.isNotEmpty() })

    @JvmStatic
    fun splitIds(text: String?): ArrayList<String> = splitCsv(text)

    @JvmStatic
    fun parseIdList(text: String?): ArrayList<String> = splitCsv(text)

    @JvmStatic
    fun jsonToList(text: String?): ArrayList<String> = splitCsv(text)

    // ---------------------------------------------------------------- time labels (audio)

    /** Remaining time as "h시간 m분" (or "m분 s초" under an hour); [short] gives "h:mm:ss". */
    @JvmStatic
    fun formatDuration(ms: Long, short: Boolean): String {
        val total = (ms / 1000).coerceAtLeast(0)
        val h = total / 3600
        val m = total % 3600 / 60
        val sec = total % 60
        if (short) return String.format(Locale.US, "%d:%02d:%02d", h, m, sec)
        return if (h > 0) "${h}시간 ${m}분" else "${m}분 ${sec}초"
    }

    @JvmStatic
    fun formatDuration(ms: Float, short: Boolean): String = formatDuration(ms.toLong(), short)

    @JvmStatic
    fun formatRemaining(ms: Long, short: Boolean): String = formatDuration(ms, short)

    @JvmStatic
    fun formatRemaining(ms: Float, short: Boolean): String = formatDuration(ms.toLong(), short)

    // ---------------------------------------------------------------- more screen and window facts

    @JvmField
    var displayState: DisplayMetrics? = null

    @JvmStatic
    fun getDisplayState(context: Context): DisplayMetrics = getDisplayMetrics(context)

    @JvmStatic
    fun getScreenSize(): Point = Point(getScreenWidth(), getScreenHeight())

    @JvmStatic
    fun toSizePair(size: Point): Pair<Int, Int> = Pair(size.x, size.y)

    @JvmStatic
    fun prepareLayout() = setupDisplay(appContext)

    /** Margin at the screen edges (the system back gesture) where page taps are ignored. */
    @JvmStatic
    fun isEdgeTouch(event: MotionEvent): Boolean {
        val margin = dpToPx(20f)
        return event.x < margin || event.x > getScreenWidth() - margin
    }

    @JvmStatic
    fun getInsetThreshold(): Int = dpToPx(48f)

    @JvmStatic
    fun hasCutout(activity: Activity?): Boolean =
        Build.VERSION.SDK_INT >= 28 && activity?.window?.decorView?.rootWindowInsets?.displayCutout != null

    @JvmStatic
    fun hasNavigationBar(activity: Activity?): Boolean {
        if (activity == null) return false
        val id = activity.resources.getIdentifier("config_showNavigationBar", "bool", "android")
        return (id > 0 && activity.resources.getBoolean(id)) || getNavigationBarHeight() > 0
    }

    /** Samsung DeX desktop mode, read from the configuration where the platform has it. */
    @JvmStatic
    fun isInDexMode(): Boolean = try {
        val config = appContext.resources.configuration
        val cls = config.javaClass
        cls.getField("semDesktopModeEnabled").getInt(config) == cls.getField("SEM_DESKTOP_MODE_ENABLED").getInt(cls)
    } catch (e: Exception) {
        false
    }

    /** Device default for two pages side by side: tablets. */
    @JvmStatic
    fun isTwoPageDefault(): Boolean = isTablet()

    @JvmStatic
    fun isDualPageEnabled(): Boolean = isTablet()

    @JvmStatic
    fun isTwoPageLayout(): Boolean = isTablet() && isLandscape()

    @JvmStatic
    fun getTwoPageType(): Int = if (isTwoPageDefault()) 1 else 0

    @JvmStatic
    fun isLandscapeSetting(): Boolean = isLandscape()

    /** Font style index the reader settings reset to. */
    @JvmStatic
    fun getFontStyleIndex(): Int = 0

    /** Drawing is on whenever a drawing tool is active; there is no separate switch. */
    @JvmStatic
    fun isDrawingEnabled(): Boolean = true

    @JvmStatic
    fun getBrightnessLevel(): Int = getSystemBrightness()

    /** The current orientation as an ActivityInfo.SCREEN_ORIENTATION_* value, to lock it. */
    @JvmStatic
    fun getOrientationValue(context: Context): Int {
        @Suppress("DEPRECATION")
        val rotation = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation
        val landscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        return when {
            landscape && rotation == Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            landscape -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            rotation == Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /** The orientation the viewer lock stored (AL_ORIENTATION_VIEWER_VALUE), else the current one. */
    @JvmStatic
    fun getScreenOrientation(activity: Activity): Int =
        if (hasPref("AL_ORIENTATION_VIEWER_VALUE")) getInt("AL_ORIENTATION_VIEWER_VALUE") else getOrientationValue(activity)

    /** Status and navigation bars in the page colour, with dark icons on a light page. */
    @JvmStatic
    fun applyWindowTheme(window: Window?, dark: Boolean, backgroundColor: Int?) {
        if (window == null) return
        val color = backgroundColor ?: if (dark) Color.BLACK else Color.WHITE
        window.statusBarColor = color
        window.navigationBarColor = color
        WindowCompat.getInsetsController(window, window.decorView).apply {
            val light = !isDarkColor(color)
            isAppearanceLightStatusBars = light
            isAppearanceLightNavigationBars = light
        }
    }

    /** Full-screen dialog window: no title space, matching the screen, system bars hidden. */
    @JvmStatic
    fun setFullScreenWindow(window: Window?) {
        if (window == null) return
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    @JvmStatic
    fun setupWindow(window: Window?) = setFullScreenWindow(window)

    @JvmStatic
    fun applyWindowFlags(window: Window?) = setFullScreenWindow(window)

    /** Redraws the whole window (an e-ink full refresh). */
    @JvmStatic
    fun refreshEinkScreen(activity: Activity?) {
        activity?.window?.decorView?.invalidate()
    }

    @JvmStatic
    fun requestRefresh(activity: Activity?) = refreshEinkScreen(activity)

    @JvmStatic
    fun refreshWindow(activity: Activity?) = refreshEinkScreen(activity)

    @JvmStatic
    fun onDialogDismissed(activity: Activity?) = refreshEinkScreen(activity)

    // ---------------------------------------------------------------- TTS support

    /** The on-device AI voice needs a 64-bit CPU. */
    @JvmStatic
    fun isAiTtsSupported(): Boolean =
        Build.SUPPORTED_64_BIT_ABIS.isNotEmpty() || (System.getProperty("os.arch") ?: "").contains("64")

    @JvmStatic
    fun isTtsSupported(): Boolean = isAiTtsSupported()

    @JvmStatic
    fun supportsServiceTts(): Boolean = isAiTtsSupported()

    @JvmStatic
    fun isAppTtsAllowed(): Boolean = isAiTtsSupported()

    @JvmStatic
    fun hasTtsVoice(): Boolean = isAiTtsSupported()

    // ---------------------------------------------------------------- files of the app

    /** Installed from the Play Store. */
    @JvmStatic
    fun isAndroidStoreBuild(): Boolean = try {
        val pm = appContext.packageManager
        val installer = if (Build.VERSION.SDK_INT >= 30) pm.getInstallSourceInfo(appContext.packageName).installingPackageName
        else @Suppress("DEPRECATION") pm.getInstallerPackageName(appContext.packageName)
        installer == "com.android.vending"
    } catch (e: Exception) {
        false
    }

    /** Files under [path] that [filter] accepts, leaving out names containing any of [excludes]; sub-folders included. */
    @JvmStatic
    fun getFileList(path: String, filter: FilenameFilter, excludes: Array<String>): ArrayList<File> {
        val out = ArrayList<File>()
        File(path).walkTopDown().filter { it.isFile }.forEach { f ->
            if (filter.accept(f.parentFile, f.name) && excludes.none { f.absolutePath.contains(it) }) out.add(f)
        }
        return out
    }

    /** A white screen-size bitmap for pages that could not be decoded. */
    @JvmStatic
    fun createFallbackBitmap(context: Context): Bitmap? = try {
        val dm = context.resources.displayMetrics
        Bitmap.createBitmap(dm.widthPixels.coerceAtLeast(1), dm.heightPixels.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            .apply { eraseColor(Color.WHITE) }
    } catch (e: OutOfMemoryError) {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
    }

    /** Copies the content at [uri] into [subDir] under the root path; returns the new file's path. */
    @JvmStatic
    fun copyToDir(context: Context, uri: Uri?, subDir: String, overwrite: Boolean): String {
        val name = getFileName(context, uri)?.substringAfterLast('/')?.takeIf { it.isNotEmpty() && it != "." && it != ".." } ?: "file"
        val dir = File(filesRoot() + subDir)
        if (!dir.exists()) dir.mkdirs()
        var target = File(dir, name)
        if (target.exists() && !overwrite) {
            var n = 1
            val base = name.substringBeforeLast('.')
            val ext = if (name.contains('.')) "." + name.substringAfterLast('.') else ""
            while (target.exists()) target = File(dir, "$base($n)$ext").also { n++ }
        }
        context.contentResolver.openInputStream(uri!!)!!.use { copyToFile(it, target) }
        return target.absolutePath
    }

    @JvmStatic
    fun copyToDirectory(context: Context, uri: Uri?, subDir: String, overwrite: Boolean): String =
        copyToDir(context, uri, subDir, overwrite)

    /** Copies a local file or downloads a URL to [dest]; an existing [dest] stays unless [overwrite]. */
    @JvmStatic
    fun copyFile(src: String?, dest: String?, overwrite: Boolean): Boolean {
        if (src.isNullOrEmpty() || dest.isNullOrEmpty()) return false
        val target = File(dest)
        if (target.exists() && !overwrite) return true
        return try {
            val input = if (src.startsWith("http://") || src.startsWith("https://")) URL(src).openStream()
            else File(src.removePrefix("file://")).inputStream()
            copyToFile(input, target)
            true
        } catch (e: Exception) {
            false
        }
    }

    /** Adds [file] (a folder with its content) to [zip] under its own name. */
    @JvmStatic
    fun addToZip(file: File, zip: ZipOutputStream) {
        val base = file.parentFile
        file.walkTopDown().filter { it.isFile }.forEach { f ->
            zip.putNextEntry(ZipEntry(if (base == null) f.name else f.relativeTo(base).path))
            f.inputStream().use { it.copyTo(zip) }
            zip.closeEntry()
        }
    }

    /** Lets the system (the device's library and launcher) know the book file, by a media scan. */
    @JvmStatic
    fun registerBookFile(context: Context, path: String?, bookKey: String?, notify: Boolean) {
        if (path.isNullOrEmpty() || !File(path).exists()) return
        MediaScannerConnection.scanFile(context.applicationContext, arrayOf(path), null, null)
    }

    @JvmStatic
    fun updateRecentBook(context: Context, path: String?, bookKey: String?, notify: Boolean) =
        registerBookFile(context, path, bookKey, notify)

    /** Makes sure the folder of a purchased book's file exists; returns the file. */
    @JvmStatic
    fun prepareBookFile(ebookId: String?, path: String?, create: Boolean): File? {
        if (path.isNullOrEmpty()) return null
        val file = File(path)
        if (create) file.parentFile?.mkdirs()
        return file
    }

    /** Unpacks the archive [zip] into [dir], keeping its folders. */
    @JvmStatic
    fun unzip(zip: File, dir: File) {
        java.util.zip.ZipInputStream(zip.inputStream()).use { zin ->
            val root = dir.canonicalPath + File.separator
            generateSequence { zin.nextEntry }.filter { !it.isDirectory && File(dir, it.name).canonicalPath.startsWith(root) }.forEach { entry ->
                File(dir, entry.name).apply { parentFile?.mkdirs() }.outputStream().use { zin.copyTo(it) }
            }
        }
    }

    /** Cover image of a book: next to a book file, or under covers/ of the root path for an item id. */
    @JvmStatic
    fun getCoverFile(source: String?, simpleFolder: Boolean): File {
        val base = if (source != null && source.startsWith("/")) source else filesRoot() + "covers/" + source
        return File(if (simpleFolder) "$base.c.jpeg" else "$base.cover.jpeg")
    }

    /** Downloads [url] into [getCoverFile] in the background. */
    @JvmStatic
    fun downloadCover(context: Context, source: String?, url: String?, simpleFolder: Boolean) {
        if (url.isNullOrEmpty()) return
        val target = getCoverFile(source, simpleFolder)
        Thread { copyFile(url, target.absolutePath, true) }.start()
    }

    /** Cached copy of an image URL under the app's cache folder. */
    @JvmStatic
    fun getCacheFile(context: Context, url: String?): File {
        val name = MessageDigest.getInstance("MD5").digest((url ?: "").toByteArray())
            .joinToString("") { String.format("%02x", it) }
        val dir = File(context.cacheDir, "images")
        if (!dir.exists()) dir.mkdirs()
        return File(dir, name)
    }

    @JvmStatic
    fun cacheFile(context: Context, url: String?): File = getCacheFile(context, url)

    @JvmStatic
    fun resolveCacheFile(context: Context, url: String?): File = getCacheFile(context, url)

    @JvmStatic
    fun getCoverCacheFile(context: Context, url: String?): File = getCacheFile(context, url)

    @JvmStatic
    fun localFile(path: String, simpleFolder: Boolean): File = getCoverFile(path, simpleFolder)

    /** A copy no larger than 512 px a side, for notifications and the media session. */
    @JvmStatic
    fun toBitmap(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) return null
        val max = maxOf(bitmap.width, bitmap.height)
        if (max <= 512) return bitmap
        val scale = 512f / max
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true)
    }

    @JvmField
    var imageCache: MemoryCache? = null

    @JvmStatic
    fun createImageCache(context: Context): MemoryCache = imageCache ?: MemoryCache.Builder(context).build()

    /** Display facts the bookshelf lays its grid out with. */
    @JvmStatic
    fun initAppState(activity: Activity?) {
        if (activity != null) setupDisplay(activity)
    }

    /** Debug trace of the calling place (logged only with debug logs on). */
    @JvmStatic
    fun trace() {
        if (AppConstants.logLevel > 0) android.util.Log.d("trace", Throwable().stackTrace.getOrNull(1)?.toString() ?: "")
    }
}

/** The dialogs' `context.setPrefBoolean(key, value)`: the default preferences that [CommonUtils.getBoolean] reads. */
fun Context.setPrefBoolean(key: String, value: Boolean) = CommonUtils.putBoolean(key, value)
