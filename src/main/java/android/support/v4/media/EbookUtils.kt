package android.support.v4.media

import android.content.Context
import android.media.MediaMetadataRetriever

import app.background.CommonUtils
import app.background.DeviceModel
import app.book.query.BookInfoBundle
import app.data.TextRecord
import java.io.File
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element
import org.xml.sax.InputSource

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

    /**
     * The chapters of an audiobook folder (savePath), in spine order of its package file (opfPath,
     * else the rootfile named in META-INF/container.xml): per audio item of the manifest, title = the
     * file's path under savePath, url = its chapter title (the nav/NCX label, else the file name),
     * timestamp = its length in ms (the item's media:duration, else the file's own).
     */
    @JvmStatic
    fun getAudioSpinefile(bookInfo: BookInfoBundle?): ArrayList<TextRecord> {
        val list = ArrayList<TextRecord>()
        val base = bookInfo?.bookInfoRecord?.savePath ?: return list
        val dir = File(base)
        var opf = File(bookInfo.bookInfoRecord.opfPath)
        if (!opf.isFile) {
            val container = File(dir, "META-INF/container.xml")
            if (!container.isFile) return list
            val path = (parseXml(container).getElementsByTagName("rootfile").item(0) as? Element)?.getAttribute("full-path")
            opf = File(dir, path ?: return list)
            if (!opf.isFile) return list
        }
        val doc = parseXml(opf)
        val hrefs = HashMap<String, String>()
        val durations = HashMap<String, String>()
        var navHref: String? = null
        val items = doc.getElementsByTagName("item")
        for (i in 0 until items.length) {
            val item = items.item(i) as Element
            if (item.getAttribute("media-type").startsWith("audio/")) hrefs[item.getAttribute("id")] = item.getAttribute("href")
            if (item.getAttribute("properties").contains("nav") || item.getAttribute("media-type") == "application/x-dtbncx+xml") navHref = item.getAttribute("href")
        }
        val metas = doc.getElementsByTagName("meta")
        for (i in 0 until metas.length) {
            val meta = metas.item(i) as Element
            if (meta.getAttribute("property") == "media:duration") durations[meta.getAttribute("refines").removePrefix("#")] = meta.textContent.trim()
        }
        val labels = HashMap<String, String>()
        navHref?.let { File(opf.parentFile, it) }?.takeIf { it.isFile }?.let { nav ->
            val navDoc = parseXml(nav)
            for (tag in arrayOf("a", "navPoint")) {
                val points = navDoc.getElementsByTagName(tag)
                for (i in 0 until points.length) {
                    val point = points.item(i) as Element
                    val src = if (tag == "a") point.getAttribute("href")
                        else (point.getElementsByTagName("content").item(0) as? Element)?.getAttribute("src") ?: ""
                    val label = if (tag == "a") point.textContent else point.getElementsByTagName("text").item(0)?.textContent
                    if (src.isNotEmpty() && label != null) labels.putIfAbsent(File(nav.parentFile, src.substringBefore('#')).canonicalPath, label.trim())
                }
            }
        }
        val refs = doc.getElementsByTagName("itemref")
        for (i in 0 until refs.length) {
            val id = (refs.item(i) as Element).getAttribute("idref")
            val file = File(opf.parentFile, hrefs[id] ?: continue)
            list.add(TextRecord().apply {
                title = file.canonicalPath.removePrefix(dir.canonicalPath + File.separator)
                url = labels[file.canonicalPath] ?: file.nameWithoutExtension
                timestamp = durations[id]?.let { runCatching { clockToMillis(it) }.getOrNull() } ?: fileDuration(file)
            })
        }
        return list
    }

    private fun parseXml(file: File) = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .apply { setEntityResolver { _, _ -> InputSource(StringReader("")) } }.parse(file)

    /** A clock value "h:mm:ss.fff", "mm:ss" or "ss.f" in ms. */
    private fun clockToMillis(clock: String): Long =
        (clock.split(':').fold(0.0) { total, part -> total * 60 + part.toDouble() } * 1000).toLong()

    private fun fileDuration(file: File): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(file.path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
    }
}
