/*
 * Collects unrelated callback implementations in one class. Several of its overrides have empty
 * bodies. The subtitle methods share one set of nine MIME types: supportsFormat tests membership,
 * while getFormatMode and createDecoder throw for any type outside the set, so callers test
 * support first. Other members adjust view padding from window insets, compare remote and local
 * version numbers, rewrite a WorkSpec column during migration and wrap component descriptions. The
 * companion holds stateless helpers: a binary search over sorted newline-separated entries,
 * encoding of protocol names as length-prefixed bytes, path parsing, chain construction and a
 * one-segment Path.
 */
package app.subtitle

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Path
import android.view.View
import androidx.core.view.WindowInsetsCompat
import buffers.BookViewer
import buffers.Buffer2
import callbacks.InsetsListener
import catalog.BookInfo2
import com.google.firebase.components.ComponentRegistrar
import components.ComponentInfo
import core.ContextHolder
import app.audiobook.playback.SqliteDatabase
import dvb.DvbDecoder
import gestures.SingleFlingListener
import headers.HeaderMap
import hooks.MigrationHook
import app.imagefilter.ColorAdjuster
import insets.InsetPadding
import insets.PendingSelection
import listeners.ButtonClickListener
import listeners.CheckChangeListener
import media.BookmarkDeleteCallback
import media.BookshelfListModel
import media.DelayedAction
import media.PageView
import media.SubtitleSink
import modules.FontSelectionListener
import modules.VersionSource
import okhttp3.Protocol
import okio.ByteString
import pages.PageInfo
import resolvers.ValueResolver
import ssa.SsaDecoder
import subrip.SubripDecoder
import subtitles.SubtitleDecoderFactory
import ttml.TtmlDecoder
import tx3g.Tx3gDecoder
import versions.PurchaseSortItem
import java.io.EOFException
import java.io.File
import java.io.Serializable
import java.util.Objects

class SubtitleSupport : ValueResolver, BookmarkDeleteCallback, FontSelectionListener, SubtitleDecoderFactory, BookInfo2, PendingSelection, MigrationHook, androidx.profileinstaller.c_2, InsetsListener, ButtonClickListener {

    /**
     * Always returns null, whatever the state of the object.
     */
    override fun readText(): String? = null

    // Lazily creates the shared instance with double-checked locking.
    fun getInstance(wrapper: ContextWrapper): ContextHolder {
        val current = ContextHolder.instance
        // The unlocked first read skips synchronization once the instance exists. The second read
        // inside the lock stops two threads that both saw null from each creating one. After the
        // first creation, later `wrapper` arguments are ignored.
        if (current == null) {
            synchronized(this) {
                var created = ContextHolder.instance
                if (created == null) {
                    created = ContextHolder(wrapper)
                    ContextHolder.instance = created
                }
                return created
            }
        }
        return current
    }

    override fun selectVersion(context: Context, authority: String, reslover: VersionSource): PurchaseSortItem {
        val item = PurchaseSortItem()
        // The remote number is read first because it decides the flag passed to getLocalVersion.
        // The flag is false when a remote version exists and true when remote is 0.
        val remotePkg = reslover.getRemoteVersion(context, authority)
        item.primary = remotePkg

        var localPkg = 0
        if (remotePkg != 0) {
            localPkg = reslover.getLocalVersion(context, authority, false)
            item.secondary = localPkg
        } else {
            localPkg = reslover.getLocalVersion(context, authority, true)
            item.secondary = localPkg
        }

        // Remote 3 and local 2 give -1. Remote 4 and local 4 also give -1, since ties favour
        // remote. Remote 0 and local 5 give 1. Both 0 give 0.
        item.result = when {
            remotePkg == 0 && localPkg == 0 -> 0
            remotePkg >= localPkg -> -1
            else -> 1
        }

        return item
    }

    override fun d(item: Int, medium: Serializable?) {}

    override fun release() {
    }

    override fun onApplyInsets(
        view: View,
        insets: WindowInsetsCompat,
        padding: InsetPadding
    ): WindowInsetsCompat {
        // The inset values are added to `padding`, which is changed in place, so the sums stay in
        // that object after the call.
        padding.bottom += insets.a()
        // Apply the insets paddings to the view.
        val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val horizontalInsets = insets.b()
        val verticalInsets = insets.c()

        // In left-to-right layout, start is the left side and gets b(). In right-to-left layout,
        // start is the right side and gets c(). Either way the left edge always receives b() and
        // the right edge c().
        padding.start += if (isRtl) verticalInsets else horizontalInsets
        padding.end += if (isRtl) horizontalInsets else verticalInsets

        // Relative padding maps start and end by layout direction, which is why the values were
        // swapped above.
        view.setPaddingRelative(
            padding.start,
            padding.top,
            padding.end,
            padding.bottom
        )

        return insets
    }

    override fun supportsFormat(format: PageInfo): Boolean {
        val sampleMimeType = format.mimeType
        // Both `==` and Objects.equals are null-safe here. A null mimeType matches nothing and
        // returns false.
        return (sampleMimeType == "text/x-ssa")
        || Objects.equals(sampleMimeType, "text/vtt")
        || (sampleMimeType == "application/x-mp4-vtt")
        || Objects.equals(sampleMimeType, "application/x-subrip")
        || Objects.equals(sampleMimeType, "application/x-quicktime-tx3g")
        || Objects.equals(sampleMimeType, "application/pgs")
        || Objects.equals(sampleMimeType, "application/vobsub")
        || Objects.equals(sampleMimeType, "application/dvbsubs")
        || Objects.equals(sampleMimeType, "application/ttml+xml")
    }

    override fun acceptSink(sink: SubtitleSink?) {
    }

    override fun getFormatMode(format: PageInfo): Int {
        val sampleMimeType = format.mimeType
        // text/x-ssa, text/vtt, application/x-subrip and application/ttml+xml map to 1. The other
        // five supported types map to 2.
        return when (sampleMimeType) {
            "text/x-ssa" -> 1
            "text/vtt" -> 1
            "application/x-mp4-vtt" -> 2
            "application/x-subrip" -> 1
            "application/x-quicktime-tx3g" -> 2
            "application/pgs" -> 2
            "application/vobsub" -> 2
            "application/dvbsubs" -> 2
            "application/ttml+xml" -> 1
            else -> throw IllegalArgumentException("Unsupported MIME type: $sampleMimeType")
        }
    }

    override fun finish() {
    }

    override fun createDecoder(format: PageInfo): CheckChangeListener {
        val mimeType = format.mimeType
        val initData = format.initializationData
        // The SSA, tx3g, vobsub and DVB decoders receive the format's initialization data. The
        // other types are built without it.
        return when (mimeType) {
            "text/x-ssa" -> SsaDecoder(initData)
            "text/vtt" -> android.support.v4.media.session.q(18)
            "application/x-mp4-vtt" -> PageView(1)
            "application/x-subrip" -> SubripDecoder()
            "application/x-quicktime-tx3g" -> Tx3gDecoder(initData)
            "application/pgs" -> com.google.firebase.messaging.p_2(18)
            "application/vobsub" -> com.google.firebase.messaging.p_2(initData)
            "application/dvbsubs" -> DvbDecoder(initData)
            "application/ttml+xml" -> TtmlDecoder()
            else -> throw IllegalArgumentException("Unsupported MIME type: $mimeType")
        }
    }

    override fun writeEntry(month: Long, day: String) {
    }

    override fun migrate(db: SqliteDatabase) {
        // Only rows whose last_enqueue_time is exactly 0 are changed to -1. Running the statement
        // again changes nothing more.
        db.setLocale("UPDATE WorkSpec SET `last_enqueue_time` = -1" + " WHERE `last_enqueue_time` = 0")
    }

    override fun clearList(interfaces: Any?) {
        // The cast throws if the argument is null or not a MutableList. The list's own contents
        // are emptied, so every holder of that list sees it cleared.
        val mutableList = interfaces as MutableList<*>
        mutableList.clear()
    }

    override fun createOutput(
        dimen: Int,
        scaleCorrectionInvertedExclusionMaximum: Int
    ): BookshelfListModel {
        // Both arguments are ignored, and each call returns a new DelayedAction.
        return DelayedAction()
    }

    fun wrapComponents(componentRegistrar: ComponentRegistrar): List<ComponentInfo> {
        // Output has the same order and size as the registrar's list. A component with a non-null
        // name is rebuilt with a SingleFlingListener around that name and the component. A
        // component with a null name is returned unchanged.
        return (componentRegistrar.components as List<ComponentInfo>).map { component ->
            component.name?.let {
                val lazyName = SingleFlingListener(0, it, component)
                val componentInfo = ComponentInfo(
                    it,
                    component.interfaces,
                    component.dependencies,
                    component.instantiation,
                    component.type,
                    lazyName,
                    component.publishedEvents
                )
                componentInfo
            }
                 ?: component
        }
    }

    companion object {
        @JvmField
        var primaryInstance: SubtitleSupport? = null
        @JvmField
        var secondaryInstance: SubtitleSupport? = null

        // Binary search over newline-separated entries for the options joined with '.'.
        @JvmStatic
        fun findTrieMatch(bytes: ByteString, options: Array<ByteString>, optionsOffset1: Int): String? {
            // The window [offset, limit) always starts at an entry boundary. The data must be
            // sorted by unsigned byte value, with each entry ending in '\n', including the last.
            var limit = bytes.size
            var offset = 0
            while (offset < limit) {
                // Back up to the newline before the midpoint.
                var newlineOffset = (offset + limit) / 2
                // Walking back from the midpoint may stop at -1, which means the midpoint lies in
                // the first entry, so lineStart becomes 0.
                while (newlineOffset > -1 && bytes[newlineOffset] != '\n'.code.toByte()) {
                    newlineOffset--
                }
                val lineStart = newlineOffset + 1

                // Find the newline that ends this entry.
                var end = 1
                while (bytes[lineStart + end] != '\n'.code.toByte()) {
                    end++
                }
                val stringLimit = lineStart + end
                val lineLength = stringLimit - lineStart

                var optionsOffset = optionsOffset1
                var expectDot = false
                var optionByteIndex = 0
                var prefixIndex = 0
                var compareResult = 0
                // The target is the options from optionsOffset1 onward joined by dots. For
                // example, ["b","a"] from index 0 is read as "b.a" without building that string.
                while (true) {
                    val expectByte: Int
                    if (expectDot) {
                        expectByte = '.'.code
                        expectDot = false
                    } else {
                        // Masking with 0xff makes bytes above 0x7F compare as 128 to 255 rather
                        // than as negative numbers.
                        expectByte = options[optionsOffset][optionByteIndex].toInt() and 0xff
                    }
                    compareResult = expectByte - (bytes[lineStart + prefixIndex].toInt() and 0xff)
                    if (compareResult != 0) {
                        break
                    }
                    prefixIndex++
                    optionByteIndex++
                    if (prefixIndex == lineLength) {
                        break
                    }
                    if (options[optionsOffset].size != optionByteIndex) {
                        continue
                    }
                    if (optionsOffset == options.size - 1) {
                        break
                    }
                    // Move to the next option, separated by an implicit '.'.
                    optionsOffset++
                    expectDot = true
                    // Set to -1 because the dot uses up one matched byte, after which the
                    // increment above lands on index 0 of the next option.
                    optionByteIndex = -1
                }
                if (compareResult >= 0) {
                    // A positive difference means the target sorts after this entry, so the search
                    // continues just past its newline.
                    if (compareResult > 0) {
                        offset = stringLimit + 1
                        continue
                    }
                    // Compare the number of remaining option bytes and entry bytes.
                    val bytesRemaining = lineLength - prefixIndex
                    var optionsRemaining = options[optionsOffset].size - optionByteIndex
                    for (i in optionsOffset + 1 until options.size) {
                        optionsRemaining += options[i].size
                    }
                    if (optionsRemaining >= bytesRemaining) {
                        if (optionsRemaining <= bytesRemaining) {
                            // The returned text excludes the trailing newline.
                            return bytes.substring(lineStart, lineLength + lineStart)
                                .string(Charsets.UTF_8)
                        }
                        offset = stringLimit + 1
                        continue
                    }
                }
                // The target sorts before this entry, so the window is cut to end at the newline
                // before it.
                limit = newlineOffset
            }

            // Null means the window emptied without an entry matching.
            return null
        }

        @JvmStatic
        fun toAlpnProtocolNames(protocols: List<Protocol>): ArrayList<String> {
            // HTTP_1_0 is dropped. The remaining protocols keep their order, each as its
            // identifier string, such as "h2" or "http/1.1".
            return protocols
                .filterNot { it == Protocol.HTTP_1_0 }
                .mapTo(ArrayList()) { it.protocol }
        }

        @JvmStatic
        @Throws(EOFException::class)
        fun encodeProtocols(protocols: List<Protocol>): ByteArray {
            val candidate = toAlpnProtocolNames(protocols)
            val result = Buffer2()
            // Each name is preceded by its length written as a byte. ["h2", "http/1.1"] gives 2,
            // 'h', '2', 8 and then the eight bytes of "http/1.1", 12 bytes in all. The length is a
            // char count, which matches the byte count only for ASCII names.
            for (protocol in candidate) {
                result.writeByte(protocol.length)
                result.writeUtf8(protocol)
            }

            return result.readByteArray(result.size)
        }

        @JvmStatic
        fun parsePath(path: String): BookViewer {
            val buffer = Buffer2()
            buffer.writeUtf8(path)
            return okio.internal.c_2.d(buffer, false)
        }

        @JvmStatic
        fun fileToPath(file: File): BookViewer {
            // File.toString returns the file's path string, so this gives the same result as
            // calling parsePath with that string.
            return parsePath(file.toString())
        }

        @JvmStatic
        fun createChain(interceptors: ArrayList<*>): ColorAdjuster {
            // This and createChainWithFlag differ only in the boolean passed to ColorAdjuster.
            // Both wrap the list in a new HeaderMap.
            return ColorAdjuster(HeaderMap(interceptors), false)
        }

        @JvmStatic
        fun createChainWithFlag(interceptors: ArrayList<*>): ColorAdjuster {
            return ColorAdjuster(HeaderMap(interceptors), true)
        }

        @JvmStatic
        fun createLinePath(x1: Float, y1: Float, x2: Float, y2: Float): Path {
            return Path().apply {
                // moveTo starts a new contour, so the path is one segment from (x1, y1) to (x2,
                // y2), with no line drawn from the origin.
                moveTo(x1, y1)
                lineTo(x2, y2)
            }
        }
    }


}
