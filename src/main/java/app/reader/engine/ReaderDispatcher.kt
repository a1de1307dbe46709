package app.reader.engine

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.book.query.BookInfoBundle
import app.book.query.PurchaseSortItem
import app.cache.BitmapCache
import app.cache.CacheKey
import app.cache.CachedBitmap
import app.cache.MemoryCaches
import app.config.MapBuilder
import app.descriptors.Descriptor
import app.disk.DiskProvider
import app.executor.WorkExecutor
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.controls.FontControlListener
import app.render3.ResourceHolder
import app.keys.DataKeyer
import app.memory.WeakBitmapCache
import app.pool.InstanceFactory
import app.render.CallableAdapter
import app.render.ExchangeTracker
import app.settings.SettingManager
import app.share.ButtonClickListener
import app.sizing.PixelDimension
import app.sizing.TargetSize
import app.tasks.PendingResultImpl
import app.tasks.ResultContinuation
import app.text.Serializer
import app.transform.BitmapTransformation
import coil.decode.DataSource
import coil.request.ImageRequest
import coil.request.Options
import coil.request.SuccessResult
import coil.size.Scale
import com.bumptech.glide.load.engine.g_2
import com.bumptech.glide.load.engine.n_2
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.bumptech.glide.load.resource.bitmap.h_2
import com.google.common.reflect.j
import com.google.firebase.crashlytics.internal.common.k_2
import com.google.firebase.crashlytics.internal.common.y_2
import com.garvirio.crema.module.db.`object`.FontInfo
import kr.co.belrolor.core.tts.prepocess.g2pk.Dimension
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.ShareImageActivity
import kr.co.belrolor.ebook.ShareImageSettingDialog
import kr.co.belrolor.ebook.audiobook.CoverUpdateCallback
import kr.co.belrolor.ebook.audiobook.PlaybackListener
import kr.co.belrolor.ebook.cpviewer.dialog.SettingDialogFragment
import kr.co.belrolor.ebook.data.remote.model.log.ImageShareLog
import kr.co.belrolor.ebook.data.remote.model.purchase.ItemResponse
import kr.co.belrolor.ebook.ui.purchase.PurchaseInvoker
import kr.co.belrolor.epubreader.readonbook.bookrender.FontSettingDialog
import kr.co.belrolor.lib.viewer.layout.ColorChangeListener
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.ReaderStateHolder
import kr.co.belrolor.lib.viewer.layout.ViewClickCallback
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.lang.reflect.Field
import java.util.Collections
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs

class ReaderDispatcher : PageCallback, BitmapCache, InstanceFactory, h_2, ResultContinuation<Any?, Any?>,
    FontControlListener, PlaybackListener, ColorChangeListener, ButtonClickListener, ViewClickCallback,
    Callback<Any?> {

    // Selects which behaviour this instance provides.
    @JvmField
    val kind: Int

    @JvmField
    val payload: Any

    fun updateReadProgress(bookinfo: BookInfoBundle, i_percent: Int) {
        val activity = payload as MainActivity
        // A negative percent skips the progress views but still refreshes the reading layout.
        if (i_percent >= 0) {
            val dspRatio = i_percent
            // Falls back to the bookshelf fragment when the main fragment is absent.
            val fragment = activity.findFragment("MainFragment")
                ?: activity.findFragment("SetBookshelfFragment")

            fragment?.view?.findViewWithTag<ProgressBar?>(
                "read_progress" + bookinfo.bookInfoRecord.itemId)
                ?.apply {
                    this.progress = dspRatio
                    // The percentage text changes only when the matching progress bar was found.
                    fragment?.view?.findViewWithTag<TextView?>("read_progress_txt" + bookinfo.bookInfoRecord.itemId)?.apply {
                        this.text = "$dspRatio%"
                    }
                }
        }
        activity.apply {
            // Treated as not showing when there is no audio window.
            this@apply.setCurReadingBookLayout(this@apply.audioWindow?.isShowing ?: false)
        }
    }

    override fun onViewClick(view: View?) {
    }

    override fun onColorSelected(i_color: Int) {
        val dialog = payload as SettingDialogFragment
        dialog.selectedColor = FontSettingDialog.colorCode(i_color)

        dialog.updateSettings()
    }

    /**
     * Always a miss, so this instance never serves a cached bitmap.
     */
    override fun get(key: CacheKey): CachedBitmap? {
        return null
    }

    constructor(kind: Int, obj: Any) {
        this.kind = kind
        payload = obj
    }

    // The third argument is ignored.
    constructor(kind: Int, obj: Any, extra: Any?) {
        this.kind = kind
        payload = obj
    }

    constructor() {
        kind = 21
        // Used by getCached, which looks up a map per descriptor.
        payload = ConcurrentHashMap<Any?, Any?>(16)
    }

    constructor(builder: MapBuilder) {
        kind = 4
        // Copies the entries before wrapping them, so later changes to the builder do not show
        // here.
        payload = Collections.unmodifiableMap(HashMap(builder.entries))
    }

    constructor(holder: SettingManager) {
        kind = 15
        // The settings file sits in the directory held by holder.third.
        payload = File(holder.third as File, "com.crashlytics.settings.json")
    }

    /**
     * A missing no-backup file with non-empty preferences means the preferences came back from a
     * backup, so they are cleared. createNewFile() returning false leaves them alone. commit()
     * writes before the constructor returns. An IOException is swallowed, so construction does not
     * fail.
     */
    constructor(context: Context) {
        kind = 18
        payload = context.getSharedPreferences("com.google.android.gms.appid", 0)
        val noBackupFilesDir = context.noBackupFilesDir
        val file = File(noBackupFilesDir, "com.google.android.gms.appid-no-backup")
        if (!file.exists()) {
            try {
                if (file.createNewFile()) {
                    val empty = synchronized(this) {
                        (payload as SharedPreferences).all.isEmpty()
                    }
                    if (!empty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state")
                        synchronized(this) {
                            (payload as SharedPreferences).edit().clear().commit()
                        }
                    }
                }
            } catch (e: IOException) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    e.message
                }
            }
        }
    }

    constructor(field: Field) {
        kind = 10
        payload = field
        // Made accessible here so setField can write fields that are not public.
        field.isAccessible = true
    }

    companion object {
        @JvmStatic
        fun newSuccessResult(
            chain: coil.intercept.c_2?,
            request: ImageRequest,
            key: CacheKey,
            value: CachedBitmap
        ): SuccessResult {
            val bitmap = value.bitmap
            val resources = request.a.resources
            val drawable = BitmapDrawable(resources, bitmap)
            val source = DataSource.MEMORY_CACHE
            val extras = value.extras
            // A missing or mistyped extra gives a null key and false for sampling.
            val diskCacheKey = extras["coil#disk_cache_key"] as? String
            val isSampled = (extras["coil#is_sampled"] as? Boolean) ?: false
            // Always false when there is no chain.
            val isPlaceholderCached = chain != null && chain.g
            return SuccessResult(drawable, request, source, key, diskCacheKey, isSampled, isPlaceholderCached)
        }
    }

    override fun onPageTitleChanged(page: Int, title: String) {
    }

    override fun onPageSelected(page: Int) {
    }

    override fun onPickImage() {
        val c = (payload as ShareImageSettingDialog).activityHandler
        c.apply {
            val intentLoadSelectPhoto = Intent(Intent.ACTION_GET_CONTENT)
            // Any MIME type is offered. The result arrives through pickImageLauncher.
            intentLoadSelectPhoto.type = "*/*"

            // 파일 선택 화면 실행
            (c.payload as ShareImageActivity).pickImageLauncher.launch(Intent.createChooser(intentLoadSelectPhoto, "작업 선택"))
        }
    }


    override fun create(): Any {
        // Every kind other than 5 expects a SettingManager payload.
        return when (kind) {
            5-> (payload as ResourceHolder).let {
                g_2(it.primary as DiskProvider, it.secondary as j)
            }

            else -> (payload as SettingManager).let {
                n_2(
                    it.first as WorkExecutor,
                    it.second as WorkExecutor,
                    it.third as WorkExecutor,
                    it.fourth as WorkExecutor,
                    it.fifth as com.bumptech.glide.load.engine.j,
                    it.sixth as com.bumptech.glide.load.engine.j,
                    it.seventh as j
                )
            }
        }
    }


    /**
     * Reads two bytes, the first as the high byte: 0x12 then 0x34 give 0x1234. A stream ending
     * early throws from j() instead of yielding a partial value.
     */
    @Throws(IOException::class)
    override fun d(): Int = ((j().toInt() shl 8) or j().toInt())


    override fun onFontApplied() {
        (payload as ShareImageSettingDialog).run {
            fontStyle.run {
                selectedFontStyle = this
                val font_alias = m_szFontName
                var m_fontInfo = FontInfo().apply {
                    this.fontPosType = "in_app" }

                fontController.reset()
                // Throws NullPointerException when the selected style has no font name.
                val fontName = font_alias!!

                selectedFontStyle.apply {
                    m_szFontName = fontName
                    m_szFontFace = m_fontInfo.fontFamily
                    m_szFontLocalPath = m_fontInfo.path
                }
                // Stored under the same key that onFontSelected uses.
                PurchaseSortItem.putString("AL_LAST_SELECTED_FONT_TYPE_2022", fontName)
            }
        }
    }

    @Throws(IOException::class)
    override fun j(): Short {
        val buf = (payload as InputStream).read()
        if (buf == -1) {
            throw DefaultImageHeaderParser.Reader.EndOfFileException()
        }
        return buf.toShort()
    }

    @Throws(IOException::class)
    override fun k(byteCount: Int, buffer: ByteArray): Int {
        var total = 0
        var read = 0
        while (total < byteCount) {
            read = (payload as InputStream).read(buffer, total, byteCount - total)
            if (read == -1) {
                break
            }
            total += read
        }
        if (total == 0 && read == -1) {
            throw DefaultImageHeaderParser.Reader.EndOfFileException()
        }
        return total
    }

    override fun then(settings: Any?): PendingResultImpl<Any?> {
        return when (kind) {
            // Kind 13 returns a task that finishes when both sends finish. The other branch starts
            // the same work and returns an already completed task. Null settings skip sending in
            // both.
            13 -> {
                if (settings == null) {
                    Log.w(
                        "FirebaseCrashlytics",
                        "Received null app settings, cannot send reports at crash time.", null)
                    Dimension.completedTask(null)
                } else {
                    val controller = (payload as com.google.firebase.crashlytics.internal.common.i).e
                    Dimension.whenAllComplete(listOf(k_2.a(controller), controller.m.n(null, controller.e.a)))
                }
            }
            else -> {
                if (settings == null) {
                    Log.w(
                        "FirebaseCrashlytics",
                        "Received null app settings at app startup. Cannot send cached reports", null)
                    Dimension.completedTask(null)
                } else {
                    val holder = payload as ReaderStateHolder
                    k_2.a(holder.controller as k_2)
                    val controller = holder.controller as k_2
                    controller.m.n(null, controller.e.a)
                    controller.q_2.c(null)
                    Dimension.completedTask(null)
                }
            }
        }
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (kind) {
            28 -> {
                val raw = response.a
                val invoker = payload as PurchaseInvoker
                // A non-successful HTTP status reaches the callback as null, the same as a network
                // failure in onFailure.
                if (raw.isSuccessful) {
                    invoker.invoke(response.b as ImageShareLog?)
                } else {
                    call.toString()
                    invoker.invoke(null)
                }
            }

            else -> {
                val raw = response.a
                val callback = payload as CoverUpdateCallback
                if (raw.isSuccessful) {
                    callback.invoke(response.b as ItemResponse?)
                } else {
                    call.toString()
                    callback.invoke(null)
                }
            }
        }
    }

    override fun set(key: CacheKey, bitmap: Bitmap, extras: Map<String, Any>) {
        // The bitmap's size goes to the weak cache with the entry.
        val size = coil.util.c_2.d(bitmap)
        (payload as WeakBitmapCache).set(key, bitmap, extras, size)
    }

    override fun onFontSelected(idx: Int, name: String, info: FontInfo?) {
        // Only index 1 is handled. Other indices do nothing.
        when (idx){
            1->{
                val handler = (payload as ShareImageSettingDialog).activityHandler
                val activity = handler.payload as ShareImageActivity
                val binding = activity.binding
                binding.fontNameText.apply{
                    this.text = name
                }
                activity.applyFont(name, info)
                PurchaseSortItem.putString(
                    "AL_LAST_SELECTED_FONT_TYPE_2022",
                    name
                )
            }
        }

    }


    /**
     * The separator goes only between entries: with "&", a=1 and b=2 become "a=1&b=2". An empty
     * iterator appends nothing.
     */
    @Throws(IOException::class)
    fun appendEntries(builder: StringBuilder,
    iter: MutableIterator<MutableMap.MutableEntry<Any?, Any?>> ) {
        if (iter.hasNext()) {
            val entry = iter.next()
            val key = entry.key
            (payload as Serializer).apply {
                builder.append(toText(key))

                builder.append("=")
                builder.append(toText(entry.value))
            }
            while (iter.hasNext()) {
                builder.append((payload as Serializer).separator)
                val entry = iter.next()
                builder.append((payload as Serializer).toText(entry.key))

                builder.append("=")
                builder.append((payload as Serializer).toText(entry.value))
            }
        }
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        when (kind){
            28 -> {
                // The callback gets null, the same as for an unsuccessful response.
                call.toString()
                t.toString()
                (payload as PurchaseInvoker).invoke(null)
            }
            else->{
                call.toString()
                t.toString()
                (payload as CoverUpdateCallback).invoke(null)
            }
        }
    }

    @Throws(IOException::class)
    override fun h(count: Long): Long {
        if (count < 0) {
            return 0
        }
        var remaining = count
        while (remaining > 0) {
            val skip = (payload as InputStream).skip(remaining)
            if (skip > 0) {
                remaining -= skip
                continue
            } else {
                // skip でbytesが残っている可能性がある→read で一文字ずつ補完
                if ((payload as InputStream).read() == -1) {
                    break
                } else {
                    remaining--
                }
            }
        }
        return count - remaining
    }


    fun setField(key: Serializable, value: Any?){
        try {
            val field = payload as Field
            field[key] = value
        } catch (e: IllegalAccessException) {
            // The field was made accessible at construction, so this is treated as impossible.
            throw AssertionError(e)
        }
    }

    fun getCachedValue(
        imageRequest: ImageRequest,
        key: CacheKey,
        size: TargetSize,
        scale: Scale
    ): CachedBitmap? {
        // Skip the lookup when reading from the memory cache is disabled.
        if (!imageRequest.o.v0) return null
        val caches = (payload as coil.g_2).c.value as MemoryCaches?

        // Look in the strong cache first, then in the weak cache.
        val cached = if (caches != null) {
            // The strong cache wins when both hold the key. A null cache holder counts as a miss.
            caches.strong.get(key) ?: caches.weak.get(key)
        } else {
            null
        }

        if (cached == null) return null

        // Reuse the cached bitmap only if its config and size fit the request.
        val bitmap = cached.bitmap
        val config = bitmap.config
        val valid = run validity@{
            if (!j.w(imageRequest, config ?: Bitmap.Config.ARGB_8888)) {
                return@validity false
            }
            val isSampled = (cached.extras["coil#is_sampled"] as? Boolean) ?: false
            // An ORIGINAL request needs full resolution, so a sampled bitmap is rejected.
            if (size == TargetSize.ORIGINAL) {
                return@validity !isSampled
            }
            val sizeKey = key.extras["coil#transformation_size"] as String?
            if (sizeKey != null) {
                return@validity sizeKey == size.toString()
            }
            val width = bitmap.width
            val height = bitmap.height
            // A non-pixel dimension becomes Int.MAX_VALUE, which the exact-size check treats as
            // unconstrained.
            val dstWidth = (size.width as? PixelDimension)?.px ?: Int.MAX_VALUE
            val dstHeight = (size.height as? PixelDimension)?.px ?: Int.MAX_VALUE
            val multiplier = com.google.common.reflect.e_2.f(width, height, dstWidth, dstHeight, scale)
            val allowInexactSize = coil.util.d_2.a(imageRequest)
            if (allowInexactSize) {
                // Capped at 1.0 so a smaller bitmap is never accepted as though scaled up. With
                // 0.5, a 200-pixel width counts as 100 and matches a 100-pixel target within the
                // 1-pixel tolerance.
                val downsampleMultiplier = if (multiplier > 1.0) 1.0 else multiplier
                if (abs(dstWidth - downsampleMultiplier * width) <= 1.0 ||
                    abs(dstHeight - downsampleMultiplier * height) <= 1.0) {
                    return@validity true
                }
            } else if ((dstWidth == Int.MIN_VALUE || dstWidth == Int.MAX_VALUE || abs(dstWidth - width) <= 1) &&
                (dstHeight == Int.MIN_VALUE || dstHeight == Int.MAX_VALUE || abs(dstHeight - height) <= 1)) {
                return@validity true
            }
            // Otherwise rejects any non-1.0 multiplier when inexact size is not allowed, and
            // rejects enlarging a sampled bitmap.
            !((multiplier != 1.0 && !allowInexactSize) || (multiplier > 1.0 && isSampled))
        }
        return if (valid) cached else null
    }

    fun handleUncaughtException(
        settings: com.google.firebase.crashlytics.internal.settings.b_2,
        thread: Thread,
        e: Throwable
    ) {
        val controller = payload as k_2
        // Holding the controller lock runs one crash at a time.
        synchronized(controller) {
            Objects.toString(e)
            thread.name
            Log.isLoggable("FirebaseCrashlytics", 3)
            val currentTimeMillis = System.currentTimeMillis()
            val worker = controller.e.a
            val crashTask = com.google.firebase.crashlytics.internal.common.i(
                controller, currentTimeMillis, e, thread, settings)
            // The crash task is chained onto worker.x0 under worker.w0, so it runs after work
            // queued earlier.
            val pending = synchronized(worker.w0) {
                val next = worker.x0.e(worker.v0, CallableAdapter(16, crashTask))
                worker.x0 = next
                next
            }
            // Any exception from y_2.a is discarded, so the handler does not throw here.
            try {
                y_2.a(pending)
            } catch (e3: Exception) {
            }
        }
    }

    /**
     * A missing file gives null, and so does any read or parse error.
     */
    fun readCachedSettings(): JSONObject? {
        Log.isLoggable("FirebaseCrashlytics", 3)
        var stream: FileInputStream? = null
        val json = try {
            val file = payload as File
            if (file.exists()) {
                stream = FileInputStream(file)
                JSONObject(com.google.firebase.crashlytics.internal.common.f_2.i(stream))
            } else {
                Log.isLoggable("FirebaseCrashlytics", 2)
                null
            }
        } catch (e: Exception) {
            return null
        } finally {
            // Runs on every path. stream is still null when the file was missing.
            com.google.firebase.crashlytics.internal.common.f_2.b(stream)
        }
        return json
    }

    fun getCached(descriptor: Descriptor, key: kotlinx.serialization.json.internal.j): Any? {
        // Returns null when the descriptor has no map yet.
        val entries = (payload as ConcurrentHashMap<Any?, Any?>)[descriptor] as Map<Any?, Any?>?
        return entries?.get(key)
    }

    fun newCacheKey(imageRequest: ImageRequest, data: Any, options: Options, listener: coil.c_2?): CacheKey? {
        val keyers = (payload as coil.g_2).g.c as List<*>
        val size = keyers.size
        var key: String? = null
        // The first keyer whose class accepts the data and returns a non-null key wins. A null key
        // moves on to the next keyer.
        for (index in 0 until size) {
            val pair = keyers[index] as Pair<*, *>
            val keyer = pair.first as DataKeyer?
            if ((pair.second as Class<*>).isAssignableFrom(data.javaClass)) {
                key = keyer!!.key(data, options)
                if (key != null) {
                    break
                }
            }
        }
        if (key == null) return null

        val parameters = imageRequest.y.v0 as Map<*, *>
        val extras: Map<String, Any> = if (parameters.isEmpty()) {
            emptyMap()
        } else {
            val _extras = LinkedHashMap<String, Any>()
            val iterator = parameters.entries.iterator()
            if (iterator.hasNext()) {
                iterator.next()
                throw ClassCastException()
            }
            _extras
        }

        val transformations = imageRequest.g as List<*>
        // With no transformations and no extras, the key carries an empty map.
        if (transformations.isEmpty() && extras.isEmpty()) {
            return CacheKey(key, emptyMap())
        }

        // Record the transformations and the target size in the key.
        val extras_ = extras.toMutableMap()
        if (transformations.isNotEmpty()) {
            for (index in transformations.indices) {
                val transformation = transformations[index] as BitmapTransformation
                extras_["coil#transformation_$index"] = transformation.cacheKey()
            }
            // The target size is recorded only when transformations exist, because it changes
            // their output.
            extras_["coil#transformation_size"] = options.d.toString()
        }
        return CacheKey(key, extras_)
    }

    fun commitAndOpenSnapshot(): coil.disk.f_2? {
        val editor = payload as ExchangeTracker
        val cache = editor.cache as coil.disk.e_2
        // Completing the edit and reading the entry under the cache lock keeps another edit from
        // getting in between. Returns null when no snapshot is available.
        val snapshot = synchronized(cache) {
            editor.complete(true)
            cache.d((editor.entry as coil.disk.b_2).a)
        }
        if (snapshot != null) {
            return coil.disk.f_2(snapshot)
        }
        return null
    }
}
