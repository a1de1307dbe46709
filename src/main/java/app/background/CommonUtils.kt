package app.background

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import android.provider.Settings
import android.text.Html
import android.text.Spanned
import android.util.Base64
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import coil.ImageLoader
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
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
    val appContext: Context
        get() = AppPrefs.appContext

    @JvmStatic
    fun context(): Context = AppPrefs.appContext

    @JvmStatic
    fun getContext(): Context = AppPrefs.appContext

    // ---------------------------------------------------------------- preferences

    /** The app's default preferences file (packageName_preferences). */
    @JvmStatic
    fun getPrefs(): SharedPreferences = AppPrefs.prefs.value

    @JvmStatic
    fun getPreferences(): SharedPreferences = getPrefs()

    @JvmStatic
    fun getSharedPrefs(): SharedPreferences = getPrefs()

    @JvmStatic
    fun prefs(): SharedPreferences = getPrefs()

    /** Preferences are opened lazily; these only make sure the store is reachable. */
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
    fun getString(key: String): String? = getPrefs().getString(key, null)

    @JvmStatic
    fun getStringOrNull(key: String): String? = getString(key)

    @JvmStatic
    fun readString(key: String): String? = getString(key)

    @JvmStatic
    fun loadString(key: String): String? = getString(key)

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
    fun putPrefBoolean(key: String, value: Boolean) = putBoolean(key, value)

    @JvmStatic
    fun saveBooleanPref(key: String, value: Boolean) = putBoolean(key, value)

    /** A missing key reads as false unless a default is given. */
    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, defValue: Boolean = false): Boolean = getPrefs().getBoolean(key, defValue)

    @JvmStatic
    fun readBoolean(key: String): Boolean = getBoolean(key)

    @JvmStatic
    fun readFlag(key: String): Boolean = getBoolean(key)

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

    /** Stored colour, or -1 when none is set. */
    @JvmStatic
    fun getColorPref(key: String): Int = getPrefs().getInt(key, -1)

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

    @JvmStatic
    fun encodeDeviceId(deviceId: String?): String = encode(deviceId)

    @JvmStatic
    fun formatDeviceId(deviceId: String?): String = encode(deviceId)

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

    // ---------------------------------------------------------------- dates

    @JvmStatic
    fun now(): Date = Date()

    @JvmStatic
    @JvmOverloads
    fun parseDate(text: String?, pattern: String = DATE_FORMAT): Date? {
        if (text.isNullOrEmpty()) return null
        return try {
            SimpleDateFormat(pattern, Locale.US).parse(text)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    @JvmOverloads
    fun formatDate(date: Date, pattern: String = DATE_FORMAT): String = SimpleDateFormat(pattern, Locale.US).format(date)

    @JvmStatic
    fun formatDate(time: Long): String = formatDate(Date(time))

    @JvmStatic
    fun getCurrentDate(): String = formatDate(Date())

    @JvmStatic
    fun currentDate(): String = formatDate(Date())

    @JvmStatic
    fun getCurrentDateTime(): String = formatDate(Date())

    @JvmStatic
    fun currentDateTime(): String = formatDate(Date())

    @JvmStatic
    fun getCurrentTimestamp(): String = formatDate(Date())

    @JvmStatic
    fun currentTimestamp(): String = formatDate(Date())

    @JvmStatic
    fun nowDateTime(): String = formatDate(Date())

    @JvmStatic
    fun nowString(): String = formatDate(Date())

    @JvmStatic
    fun currentDateString(): String = formatDate(Date())

    @JvmStatic
    fun getCurrentSyncDate(): String = formatDate(Date())

    @JvmStatic
    fun getCurrentTime(): Long = System.currentTimeMillis()

    @JvmStatic
    fun currentReadDate(): Date = Date()

    @JvmStatic
    fun formatTimestamp(date: Date): String = formatDate(date)

    @JvmStatic
    fun toDateString(date: Date): String = formatDate(date)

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

    @JvmStatic
    fun getOrientation(context: Context?): Int = (context ?: appContext).resources.configuration.orientation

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
    fun normalizeDeviceId(deviceId: String?): String = decode(deviceId).ifEmpty { deviceId ?: "" }

    @JvmStatic
    fun getAppVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    @JvmStatic
    fun getAppVersionName(context: Context): String = getAppVersion(context)

    @JvmStatic
    fun appVersion(context: Context): String = getAppVersion(context)

    @JvmStatic
    fun getSystemBrightness(): Int = try {
        Settings.System.getInt(appContext.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
    } catch (e: Exception) {
        getDefaultBrightness()
    }

    @JvmStatic
    fun getDefaultBrightness(): Int = 128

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

    /** Root directory of the app's files, ending with "/". */
    @JvmStatic
    fun getRootPath(): String = (appContext.getExternalFilesDir(null) ?: appContext.filesDir).absolutePath + "/"

    @JvmStatic
    fun getBaseDir(): String = getRootPath()

    @JvmStatic
    fun getBasePath(): String = getRootPath().trimEnd('/')

    @JvmStatic
    fun getExternalDataDirectory(): String = getRootPath()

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
}
