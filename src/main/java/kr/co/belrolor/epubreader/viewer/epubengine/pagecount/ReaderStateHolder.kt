package kr.co.belrolor.epubreader.viewer.epubengine.pagecount

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Paint
import android.media.AudioFormat
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.Choreographer
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import audioevents.AudioEventListener
import audioservice.AudioManagerProvider
import bounds.InsetValues
import buffer.BufferSource
import buffer.InflaterUtils
import buffer.ReadingUploadGuard
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.BasePendingResult
import com.google.android.gms.internal.measurement.B_2
import com.kakao.sdk.common.model.ApplicationContextInfo
import common.CallbackRunnable
import app.background.DeviceModel
import crashfiles.FileStore
import crashfiles.ReportStore
import dispatch.EventRunnable
import engine.BitReader
import engine.BookmarkDeleteCallback
import engine.ContainerExtractor
import engine.TokenRegistry
import epubview.ViewerHost
import extension.ExtensionLoader
import glideutil.Checks
import glideutil.ExceptionCapturingStream
import insetspadding.InsetsCallback
import insetspadding.RelativePadding
import kr.co.belrolor.core.tts.prepocess.g2pk.TtsPreprocessor
import kr.co.belrolor.epubreader.definition.BookDefinition
import kr.co.belrolor.epubreader.definition.FontStyle
import layout.BottomBar
import locks.CountedLock
import locks.LockPool
import media.DelayedTask
import media.PageInfo
import media.PlaybackAttributes
import media.TrackFormat
import messaging.ImmediateExecutor
import messaging.MessengerClient
import messaging.ReplyContinuation
import offload.OffloadSupport
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountCallback
import epub.render.PageCountListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import runners.TaskRunnable
import segments.Segment
import segments.SegmentSlot
import steps.ContinuationStep
import style.DrawableTintCompat
import support.BoundFlags
import support.OffloadSupportBuilder
import tasks.SuccessContinuation
import tasks.Task
import tasks.TaskContinuation
import tasks.TaskImpl
import tasks.TaskSource
import trackid.TrackIdSource
import trim.StackTrimmer
import trimming.FallbackTrimmer
import ts.SectionBuffer
import ts.SectionConsumer
import ts.TransportStreamParser
import tsreader.GestureHelper
import viewer.PageRunnable
import web.bridge.ReadOnWebView
import workmodel.WorkId
import java.io.File
import java.lang.reflect.Constructor
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Multi-purpose holder: what [primary] and [secondary] contain depends on [kind].
 */
class ReaderStateHolder(
    @JvmField val kind: Int,
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?,
) : PageCountCallback, StackTrimmer, com.bumptech.glide.load.resource.bitmap.n_2, B_2, SuccessContinuation,
    com.kakao.sdk.common.util.a_2, OnApplyWindowInsetsListener, SectionConsumer, Callback<Any?>, TaskContinuation {

    /**
     * Kind-only constructors leave both slots null; the flag is not used.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null, null)

    /**
     * Argument order differs from the primary constructor: secondary comes before primary here.
     */
    constructor(secondary: Any?, primary: Any?, flag: Boolean, kind: Int) : this(kind, primary, secondary)

    /**
     * Kind 27: primary collects "key=value" strings from appendKeyValue, and toString prints them
     * after the simple class name of target.
     */
    constructor(target: Any?) : this(27, ArrayList<String>(), target)

    /**
     * Kinds without a dedicated constructor get their slots filled here; any kind not listed gets
     * an AtomicReference and an empty collection.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            6 -> {
                // Both are bound to the calling thread, so construct kind 6 on the thread that
                // will use them; Choreographer.getInstance() throws on a thread without a Looper.
                primary = Choreographer.getInstance()
                secondary = Looper.myLooper()
            }
            15 -> {
                val info: ApplicationContextInfo = com.kakao.sdk.common.a_2.a()
                // Kind 15: secondary supplies fresh IVs for c(), and primary holds the derived AES
                // key used by both c() and o().
                secondary = SecureRandom()
                // The password is the first 16 characters of the app key
                val password = info.d().substring(0, Math.min(info.d().length, 16)).toCharArray()
                val salt = info.g()
                // PBKDF2 with 10,000 iterations and a 256-bit output, so the resulting key is
                // AES-256.
                val spec = PBEKeySpec(password, salt, 10000, 256)
                try {
                    val encoded = SecretKeyFactory.getInstance("PBKDF2withHmacSHA1").generateSecret(spec).encoded
                    primary = SecretKeySpec(encoded, "AES")
                } finally {
                    // Runs whether or not derivation succeeds, and clears the copy of the password
                    // held by the spec.
                    spec.clearPassword()
                }
            }
            20 -> {
                // Kind 20: primary maps safe keys to CountedLock instances, and secondary pools
                // released locks for reuse (see releaseLock).
                primary = HashMap<Any?, Any?>()
                secondary = LockPool(0)
            }
            26 -> {
                // Kind 26: both maps take weak keys mapped to a Boolean flag that failAll reads,
                // so an entry disappears once nothing else references its key.
                primary = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
                secondary = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
            }
            else -> {
                primary = AtomicReference<Any?>()
                secondary = androidx.collection.f_2(0)
            }
        }
    }

    /**
     * Kind 5: primary is the trimmer chain, and secondary is the fallback that trim applies when a
     * trace still has more than 1024 frames.
     */
    constructor(trimmers: Array<StackTrimmer>) : this(5, trimmers, FallbackTrimmer())

    constructor(parts: Array<Segment?>) : this(16, parts, arrayOfNulls<SegmentSlot>(16))

    constructor(bytes: ByteArray) : this(25, bytes, null)

    /**
     * Keeps the application context rather than the one passed in, so no activity is retained; a
     * null context leaves primary null.
     */
    constructor(context: Context?) : this(24, context?.applicationContext, null)

    /**
     * Kind 9: secondary is a private lock object that guards every registry access in isTracked,
     * getWorkSpec and findWorkSpec.
     */
    constructor(registry: TokenRegistry) : this(9, registry, Any())

    /**
     * Kind 28: primary becomes a Handler bound to the Looper of the constructing thread.
     */
    constructor(host: ViewerHost) : this(28, null, host) {
        Paint()
        primary = Handler()
    }

    /**
     * Kind 29: the BoundFlags is a scratch object that findChildView and isViewVisible overwrite,
     * so calls to them must not overlap.
     */
    constructor(callback: BottomBar) : this(29, callback, BoundFlags().also { it.flags = 0 })

    constructor(handler: Handler?, listener: AudioEventListener?) :
            this(2, if (listener != null) handler!! else null, listener)

    /**
     * Kind 0: the listener goes in primary and the manager in secondary, the layout
     * onChapterCounted relies on.
     */
    constructor(manager: PageCountManager, listener: PageCountListener?) : this(0, listener, manager)

    /**
     * Kind 18: one 4-byte BitReader is reused for every program entry that consume reads.
     */
    constructor(parser: TransportStreamParser) : this(18, BitReader(ByteArray(4), 4), parser)

    /**
     * Kind 3: the flag is set once the extension class has turned out to be absent.
     */
    constructor(loader: ExtensionLoader) : this(3, loader, AtomicBoolean(false))

    /**
     * An idx of -1, or any non-negative idx, gives the default zoom (135 on Crema Grande, 100
     * elsewhere); other negative values set the zoom to -idx, so -120 gives 120. The font size is
     * sent in every case.
     */
    fun applyTextZoom(idx: Int) {
        val position = DrawableTintCompat.toFontSize(idx)
        if (idx < 0) {
            if (idx == -1) {
                if (DeviceModel.isCremaGrande) {
                    (primary as ReadOnWebView).settings.textZoom = 135
                } else {
                    (primary as ReadOnWebView).settings.textZoom = 100
                }
            } else {
                (primary as ReadOnWebView).settings.textZoom = -idx
            }
        } else if (DeviceModel.isCremaGrande) {
            (primary as ReadOnWebView).settings.textZoom = 135
        } else {
            (primary as ReadOnWebView).settings.textZoom = 100
        }

        // The value from toFontSize is sent in pixels, so 18 becomes '18px'.
        val javascript = String.format(
            "javascript:changeStyleSheet('font-size', '%dpx')",
            position
        )
        (primary as ReadOnWebView).loadUrl(javascript)
    }

    fun applyTextIndent() {
        // In String.format, %% produces a literal percent sign, so an indent of 5 is sent as '5%'.
        val javascript = String.format(
            "javascript:changeStyleSheet('text-indent', '%d%%')",
            (secondary as FontStyle).mTextIndent
        )
        (primary as ReadOnWebView).loadUrl(javascript)
    }

    fun applyLineHeight() {
        val javascript =
            "javascript:changeStyleSheet('line-height', '" + DrawableTintCompat.toLineHeight((secondary as FontStyle).mLineHeightLevel) + "%')"
        (primary as ReadOnWebView).loadUrl(javascript)
    }

    fun applyMargins() {
        // Both sides get the same margin, and the width shrinks by twice that margin: a margin of
        // 10 gives 10% on each side and a width of 80%.
        val margin = (secondary as FontStyle).mMargin
        var javascript = String.format("javascript:changeStyleSheet('margin-left', '%d%%')", margin)
        (primary as ReadOnWebView).loadUrl(javascript)
        javascript = String.format("javascript:changeStyleSheet('margin-right', '%d%%')", margin)
        (primary as ReadOnWebView).loadUrl(javascript)
        val width = 100 - (margin * 2)
        javascript = String.format("javascript:changeStyleSheet('width', '%d%%')", width)
        (primary as ReadOnWebView).loadUrl(javascript)
    }

    fun applyColorScheme(isFullOrientation: Boolean) {
        val oFontStyle = secondary as FontStyle
        var foregroundColor: String = oFontStyle.mForegroundColor
        var backgroundColor: String = oFontStyle.mBackgroundColor
        // "default" means black text on a white background.
        if (foregroundColor == "default") foregroundColor = "#000000"
        if (backgroundColor == "default") backgroundColor = "#ffffff"

        // In full orientation the _F properties are set instead of the plain ones.
        val foregroundProperty = if (isFullOrientation) "color_F" else "color"
        val backgroundProperty = if (isFullOrientation) "background_F" else "background"
        val javascript = "javascript:changeStyleSheet2('" + foregroundProperty + "', '" + foregroundColor + "', '" +
                backgroundProperty + "', '" + backgroundColor + "')"
        (primary as ReadOnWebView).loadUrl(javascript)
        (primary as ReadOnWebView).invalidate()
    }

    fun applyParagraphSpacing() {
        val javascript = String.format(
            "javascript:changeStyleSheet('margin-bottom', '%d%%')",
            (secondary as FontStyle).mParagraphHeight
        )
        (primary as ReadOnWebView).loadUrl(javascript)
    }

    fun applyTextAlign() {
        var align: String = (secondary as FontStyle).mTextAlign
        // This label is sent as "-1", the same token applyFontFamily sends for an empty face.
        if (align == "원본") {
            align = "-1"
        }
        val javascript = "javascript:changeStyleSheet('text-align', '$align')"
        (primary as ReadOnWebView).loadUrl(javascript)
    }

    fun applyFontFamily() {
        var family: String = (secondary as FontStyle).m_szFontFace
        if (family.isEmpty()) family = "-1"
        val javascript = "javascript:changeStyleSheet('font-family', '$family')"
        (primary as ReadOnWebView).loadUrl(javascript)
    }

    fun dispatchEvent(info: PageInfo) {
        // The event is posted to primary's handler; when the constructor stored no handler, it is
        // dropped.
        val handler = primary as Handler?
        handler?.post(EventRunnable(2, this, info))
    }

    fun failAll(includeAll: Boolean, status: Status) {
        // Each map is copied under its own lock, so the callbacks below run without holding it and
        // may change the maps.
        val pendingResults = synchronized(primary as Map<*, *>) {
            HashMap<Any?, Any?>(primary as Map<Any?, Any?>)
        }
        val pendingTasks = synchronized(secondary as Map<*, *>) {
            HashMap<Any?, Any?>(secondary as Map<Any?, Any?>)
        }
        for ((result, flag) in pendingResults) {
            // Entries flagged true are failed even when includeAll is false.
            if (!includeAll && !(flag as Boolean)) {
                continue
            }
            (result as BasePendingResult<*>).q(status)
        }
        for ((source, flag) in pendingTasks) {
            if (!includeAll && !(flag as Boolean)) {
                continue
            }
            (source as TaskSource).fail(ApiException(status))
        }
    }

    override fun initialize(adjuster: ReadingUploadGuard, output: BookmarkDeleteCallback, idSource: TrackIdSource) {}

    // Reads a program association section and registers a reader for every program map PID.
    override fun consume(data: BufferSource) {
        // The first byte must be table_id 0 (a program association table), and the top bit of the
        // next byte (section_syntax_indicator) must be set. Any other section is ignored.
        if (data.readUnsignedByte() != 0 || (data.readUnsignedByte() and 0x80) == 0) {
            return
        }
        // Skips the rest of the header: the low length byte, transport_stream_id (2 bytes), the
        // version byte, section_number and last_section_number.
        data.skipBytes(6)
        val programCount = data.bytesLeft() / 4
        val parser = secondary as TransportStreamParser
        for (i in 0 until programCount) {
            val bits = primary as BitReader
            data.readBytes(0, 4, bits.data)
            bits.setPosition(0)
            // Each 4-byte entry holds a 16-bit program_number, 3 reserved bits and a 13-bit PID.
            val programNumber = bits.readBits(16)
            bits.skipBits(3)
            // Program 0 carries the network PID rather than a PMT PID, so its 13 bits are skipped.
            if (programNumber == 0) {
                bits.skipBits(13)
            } else {
                val pid = bits.readBits(13)
                // A PID that is already registered is not counted again, so remainingPmts counts
                // distinct PMT PIDs.
                if (parser.payloadReaders.get(pid) == null) {
                    parser.payloadReaders.put(pid, SectionBuffer(GestureHelper(parser, pid)))
                    parser.remainingPmts++
                }
            }
        }
        // The reader for PID 0 is dropped once this table has been handled, so the association
        // table is processed only once.
        parser.payloadReaders.remove(0)
    }

    // Payload layout: 12-byte IV followed by the ciphertext with its tag.
    override fun c(value: String): String {
        // Every call draws a fresh random IV, because reusing an IV with the same GCM key breaks
        // confidentiality.
        val iv = ByteArray(12)
        (secondary as SecureRandom).nextBytes(iv)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, primary as SecretKeySpec, GCMParameterSpec(128, iv))
        // With a 128-bit tag, the output is the plaintext length plus 16 bytes.
        val cipherTextWithTag = cipher.doFinal(value.toByteArray(Charsets.UTF_8))
        val length = cipherTextWithTag.size
        // copyOf extends the IV to the full length. A 5-byte UTF-8 input gives 12 + 5 + 16 = 33
        // bytes, which encode to 44 Base64 characters.
        val payload = iv.copyOf(12 + length)
        System.arraycopy(cipherTextWithTag, 0, payload, 12, length)
        // NO_WRAP keeps the result on one line and matches the flag o() decodes with.
        return Base64.encodeToString(payload, Base64.NO_WRAP)
    }

    override fun d(bitmap: Bitmap?, pool: com.bumptech.glide.load.engine.bitmap_recycle.a_2) {
        // If decoding recorded an exception, the bitmap goes back to the pool before the exception
        // is rethrown, so it is not lost.
        val exception = (secondary as ExceptionCapturingStream).exception
        if (exception != null) {
            if (bitmap != null) {
                pool.e(bitmap)
            }
            throw exception
        }
    }

    override fun then(task: Task): Any? {
        val messenger = primary as MessengerClient
        // A failed task is passed through unchanged.
        if (!task.isSuccessful()) {
            return task
        }
        val bundle = task.getResult() as Bundle?
        return if (bundle != null && bundle.containsKey("google.messenger")) {
            messenger.send(secondary as Bundle?).continueWithTask(ImmediateExecutor.INSTANCE, ReplyContinuation.INSTANCE)
        } else {
            task
        }
    }

    override fun onChapterCounted(
        tag: String?,
        chapterIndex: Int,
        pageCount: Int,
        pageValue: String?,
        anchorPages: String?,
        firstText: String?,
        lastText: String?,
        extra: String?,
    ) {
        // pageValue must be a decimal integer; null or any other text throws NumberFormatException
        // before any state changes.
        val parsedPage = Integer.parseInt(pageValue)
        val manager = secondary as PageCountManager
        // A requestedIndex above -1 marks a single on-demand request. It is answered and reset,
        // with no progress update and no further scheduling.
        if (manager.requestedIndex > -1) {
            if (manager.listener != null) {
                manager.uiHandler.post(PageRunnable(this, chapterIndex, parsedPage, 3))
            }
            manager.requestedIndex = -1
            // The listener is called here only when there is first or last text to pass on.
            if (!TextUtils.isEmpty(firstText) || !TextUtils.isEmpty(lastText)) {
                (primary as PageCountListener).onPageCounted(chapterIndex, pageCount, null, null, firstText, lastText)
                return
            }
        } else {
            manager.progress.update(chapterIndex, pageCount)
            val listener = primary as PageCountListener?
            if (listener != null) {
                // Failures while updating the reader view are swallowed so that counting
                // continues.
                try {
                    val readerView = listener.readerView
                    readerView.handler.post(TaskRunnable(listener, chapterIndex, pageCount))
                    readerView.pageIndicator.update(chapterIndex, pageCount)
                } catch (e: Exception) {
                }
            }
            if (manager.toc != null && !TextUtils.isEmpty(anchorPages)) {
                // Entries look like "anchorId#page", separated by commas
                val pages = HashMap<String, String>()
                for (entry in anchorPages!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }) {
                    val parts = entry.split("#".toRegex()).dropLastWhile { it.isEmpty() }
                    if (parts.size == 2) {
                        pages[parts[0]] = parts[1]
                    }
                }
                if (pages.size > 0) {
                    val entries = manager.toc.entries
                    if (entries != null) {
                        for (i in 0 until entries.size) {
                            val tocEntry = entries[i] as BookDefinition?
                            if (tocEntry != null && tocEntry.chapterIndex == chapterIndex &&
                                tocEntry.anchorId.length > 0 && pages.containsKey(tocEntry.anchorId)
                            ) {
                                // An anchor page that cannot be parsed is stored as 0.
                                var page = 0
                                try {
                                    page = Integer.parseInt(pages[tocEntry.anchorId])
                                } catch (e: Exception) {
                                }
                                tocEntry.pageNumber = page
                            }
                        }
                    }
                }
            }
            (primary as PageCountListener).onPageCounted(chapterIndex, pageCount, null, null, firstText, lastText)
            // The chapter is marked complete before the chapterOrder scan below, which checks
            // completedChapters.
            manager.completedChapters.put(chapterIndex, true)
            val position = manager.position
            val targetChapter = position.chapter
            // This only applies while the target chapter is this chapter or a later one.
            if (targetChapter != -1 && targetChapter >= chapterIndex) {
                if (targetChapter == chapterIndex) {
                    position.page = parsedPage
                }
                val order = manager.chapterOrder
                if (order != null) {
                    // The scan stops without posting at the first unfinished chapter. Reaching the
                    // target chapter, or the end of the order, posts the done runnable once.
                    val iterator = order.iterator()
                    while (true) {
                        if (iterator.hasNext()) {
                            val chapter = iterator.next() as Int
                            if (!(manager.completedChapters.get(chapter) as Boolean)) {
                                break
                            }
                            if (chapter != manager.position.chapter) {
                                continue
                            }
                        }
                        manager.uiHandler.post(PageCountDoneRunnable(this, chapterIndex, pageCount))
                        break
                    }
                }
            }
            // Counting moves ahead two chapters at a time, so chapter 3 schedules chapter 5.
            val nextChapter = chapterIndex + 2
            val cancelled = manager.isCancelled()
            if (nextChapter < manager.position.chapterCount() && !cancelled) {
                if (nextChapter < manager.position.chapterCount()) {
                    manager.workHandler.post(TaskRunnable(nextChapter, 8, manager))
                }
            } else {
                // At the last chapter or on cancel, the current chapter is counted again; on
                // cancel this happens after finish().
                if (cancelled) {
                    manager.finish()
                }
                val current = manager.position.chapter
                if (current != -1) {
                    manager.workHandler.post(TaskRunnable(current, 8, manager))
                }
            }
        }
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        (secondary as retrofit2.m_2).v0.execute(CallbackRunnable(this, primary as Callback<*>, t, 21))
    }

    override fun h(value: com.google.android.gms.internal.measurement.n_2): com.google.firebase.messaging.p_2 {
        val copy = (primary as com.google.firebase.messaging.p_2).M()
        val key = secondary as String
        copy.O(key, value)
        (copy.z0 as HashMap<Any?, Any?>)[key] = true
        return copy
    }

    override fun i() {
        val stream = primary as com.bumptech.glide.load.resource.bitmap.v_2
        synchronized(stream) {
            stream.x0 = stream.v0.size
        }
    }

    fun appendKeyValue(value: Any?, param: String) {
        // A null value is appended as "null".
        val stringValue = value.toString()
        val item = param + "=" + stringValue
        (primary as ArrayList<String>).add(item)
    }

    fun isTracked(id: WorkId): Boolean =
        synchronized(secondary!!) {
            (primary as TokenRegistry).tokens.containsKey(id)
        }

    override fun trim(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        // 1024 frames is the cap; shorter traces are returned unchanged.
        if (elements.size <= 1024) {
            return elements
        }
        val trimmers = primary as Array<StackTrimmer>
        var trimmed = elements
        for (i in 0 until 1) {
            val trimmer = trimmers[i]
            if (trimmed.size <= 1024) {
                break
            }
            trimmed = trimmer.trim(elements)
        }
        // The fallback runs only when the chain has left more than 1024 frames.
        if (trimmed.size > 1024) {
            return (secondary as FallbackTrimmer).trim(trimmed)
        }
        return trimmed
    }

    fun findChildView(
        start: Int,
        end: Int,
        preferredFlags: Int,
        acceptableFlags: Int,
    ): View? {
        val callback = primary as BottomBar
        val parentStart = callback.parentStart()
        val parentEnd = callback.parentEnd()
        // The scan runs from start toward end, with end excluded, in either direction: start 5 and
        // end -1 visit 5 down to 0.
        val inc = if (end > start) 1 else -1
        var acceptableView: View? = null

        var i = start
        while (i != end) {
            val child: View? = when (callback.orientation) {
                0 -> callback.layoutManager.childAt(i)
                else -> callback.layoutManager.childAt(i)
            }
            val childStart = callback.childStart(child)
            val childEnd = callback.childEnd(child)

            val compare = secondary as BoundFlags
            compare.parentStart = parentStart
            compare.parentEnd = parentEnd
            compare.childStart = childStart
            compare.childEnd = childEnd
            // A flag value of 0 turns that test off. The first preferred match returns at once;
            // otherwise the last acceptable match in scan order is returned, or null.
            if (preferredFlags != 0) {
                compare.flags = preferredFlags
                if (compare.matches()) return child
            }

            if (acceptableFlags != 0) {
                compare.flags = acceptableFlags
                if (compare.matches()) acceptableView = child
            }

            i += inc
        }
        return acceptableView
    }

    override fun onSuccess(result: Any?): TaskImpl {
        val enabled = result as Boolean
        val controller = secondary as com.google.firebase.crashlytics.internal.common.k_2
        // When collection is disabled, the matching crash files and all report directories are
        // deleted, and a completed task is returned.
        if (!enabled) {
            Log.isLoggable("FirebaseCrashlytics", 2)
            val filter = com.google.firebase.crashlytics.internal.common.k_2.r
            for (file in FileStore.safeList((controller.g.c as File).listFiles(filter)) as List<File>) {
                file.delete()
            }
            val files = (controller.m.b as ReportStore).fileStore
            ReportStore.deleteAll(FileStore.safeList((files.reportsDir as File).listFiles()))
            ReportStore.deleteAll(FileStore.safeList((files.priorityReportsDir as File).listFiles()))
            ReportStore.deleteAll(FileStore.safeList((files.nativeReportsDir as File).listFiles()))
            controller.q_2.c(null)
            return TtsPreprocessor.completedTask(null)
        }
        Log.isLoggable("FirebaseCrashlytics", 3)
        val dataCollection = controller.b
        if (!enabled) {
            throw IllegalStateException("An invalid data collection token was used.")
        }
        dataCollection.g.c(null)
        val executor = controller.e.a
        val continuation = ContinuationStep(14, this)
        return (primary as TaskImpl).continueWithTask(executor, continuation)
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
    )
    override fun o(encrypted: String): String {
        val payload = Base64.decode(encrypted, Base64.NO_WRAP)
        if (payload.size < 28) {
            throw IllegalArgumentException("Invalid encrypted payload.")
        }
        val iv = payload.copyOfRange(0, 12)
        val cipherTextWithTag = payload.copyOfRange(12, payload.size)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, primary as SecretKeySpec, GCMParameterSpec(128, iv))
        val plainText = cipher.doFinal(cipherTextWithTag)
        return String(plainText, Charsets.UTF_8)
    }

    fun getOffloadConfiguration(format: TrackFormat, attributes: PlaybackAttributes): OffloadSupport {
        // Offload APIs require API 29 or later.
        if (Build.VERSION.SDK_INT < 29) {
            return OffloadSupport.UNSUPPORTED
        }
        val sampleRate: Int = format.sampleRate
        // A sample rate of -1 means it is unknown.
        if (sampleRate == -1) {
            return OffloadSupport.UNSUPPORTED
        }
        // Variable-rate support is asked of AudioManager once per holder and cached in secondary;
        // a null context counts as false.
        val supportsSpeedChanges = this.secondary as Boolean?
            ?: ((primary as Context?)?.let { context ->
                val parameters =
                    AudioManagerProvider.get(context).getParameters("offloadVariableRateSupported")
                parameters?.equals("offloadVariableRateSupported=1")
            } ?: false).also { this.secondary = it }
        val mimeType = format.sampleMimeType!!
        val encoding: Int =
            DelayedTask.encodingFor(
                mimeType, format.codecs
            )
        // An encoding of 0 means unsupported, and some encodings need a newer API level than 29.
        if (encoding == 0 || Build.VERSION.SDK_INT < InflaterUtils.requiredSdkFor(encoding)) {
            return OffloadSupport.UNSUPPORTED
        }
        val channelMask: Int = InflaterUtils.channelMaskFor(
            format.channelCount
        )
        if (channelMask == 0) {
            return OffloadSupport.UNSUPPORTED
        }
        // The builder throws IllegalArgumentException for a combination it rejects, which is
        // treated as unsupported.
        val audioFormat: AudioFormat = try {
            AudioFormat.Builder()
                .setSampleRate(sampleRate)
                .setChannelMask(channelMask)
                .setEncoding(encoding)
                .build()
        } catch (e: IllegalArgumentException) {
            return OffloadSupport.UNSUPPORTED
        }
        if (Build.VERSION.SDK_INT >= 31) {
            // PLAYBACK_OFFLOAD_NOT_SUPPORTED is 0 and PLAYBACK_OFFLOAD_GAPLESS_SUPPORTED is 2.
            // Gapless support is only reported above API 32.
            val playbackOffloadSupport = AudioManager.getPlaybackOffloadSupport(
                audioFormat,
                attributes.platformAttributes()
            )
            if (playbackOffloadSupport == 0) {
                return OffloadSupport.UNSUPPORTED
            }
            val builder = OffloadSupportBuilder()
            val gaplessSupported: Boolean = Build.VERSION.SDK_INT > 32 && playbackOffloadSupport == 2
            builder.offloadSupported = true
            builder.gaplessSupported = gaplessSupported
            builder.speedChangeSupported = supportsSpeedChanges
            return builder.build()
        }
        // On API 29–30 the platform answers only yes or no, so gapless support is left at the
        // builder default.
        if (!AudioManager.isOffloadedPlaybackSupported(
                audioFormat,
                attributes.platformAttributes()
            )
        ) {
            return OffloadSupport.UNSUPPORTED
        }
        val builder = OffloadSupportBuilder()
        builder.offloadSupported = true
        builder.speedChangeSupported = supportsSpeedChanges
        return builder.build()
    }

    fun createExtractor(vararg args: Any?): ContainerExtractor? {
        val lock = secondary as AtomicBoolean
        // The lookup is serialized. After a ClassNotFoundException the flag makes every later call
        // return null without looking again.
        val constructor: Constructor<*>? = synchronized(lock) {
            if (!(secondary as AtomicBoolean).get()) {
                try {
                    (primary as ExtensionLoader).getConstructor()
                } catch (e: ClassNotFoundException) {
                    // The extension is not bundled; remember that and stop trying
                    (secondary as AtomicBoolean).set(true)
                    null
                } catch (e: Exception) {
                    // Other lookup failures are not remembered and propagate to the caller.
                    throw RuntimeException("Error instantiating extension", e)
                }
            } else {
                null
            }
        }
        if (constructor == null) {
            return null
        }
        try {
            // The arguments go straight to the constructor, so a mismatch surfaces as
            // IllegalStateException.
            return constructor.newInstance(*args) as ContainerExtractor
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
    }

    fun hasPermission(permission: androidx.media3.session.legacy.p_2, permissionName: String): Boolean {
        // A negative b uses the package-level check with a; otherwise b and c are passed as the
        // pid and uid.
        if (permission.b < 0) {
            return ((primary as Context).packageManager.checkPermission(permissionName, permission.a) ==
                    PackageManager.PERMISSION_GRANTED)
        }
        return ((primary as Context).checkPermission(permissionName, permission.b, permission.c) ==
                PackageManager.PERMISSION_GRANTED)
    }

    /**
     * Both outcomes are handed to an executor taken from secondary instead of running on the
     * calling thread.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        (secondary as retrofit2.m_2).v0.execute(CallbackRunnable(this, primary as Callback<*>, response, 20))
    }

    fun isViewVisible(view: View): Boolean {
        val callback = primary as BottomBar
        val parentStart = callback.parentStart()
        val parentEnd = callback.parentEnd()
        val childStart = callback.childStart(view)
        val childEnd = callback.childEnd(view)
        // Uses the same scratch BoundFlags as findChildView.
        val compare = secondary as BoundFlags
        compare.parentStart = parentStart
        compare.parentEnd = parentEnd
        compare.childStart = childStart
        compare.childEnd = childEnd
        compare.flags = 24579
        return compare.matches()
    }

    override fun toString(): String {

        return when (kind) {

            7 -> {
                "Bounds{lower=${primary as InsetValues} upper=${secondary as InsetValues}}"

            }
            27 -> {
                val list = primary
                val result = StringBuilder(100).apply {
                    // Kind 27 prints as "Name{a=1, b=2}".
                    append(secondary!!::class.java.simpleName).append('{')
                    val count = (list as ArrayList<*>).size
                    for (i in 0 until count) {
                        append(list[i] as String)
                        if (i < count - 1) append(", ")
                    }
                }.append('}').toString()
                result
            } else -> {
                super.toString()
            }
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The initial padding is copied on every call, so the callback can change its copy without
        // affecting the stored values.
        val padding = RelativePadding()
        val initial = secondary as RelativePadding
        padding.start = initial.start
        padding.top = initial.top
        padding.end = initial.end
        padding.bottom = initial.bottom
        return (primary as InsetsCallback).onApply(view, insets, padding)
    }

    fun releaseLock(safeKey: String) {
        val writeLock: CountedLock
        synchronized(this) {
            // An unknown safeKey throws here.
            val held = (primary as HashMap<Any?, Any?>)[safeKey] as CountedLock?
            Checks.notNull(held, "Argument must not be null")
            writeLock = held!!
            val count = writeLock.interestedThreads
            // A count below 1 means this release has no matching acquire.
            if (count < 1) {
                throw IllegalStateException(
                    "Cannot release a lock that is not held, safeKey: " + safeKey +
                            ", interestedThreads: " + writeLock.interestedThreads
                )
            }
            writeLock.interestedThreads = count - 1
            // The last interested thread removes the entry; released locks are pooled, up to 10 of
            // them.
            if (writeLock.interestedThreads == 0) {
                val removed = (primary as HashMap<Any?, Any?>).remove(safeKey) as CountedLock
                if (!removed.equals(writeLock)) {
                    throw IllegalStateException(
                        "Removed the wrong lock, expected to remove: " + writeLock +
                                ", but actually removed: " + removed + ", safeKey: " + safeKey
                    )
                }
                val pool = secondary as LockPool
                synchronized(pool.locks) {
                    if (pool.locks.size < 10) {
                        pool.locks.offer(removed)
                    }
                }
            }
        }
        // The lock is unlocked only after the bookkeeping, outside the monitor on this.
        writeLock.lock.unlock()
    }

    fun findWorkSpec(id: WorkId): androidx.work.impl.i? =
        synchronized(secondary!!) {
            (primary as TokenRegistry).removeToken(id)
        }

    fun withoutElement(index: Int): ReaderStateHolder {
        val parts = primary as Array<Segment?>
        val length = parts.size
        // A negative index matches no element, so the copy overruns the shorter array and throws.
        if (index >= length) {
            throw IndexOutOfBoundsException()
        }
        val remaining = arrayOfNulls<Segment>(length - 1)
        var next = 0
        for (i in 0 until length) {
            if (i != index) {
                remaining[next] = parts[i]
                next++
            }
        }
        // Returns a new kind-16 holder with fresh slots and leaves this one unchanged.
        return ReaderStateHolder(remaining)
    }

    fun getWorkSpec(id: WorkId): androidx.work.impl.i? =
        synchronized(secondary!!) {
            (primary as TokenRegistry).tokenFor(id)
        }

}
