package app.render3

import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.graphics.LinearGradient
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.util.SparseArray
import android.util.Xml

import androidx.core.R
import androidx.media3.exoplayer.source.E_2
import androidx.media3.exoplayer.source.b_2

import coil.size.Scale

import com.google.android.gms.internal.measurement.K1_2
import com.google.common.base.q
import com.google.common.base.r_2

import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.NoWhenBranchMatchedException

import kr.co.belrolor.epubreader.readonbook.bookrender.ActivityRef
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity

import app.imageviewer.ImageLoadRunnable
import app.imageviewer.ImageViewerDialog
import app.reader.engine.ReaderDispatcher
import app.render.CharSplitStrategy

import tsutil.ImageUrlResizer

import media.BufferSource
import media.InflaterUtils
import media.LoadEventData
import media.ReadingUploadGuard

import cache.DiskCacheSource
import app.background.AppConstants as DebugConfig
import descriptors.Descriptor
import descriptors.StructureKinds
import dispatch.TaggedRunnable
import epub.ImageItem
import fade.FadeDrawable
import pool.ObjectPools
import seek.InputSource
import seek.SearchResult
import seek.TimestampSeeker
import target.ImageTarget
import transition.ImageTransition
import viewer.ImagePage

import okhttp3.Protocol

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Holder shared by several unrelated roles; [kind] tells which role an instance plays
 * and how [first], [intValue] and [second] are to be read.
 */
class MultiRoleHolder : ImageTransition, TimestampSeeker {

    @JvmField
    val kind: Int

    @JvmField
    var first: Any? = null

    @JvmField
    var intValue: Int = 0

    @JvmField
    var second: Any? = null

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor() {
        kind = 12
        first = Collections.synchronizedMap(androidx.collection.f_2<Any?, Any?>(0))
        intValue = 0
    }

    constructor(tag: String, prefixes: Array<String>) {
        kind = 13
        val length = prefixes.size
        val prefix: String
        if (length == 0) {
            prefix = ""
        } else {
            val builder = StringBuilder()
            builder.append('[')
            for (i in 0 until length) {
                val part = prefixes[i]
                // The '[' alone gives a length of 1, so a comma goes in only once something has
                // followed it. For prefixes "a" and "b" the prefix is "[a,b] ".
                if (builder.length > 1) {
                    builder.append(",")
                }
                builder.append(part)
            }
            prefix = builder.append("] ").toString()
        }
        second = prefix
        first = tag
        val tagLength = tag.length
        val formatArgs = arrayOf<Any?>(tag, 23)
        // Tags are limited to 23 characters; a longer tag throws before any logging level is
        // probed.
        if (tagLength > 23) {
            throw IllegalArgumentException(String.format("tag \"%s\" is longer than the %d character maximum", *formatArgs))
        }
        // lowest level that is loggable for this tag
        var level = 2
        while (level <= 7 && !Log.isLoggable(first as String, level)) {
            level++
        }
        intValue = level
    }

    constructor(target: ImageTarget?, result: coil.request.j?, durationMillis: Int) {
        kind = 7
        first = target
        second = result
        intValue = durationMillis
        // A zero or negative duration is rejected at construction, so start() always gets a
        // positive crossfade duration.
        if (durationMillis <= 0) {
            throw IllegalArgumentException("durationMillis must be > 0.")
        }
    }

    constructor(protocol: Protocol?, code: Int, message: String?) {
        kind = 2
        first = protocol
        intValue = code
        second = message
    }

    constructor(removeCallback: b_2?) {
        kind = 4
        first = SparseArray<Any?>()
        second = removeCallback
        intValue = -1
    }

    constructor(shader: Shader?, colors: ColorStateList?, color: Int) {
        kind = 0
        first = shader
        second = colors
        intValue = color
    }

    constructor(pcrPid: Int, timestampAdjuster: ReadingUploadGuard?) {
        kind = 9
        intValue = pcrPid
        first = timestampAdjuster
        second = BufferSource()
    }

    constructor(strategy: r_2?) {
        kind = 6
        second = strategy
        first = com.google.common.base.b_2.A0
        // Int.MAX_VALUE is stored as the limit, so a split has no cap on its number of parts.
        intValue = Int.MAX_VALUE
    }

    constructor(streamType: Int, language: String?, audioType: Int, list: java.util.ArrayList<*>?, descriptorBytes: ByteArray?) {
        kind = 10
        intValue = audioType
        // A null list becomes the shared empty list. A given list is wrapped in a read-only view
        // that still reflects later changes to it.
        first = if (list == null) Collections.EMPTY_LIST else Collections.unmodifiableList(list)
        second = descriptorBytes
    }

    constructor(listeners: CopyOnWriteArrayList<*>?, windowIndex: Int, mediaPeriodId: androidx.media3.exoplayer.source.z_2?) {
        kind = 3
        second = listeners
        intValue = windowIndex
        first = mediaPeriodId
    }

    constructor(dialog: ImageViewerDialog?) {
        kind = 11
        second = dialog
    }

    constructor(diskCacheSource: DiskCacheSource?) {
        kind = 5
        // Pooled objects are capped at 150.
        second = ObjectPools.threadSafe(150, ReaderDispatcher(5, this))
        first = diskCacheSource
    }

    companion object {

        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun inflate(resources: Resources, resId: Int, theme: Resources.Theme?): MultiRoleHolder {
            val xml: XmlResourceParser = resources.getXml(resId)
            val attrs: AttributeSet = Xml.asAttributeSet(xml)
            var next: Int
            do {
                next = xml.next()
            } while (next != 2 && next != 1)
            if (next != 2) {
                throw XmlPullParserException("No start tag found")
            }
            val name: String = xml.name
            if (name != "gradient") {
                if (name != "selector") {
                    val message = xml.positionDescription + ": unsupported complex color tag " + name
                    throw XmlPullParserException(message)
                }
                // A selector becomes a holder with no shader, keeping its state list and default
                // color.
                val colors = ColorStateListInflater.createFromXml(resources, xml, attrs, theme)
                val defaultColor = colors.defaultColor
                return MultiRoleHolder(null, colors, defaultColor)
            }
            val gradientName: String = xml.name
            if (gradientName != "gradient") {
                val message = xml.positionDescription + ": invalid gradient color tag " + gradientName
                throw XmlPullParserException(message)
            }
            val array: TypedArray = TypedArrayUtils.obtainAttributes(resources, theme, attrs, R.styleable.GradientColor)
            // Each attribute is read only when it is present in the android namespace, so an
            // absent one stays 0 rather than taking a themed default.
            val startX = if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "startX") != null)
                array.getFloat(R.styleable.GradientColor_android_startX, 0.0f) else 0.0f
            val startY = if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "startY") != null)
                array.getFloat(R.styleable.GradientColor_android_startY, 0.0f) else 0.0f
            val endX = if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "endX") != null)
                array.getFloat(R.styleable.GradientColor_android_endX, 0.0f) else 0.0f
            val endY = if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "endY") != null)
                array.getFloat(R.styleable.GradientColor_android_endY, 0.0f) else 0.0f
            val centerX = if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "centerX") != null)
                array.getFloat(R.styleable.GradientColor_android_centerX, 0.0f) else 0.0f
            val centerY = if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "centerY") != null)
                array.getFloat(R.styleable.GradientColor_android_centerY, 0.0f) else 0.0f
            val type = if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "type") != null)
                array.getInt(R.styleable.GradientColor_android_type, 0) else 0
            val startColor = if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "startColor") != null)
                array.getColor(R.styleable.GradientColor_android_startColor, 0) else 0
            val hasCenterColor = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "centerColor") != null
            val centerColor = if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "centerColor") != null)
                array.getColor(R.styleable.GradientColor_android_centerColor, 0) else 0
            val endColor = if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "endColor") != null)
                array.getColor(R.styleable.GradientColor_android_endColor, 0) else 0
            val tileMode = if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "tileMode") != null)
                array.getInt(R.styleable.GradientColor_android_tileMode, 0) else 0
            val gradientRadius = if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "gradientRadius") != null)
                array.getFloat(R.styleable.GradientColor_android_gradientRadius, 0.0f) else 0.0f
            array.recycle()

            // collect the <item> children of the gradient
            val innerDepth = xml.depth + 1
            val offsets = ArrayList<Float>(20)
            val parser: XmlPullParser = xml
            val itemColors = ArrayList<Int>(20)
            while (true) {
                val eventType = parser.next()
                if (eventType == 1) {
                    break
                }
                val depth = parser.depth
                if (depth < innerDepth && eventType == 3) {
                    break
                }
                // Only direct children of the gradient count as items. The loop stops at the
                // gradient's own end tag (3) or at the end of the document.
                if (eventType == 2 && depth <= innerDepth && parser.name == "item") {
                    val itemArray: TypedArray = TypedArrayUtils.obtainAttributes(resources, theme, attrs, R.styleable.GradientColorItem)
                    val colorIndex = R.styleable.GradientColorItem_android_color
                    val hasColor = itemArray.hasValue(colorIndex)
                    val offsetIndex = R.styleable.GradientColorItem_android_offset
                    val hasOffset = itemArray.hasValue(offsetIndex)
                    // An item must carry both a color and an offset; otherwise inflation fails
                    // with the item's position.
                    if (!hasColor || !hasOffset) {
                        val message = parser.positionDescription +
                            ": <item> tag requires a 'color' attribute and a 'offset' attribute!"
                        throw XmlPullParserException(message)
                    }
                    val itemColor = itemArray.getColor(colorIndex, 0)
                    val offset = itemArray.getFloat(offsetIndex, 0.0f)
                    itemArray.recycle()
                    itemColors.add(itemColor)
                    offsets.add(offset)
                }
            }
            var stops: K1_2?
            if (itemColors.size > 0) {
                stops = K1_2()
                val size = itemColors.size
                stops.v0 = IntArray(size)
                stops.w0 = FloatArray(size)
                for (i in 0 until size) {
                    (stops.v0 as IntArray)[i] = itemColors[i]
                    (stops.w0 as FloatArray)[i] = offsets[i]
                }
            } else {
                stops = null
            }
            // Without items the stops come from the attributes: three stops at 0, 0.5 and 1 when
            // centerColor is present, otherwise two stops at 0 and 1.
            if (stops == null) {
                if (hasCenterColor) {
                    stops = K1_2()
                    stops.v0 = intArrayOf(startColor, centerColor, endColor)
                    stops.w0 = floatArrayOf(0.0f, 0.5f, 1.0f)
                } else {
                    stops = K1_2()
                    stops.v0 = intArrayOf(startColor, endColor)
                    stops.w0 = floatArrayOf(0.0f, 1.0f)
                }
            }
            val shader: Shader
            if (type != 1) {
                if (type != 2) {
                    // tileMode 1 gives REPEAT, 2 gives MIRROR, and any other value gives CLAMP.
                    val mode = if (tileMode != 1) (if (tileMode != 2) Shader.TileMode.CLAMP else Shader.TileMode.MIRROR)
                    else Shader.TileMode.REPEAT
                    val colors = stops.v0 as IntArray
                    val positions = stops.w0 as FloatArray
                    shader = LinearGradient(startX, startY, endX, endY, colors, positions, mode)
                } else {
                    val colors = stops.v0 as IntArray
                    val positions = stops.w0 as FloatArray
                    // A sweep gradient takes no tile mode, so tileMode is ignored for type 2.
                    shader = SweepGradient(centerX, centerY, colors, positions)
                }
            } else {
                // A radial type (1) needs a positive radius, and an absent radius reads as 0, so
                // it fails here.
                if (gradientRadius <= 0.0f) {
                    throw XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type")
                }
                val mode = if (tileMode != 1) (if (tileMode != 2) Shader.TileMode.CLAMP else Shader.TileMode.MIRROR)
                else Shader.TileMode.REPEAT
                val colors = stops.v0 as IntArray
                val positions = stops.w0 as FloatArray
                shader = RadialGradient(centerX, centerY, gradientRadius, colors, positions, mode)
            }
            return MultiRoleHolder(shader, null, 0)
        }

        @JvmStatic
        fun on(separator: String): MultiRoleHolder {
            // An empty separator is rejected. A single character takes the char-matching strategy,
            // and anything longer takes the string strategy.
            com.google.common.base.o_2.h("The separator may not be the empty string.", separator.length != 0)
            if (separator.length == 1) {
                val ch = separator[0]
                val matcher = com.google.common.base.f_2(ch, 0)
                return MultiRoleHolder(CharSplitStrategy(13, matcher))
            }
            return MultiRoleHolder(com.google.common.base.p_2(separator, 0))
        }
    }

    override fun onSeekFinished() {
        val empty = InflaterUtils.EMPTY_BYTES
        val buffer = second as BufferSource
        // Resetting to the empty array lets the search buffer release its data once seeking ends.
        buffer.resetData(empty.size, empty)
    }

    override fun start() {
        val target = first as ImageTarget
        val drawable: Drawable? = target.imageView.getDrawable()
        val result = second as coil.request.j
        val resultDrawable: Drawable? = result.a()
        val scale: Scale = result.b().x
        val isSuccess = result is coil.request.o_2
        // Every non-success result fades; a success fades only when its g flag is false.
        val fadeStart = !isSuccess || !(result as coil.request.o_2).g
        val duration = intValue
        val crossfade = FadeDrawable(drawable, resultDrawable, scale, duration, fadeStart)
        if (isSuccess) {
            target.showDrawable(crossfade)
            return
        }
        // Only a success or a d_2 result is accepted; any other result type throws.
        if (result !is coil.request.d_2) {
            throw NoWhenBranchMatchedException()
        }
        target.showDrawable(crossfade)
    }

    fun debug(message: String, vararg args: Any?) {
        if (intValue <= 3) {
            format(message, *args)
        }
    }

    fun notifyListeners(loadData: LoadEventData?) {
        for (listenerAndHandler in second as CopyOnWriteArrayList<E_2>) {
            val listener = listenerAndHandler.b
            val task = TaggedRunnable(15, loadData, listener)
            InflaterUtils.postOrRun(listenerAndHandler.a, task)
        }
    }

    fun format(message: String, vararg args: Any?): String {
        // Locale.US keeps number formatting fixed whatever the device locale is. With no arguments
        // the message is used as is, so a '%' in it is not read as a format sign.
        val formatted = if (args.size > 0) String.format(Locale.US, message, *args) else message
        return (second as String).concat(formatted)
    }

    fun get(key: Int): Any? {
        // A cursor of -1 means nothing has been looked up yet. At least one entry must be present
        // before this is called.
        if (intValue == -1) {
            intValue = 0
        }
        val spans = first as SparseArray<*>
        // The cursor starts from the last lookup, so ascending or nearby keys only step a few
        // entries. The result is the value at the greatest key not above the requested key. With
        // keys 0, 10 and 20, a key of 15 gives index 1, and a key below 0 stays at index 0.
        while (intValue > 0 && key < spans.keyAt(intValue)) {
            intValue--
        }
        while (intValue < spans.size() - 1 && key >= spans.keyAt(intValue + 1)) {
            intValue++
        }
        return spans.valueAt(intValue)
    }

    fun getPath(): String {
        val builder = StringBuilder("\$")
        // Only entries 0 through intValue are part of the path. A list index of -1 and a negative
        // element index add nothing.
        val count = intValue + 1
        for (i in 0 until count) {
            val element = (first as Array<*>)[i]
            if (element is Descriptor) {
                if (element.getKind() == StructureKinds.LIST) {
                    if ((second as IntArray)[i] != -1) {
                        builder.append("[")
                        builder.append((second as IntArray)[i])
                        builder.append("]")
                    }
                } else {
                    val index = (second as IntArray)[i]
                    if (index >= 0) {
                        builder.append(".")
                        builder.append(element.getElementName(index))
                    }
                }
            } else if (element !== kotlinx.serialization.json.internal.j.a) {
                builder.append("['")
                builder.append(element)
                builder.append("']")
            }
        }
        return builder.toString()
    }

    fun getRoleFlags(): Int {
        // Audio type 2 maps to 2048 and type 3 to 512; every other value maps to 0.
        val audioType = intValue
        if (audioType != 2) {
            if (audioType != 3) {
                return 0
            }
            return 512
        }
        return 2048
    }

    fun isStateful(): Boolean {
        // Only a state-list color can be stateful; a holder with a shader never is.
        if ((first as Shader?) == null) {
            val colors = second as ColorStateList?
            if (colors != null && colors.isStateful) {
                return true
            }
        }
        return false
    }

    fun showFirst(pageIndex: Int, images: Array<ImageItem>?) {
        if (images != null && images.size > 0) {
            intValue = pageIndex
            val logLevel = DebugConfig.level
            val page = (first as Array<ImagePage>)[pageIndex]
            val pageImages = page.images as Array<ImageItem>?
            if (pageImages == null || pageImages.size <= 0) {
                return
            }
            page.index = 0
            page.show(pageImages[0])
            return
        }
        // With no images, this falls through to next() on the same page so that empty pages are
        // skipped.
        val logLevel = DebugConfig.level
        next(pageIndex)
    }

    fun showLast(pageIndex: Int, images: Array<ImageItem>?) {
        if (images != null && images.size > 0) {
            intValue = pageIndex
            val page = (first as Array<ImagePage>)[pageIndex]
            val pageImages = page.images as Array<ImageItem>?
            if (pageImages == null || pageImages.size <= 0) {
                return
            }
            val lastIndex = pageImages.size - 1
            page.index = lastIndex
            page.show(pageImages[lastIndex])
            return
        }
        // With no images, this falls through to previous() on the same page so that empty pages
        // are skipped.
        previous(pageIndex)
    }

    fun next(pageIndex: Int) {
        val pages = first as Array<ImagePage>
        val page = pages[pageIndex]
        // move on to the next page when this one has no further image to show
        val moveToNextPage: Boolean
        // A loaded page with no image list moves on at once. An unloaded page moves on only when
        // it has images and is already at the last one.
        if (page.loaded) {
            val images = page.images as Array<ImageItem>?
            moveToNextPage = images == null || page.index >= images.size - 1
        } else {
            val images = page.images as Array<ImageItem>?
            moveToNextPage = !(images == null || images.size == 0) && page.index >= images.size - 1
        }
        if (moveToNextPage) {
            val logLevel = DebugConfig.level
            val lastIndex = pages.size - 1
            val dialog = second as ImageViewerDialog
            // On the last page there is nowhere to go, so the user is told this is the last image.
            if (pageIndex >= lastIndex) {
                val activityRef: ActivityRef = dialog.activityRef
                val lastImageMessage = kr.co.belrolor.epubreader.R.string.image_viewer_last_image
                ReadONBookRenderActivity.showMessage(activityRef.activity, lastImageMessage)
                return
            }
            val nextIndex = pageIndex + 1
            val nextPage = pages[nextIndex]
            if (nextPage.loaded) {
                showFirst(nextIndex, nextPage.images as Array<ImageItem>?)
                return
            }
            // An unloaded next page is loaded on a new thread while the progress view is shown.
            dialog.progressView.setVisibility(0)
            Thread(ImageLoadRunnable(this, nextIndex, true)).start()
            return
        }
        intValue = pageIndex
        val images = page.images as Array<ImageItem>?
        if (images == null || images.size <= 0) {
            return
        }
        // Advancing past the last image clamps to it, and that image is shown again.
        if (++page.index >= images.size) {
            page.index = images.size - 1
        }
        page.show(images[page.index])
    }

    fun previous(pageIndex: Int) {
        val pages = first as Array<ImagePage>
        val page = pages[pageIndex]
        // move back to the previous page when this one is at its first image
        val moveToPreviousPage: Boolean
        if (page.loaded) {
            moveToPreviousPage = (page.images as Array<ImageItem>?) == null || page.index == 0
        } else {
            val images = page.images as Array<ImageItem>?
            moveToPreviousPage = !(images == null || images.size == 0) && page.index == 0
        }
        if (moveToPreviousPage) {
            val dialog = second as ImageViewerDialog
            if (pageIndex <= 0) {
                val activityRef: ActivityRef = dialog.activityRef
                val firstImageMessage = kr.co.belrolor.epubreader.R.string.image_viewer_first_image
                ReadONBookRenderActivity.showMessage(activityRef.activity, firstImageMessage)
                return
            }
            val previousIndex = pageIndex - 1
            val previousPage = pages[previousIndex]
            if (previousPage.loaded) {
                val logLevel = DebugConfig.level
                showLast(previousIndex, previousPage.images as Array<ImageItem>?)
                return
            }
            val logLevel = DebugConfig.level
            dialog.progressView.setVisibility(0)
            Thread(ImageLoadRunnable(this, previousIndex, false)).start()
            return
        }
        intValue = pageIndex
        val images = page.images as Array<ImageItem>?
        if (images == null || images.size <= 0) {
            return
        }
        val previousImage = page.index - 1
        page.index = previousImage
        // Stepping back from index 0 clamps to 0 and shows nothing.
        if (previousImage < 0) {
            page.index = 0
            return
        }
        val logLevel = DebugConfig.level
        page.show(images[previousImage])
    }

    fun splitToList(sequence: CharSequence): List<String> {
        val iterator = (second as r_2).a(this, sequence)
        val list = ArrayList<String>()
        while (true) {
            val splitting = iterator as q
            if (!splitting.hasNext()) {
                // The returned list is read-only.
                return Collections.unmodifiableList(list)
            }
            list.add(splitting.next() as String)
        }
    }

    fun warn(message: String, vararg args: Any?) {
        Log.w(first as String, format(message, *args))
    }

    override fun searchForTimestamp(input: InputSource, targetTimestamp: Long): SearchResult {
        val inputPosition = input.position
        // The search window is capped at 600 packets of 188 bytes (112800) or whatever remains of
        // the input, whichever is smaller.
        val bytesToSearch = Math.min(112800L, input.length - inputPosition).toInt()
        val buffer = second as BufferSource
        buffer.reset(bytesToSearch)
        input.peekFully(buffer.data, 0, bytesToSearch, false)
        val limit = buffer.limit
        var lastPacketEnd = -1L
        var lastPcrPosition = -1L
        var lastPcrTime = -9223372036854775807L
        while (buffer.bytesLeft() >= 188) {
            val data = buffer.data
            // find the next sync byte
            var packetStart = buffer.position
            // Scan forward to the next byte equal to 71, which is taken as the start of a 188-byte
            // packet; a packet that would run past the peeked data ends the search.
            while (packetStart < limit && data[packetStart] != 71.toByte()) {
                packetStart++
            }
            val packetEnd = packetStart + 188
            if (packetEnd > limit) {
                break
            }
            val pcr = ImageUrlResizer.readPcr(buffer, packetStart, intValue)
            // The value -9223372036854775807 serves as the "no timestamp" sentinel throughout this
            // search, both for a packet without one and for lastPcrTime before any is seen.
            if (pcr != -9223372036854775807L) {
                val adjusted = (first as ReadingUploadGuard).adjust(pcr)
                // When the very first timestamp found is already past the target, the result
                // carries that time and type -1. Otherwise it points at the last packet whose
                // timestamp was at or below the target, with type 0.
                if (adjusted > targetTimestamp) {
                    if (lastPcrTime == -9223372036854775807L) {
                        return SearchResult(adjusted, inputPosition, -1)
                    }
                    return SearchResult(-9223372036854775807L, inputPosition + lastPcrPosition, 0)
                }
                lastPcrTime = adjusted
                // A timestamp within 100000 below the target counts as close enough. For example,
                // with a target of 500000, a packet at 450000 is returned directly by its own
                // position.
                if (100000L + lastPcrTime > targetTimestamp) {
                    return SearchResult(-9223372036854775807L, inputPosition + packetStart, 0)
                }
                lastPcrPosition = packetStart.toLong()
            }
            buffer.setPosition(packetEnd)
            lastPacketEnd = packetEnd.toLong()
        }
        // Every timestamp in the window was below the target, so the result reports the last one
        // seen and the end of the last whole packet, with type -2.
        if (lastPcrTime != -9223372036854775807L) {
            return SearchResult(lastPcrTime, inputPosition + lastPacketEnd, -2)
        }
        return SearchResult.NOT_FOUND
    }

    override fun toString(): String {
        when (kind) {
            2 -> {
                val builder = StringBuilder()
                val protocol = Protocol.HTTP_1_0
                // Any protocol other than HTTP_1_0, null included, prints as HTTP/1.1, giving for
                // example "HTTP/1.1 200 OK".
                if ((first as Protocol?) == protocol) {
                    builder.append("HTTP/1.0")
                } else {
                    builder.append("HTTP/1.1")
                }
                return builder.append(' ').append(intValue).append(' ').append(second as String?).toString()
            }
            8 -> return getPath()
            else -> return super.toString()
        }
    }
}
