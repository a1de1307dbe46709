/*
 * Scans a comic directory for images, splits them into reading pages and thumbnails, and decodes
 * single pages, the first page and two-page spreads as bitmaps. Construction reads the empty-page
 * preference, aligns the start page, then runs loadPages, which fills pages and thumbs and, when
 * pages exist, splitPages and adjustFirstPage to build the parity lists in pageSplit. Each decode
 * reads bytes from fileReader.loadDecryptedFile when isPurchaseBook() is true, and otherwise reads
 * the file path directly. currentPage is a zero-based index that moveNext and movePrevious step by
 * one or two, by displayMode and orientationMode, then bound to 0..pageCount-1.
 */
package app.provider

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Point
import app.background.AppPrefs
import app.background.CommonUtils
import app.page.list.SortableItem as PageItem
import app.page.PageSplit
import app.render.SortComparator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import fontpicker.ConnectivityHelper
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.text.Collator
import java.util.Collections
import kr.co.belrolor.ebook.cpviewer.DrmFileReader
import kr.co.belrolor.lib.viewer.comicview.ViewMode

/**
 * initialPage is one-based and path is handed to CommonUtils.getFileList; everything is loaded
 * during construction, so a new instance is needed for a different directory.
 */
class ComicPager(
    private val context: Context,
    private val title: String,
    path: String,
    @JvmField var displayMode: ViewMode.DISPLAY_MODE,
    initialPage: Int,
    @JvmField val fileReader: DrmFileReader
) {
    /**
     * Init never changes this, so loadPages always runs with LEFT_TO_RIGHT; only setMode changes
     * it afterwards.
     */
    @JvmField var orientationMode: ViewMode.ORIENTATION_MODE = ViewMode.ORIENTATION_MODE.LEFT_TO_RIGHT
    /**
     * Overwritten in init from the stored preference before loadPages, which matters because
     * adjustFirstPage reads it while pages are split.
     */
    @JvmField var emptyPageMode: ViewMode.EMPTYPAGE_MODE = ViewMode.EMPTYPAGE_MODE.NONE

    /**
     * Every image whose path lacks ".thum"; position is the index in the file-sort order and
     * survives the later pageComparator sort.
     */
    private val pages = ArrayList<PageItem>()
    /**
     * When no thumbnail files exist this holds the same PageItem objects as pages, not copies.
     */
    @JvmField val thumbs = ArrayList<PageItem>()
    @JvmField val pageSplit = PageSplit()
    /**
     * Values may be null when a decode failed; lookups use containsKey, so a cached null is
     * returned as-is rather than retried.
     */
    private val bitmapCache = HashMap<Int, Bitmap?>()
    private val secondaryCache = HashMap<Int, Bitmap?>()

    @JvmField var currentPage: Int = 0
    @JvmField var pageCount: Int = 0
    private val crashlytics by lazy { FirebaseCrashlytics.getInstance() }

    init {
        // Converts to zero-based, so initialPage 5 gives 4, and 0 or any negative value gives 0.
        currentPage = if (initialPage > 0) initialPage - 1 else 0
        ConnectivityHelper.getInstance().run {
            // A missing preference reads as false, which selects EMPTYPAGE_MODE.NONE.
            val sharedPref = context.getSharedPreferences("cpub_env_setting", Context.MODE_PRIVATE)
            val addEmptyPage = sharedPref.getBoolean("AddEmptyPage", false)
            emptyPageMode =
                if (addEmptyPage) ViewMode.EMPTYPAGE_MODE.EMPTY else ViewMode.EMPTYPAGE_MODE.NONE
        }

        // Without a blank lead page, spreads start at even indexes, so an odd start moves back
        // one: initialPage 4 gives 3, then 2.
        if (displayMode == ViewMode.DISPLAY_MODE.TWO_PAGE && emptyPageMode == ViewMode.EMPTYPAGE_MODE.NONE && currentPage % 2 > 0) {
            currentPage--
        }

        // Must come last, because its end-of-book check uses the adjusted currentPage and its
        // split uses the emptyPageMode set above.
        loadPages(path)
    }

    private fun loadPages(path: String) {
        try {
            val filter = ImageFileFilter()
            val excludes = arrayOf("_MACOSX", ".c.jpeg", ".cover.jpeg", "thumb.jpg")
            val files = CommonUtils.getFileList(
                path,
                filter,
                excludes
            ).also {
                // Sorting happens before positions are assigned, so position, and with it the
                // odd/even split, follows fileComparator order.
                Collections.sort(it, fileComparator)
            }

            files.forEach {file  ->
                val absolutePath = file.absolutePath
                // Any path with ".thum" after its first character counts as a thumbnail, including
                // when it occurs in a directory name.
                if (absolutePath.indexOf(".thum") > 0) {
                    thumbs.add(
                        PageItem().apply {
                            // Reading size before the add gives consecutive indexes 0, 1, 2…
                            position = thumbs.size
                            label = absolutePath
                        })
                } else {
                    pages.add(PageItem().apply {
                        position = pages.size
                        label = absolutePath
                    })
                    // Kept equal to pages.size; navigation bounds depend on it.
                    pageCount++
                }
            }
            // Orientation is always LEFT_TO_RIGHT here, so a start past the end goes to the last
            // page: 10 pages with initialPage 15 gives 14, then 9. With no pages currentPage
            // becomes -1.
            if (currentPage >= pageCount) currentPage = if(orientationMode!= ViewMode.ORIENTATION_MODE.RIGHT_TO_LEFT) pageCount - 1 else 0
        } catch (e: Exception) {
        } finally {
            // Without separate thumbnails the page images serve as thumbnails.
            if (thumbs.size == 0) {
                // The finally block runs even when listing threw, so the lists are set up from
                // whatever was collected.
                thumbs.clear()
                thumbs.addAll(pages)
            }
            if (thumbs.size > 0) {
                Collections.sort(thumbs, pageComparator)
            }
            if (pages.size > 0) {
                Collections.sort(pages, pageComparator)
                // splitPages appends to pageSplit without clearing it, so it must run only once
                // per instance or pages would be listed twice.
                splitPages()
            }
        }
    }

    /**
     * Draws two bitmaps side by side; z true puts bitmap2 on the left, false puts bitmap on the
     * left.
     */
    fun combineSpread(bitmap: Bitmap, bitmap2: Bitmap, z: Boolean): Bitmap {
        val bitmap3: Bitmap
        // Widths 800 and 600 give 1400; widths 600 and 800 give 1600, twice the wider one, so 200
        // pixels on the right stay transparent.
        val w = if (bitmap.width > bitmap2.width) bitmap.width + bitmap2.width else bitmap2.width + bitmap2.width
        val h = maxOf(bitmap.height, bitmap2.height)
        bitmap3 = try {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        } catch (e: OutOfMemoryError) {
            // When the full-size allocation fails, both pages are drawn onto this fallback at
            // their own sizes, so whatever does not fit is cut off.
            CommonUtils.createFallbackBitmap(
                context
            )!!
        }
        val canvas = Canvas(bitmap3)
        if (z) {
            canvas.drawBitmap(bitmap2, 0f, 0f, null)
            canvas.drawBitmap(bitmap, bitmap2.width.toFloat(), 0f, null)
        } else {
            canvas.drawBitmap(bitmap, 0f, 0f, null)
            canvas.drawBitmap(bitmap2, bitmap.width.toFloat(), 0f, null)
        }
        return bitmap3
    }

    /**
     * Decodes pages[0] in stored order, ignoring orientation, and memoizes the result under key 0,
     * including a null result.
     */
    fun getFirstPageBitmap(): Bitmap? {
        if (bitmapCache.containsKey(0)) {
            return bitmapCache[0]
        }
        var frontBitmap: Bitmap? = null
        val front =
            if (!pages.isNullOrEmpty()) {
                pages[0]
            } else {
                null
            }
        if (front != null) {
            val w0 = front.label
            if (!w0.isNullOrEmpty()) {
                val listener = fileReader
                if (listener.isPurchaseBook()) {
                    val bytes = listener.loadDecryptedFile(w0)
                    frontBitmap = BitmapFactory.decodeStream(ByteArrayInputStream(bytes))
                } else {
                    frontBitmap = BitmapFactory.decodeFile(w0)
                }
            }
        }

        // Keep the cache small by evicting one entry before adding the first page.
        if (bitmapCache.size > 2) {
            // Prefers evicting key -3, then 3, otherwise the first key in HashMap order, which is
            // unspecified; the evicted bitmap is recycled, so callers must not keep using it.
            val remKey = when {
                bitmapCache.containsKey(-3) -> -3
                bitmapCache.containsKey(3) -> 3
                else -> bitmapCache.keys.first()
            }
            val bitmap = bitmapCache[remKey]
            bitmapCache.remove(remKey)
            if (bitmap != null && !bitmap.isRecycled)
                bitmap.recycle()
        }
        bitmapCache[0] = frontBitmap

        return frontBitmap
    }


    /**
     * With skipOrder false in RIGHT_TO_LEFT, position counts from the end: 10 pages with position
     * 0 gives pages[9]. An out-of-range position throws, since this lookup is outside any try.
     */
    fun loadPageBitmap(position: Int, skipOrder: Boolean): Bitmap? {
        var w0: String? = ""
        val pages = pages
        val pageList = if (skipOrder) pages else
            if (orientationMode==ViewMode.ORIENTATION_MODE.RIGHT_TO_LEFT) pages.reversed()
            else pages

        val item = if (!pageList.isNullOrEmpty()) pageList[position] else null
        if (item != null) {
            w0 = item.label
            if (!w0.isNullOrEmpty()) {
                val listener = fileReader

                if (listener.isPurchaseBook()) {
                    val bytes = listener.loadDecryptedFile(w0)
                    try {
                        // decodeStream returns null for data it cannot decode, and !! turns that
                        // into an exception, sending the decode to the fallback below.
                        return downscaleToLimit(BitmapFactory.decodeStream(bytes.inputStream())!!)
                    } catch (e: Exception) {
                        // Records the title, orientation and position with the failure before
                        // retrying from the raw file path.
                        val crashlytics = crashlytics
                        crashlytics.setCustomKey("title", title)

                        val text = (orientationMode==ViewMode.ORIENTATION_MODE.RIGHT_TO_LEFT).toString()
                        crashlytics.setCustomKey("reverse", text)

                        crashlytics.setCustomKey("position", position.toString())
                        FirebaseCrashlytics.getInstance().log("title: $title / orient: $orientationMode / position: $position")
                        FirebaseCrashlytics.getInstance().recordException(e)
                        val context = context

                        var bitmap: Bitmap? = null
                        try {

                            val file: File = File(w0)
                            if (!file.exists()) {
                                throw FileNotFoundException("background-image file not found : " + w0)
                            }

                            // A Context that is not an Activity fails this cast; the Throwable
                            // catch then returns null.
                            val w = (context as Activity).windowManager.defaultDisplay
                                .let { display ->
                                    Point().also { display.getSize(it) }.x
                                }
                            val h = (context as Activity).windowManager.defaultDisplay
                                .let { display ->
                                    Point().also { display.getSize(it) }.y
                                }
                            val opt: BitmapFactory.Options = BitmapFactory.Options()
                            // RGB_565 uses two bytes per pixel instead of four and drops alpha.
                            opt.inPreferredConfig = Bitmap.Config.RGB_565

                            val drawableRatio: Float

                            // First pass reads only the image bounds to pick a sample size.
                            opt.inJustDecodeBounds = true

                            BitmapFactory.decodeFile(w0, opt)

                            // Integer division truncates before the float conversion: a 3000x4000
                            // image on a 1080x1920 display gives 3000/1080 = 2 and 4000/1920 = 2,
                            // so the ratio is 2.
                            drawableRatio =
                                Math.max(opt.outWidth / w, opt.outHeight / h)
                                    .toFloat()

                            var sampleSize: Int
                            // BitmapFactory rounds inSampleSize down to a power of two, so 6
                            // decodes the same as 4.
                            if (drawableRatio >= 8) sampleSize = 8
                            else if (drawableRatio >= 6) sampleSize = 6
                            else if (drawableRatio >= 4) sampleSize = 4
                            else if (drawableRatio >= 2) sampleSize = 2
                            else sampleSize = 1
                            opt.inSampleSize = sampleSize

                            // Reset so the second decode returns pixels rather than just bounds.
                            opt.inJustDecodeBounds = false

                            bitmap =
                                BitmapFactory.decodeFile(w0, opt)

                            return bitmap
                        } catch (t: Throwable) {
                            // bitmap is set only by the last decode, so any failure before it
                            // returns null.
                            return bitmap
                        }
                    }
                }
                // Unpurchased pages skip downscaleToLimit and are returned at full size.
                return BitmapFactory.decodeFile(w0)
            }
        }
        return null
    }

    /**
     * position is a spread index, not a page index; page lists are chosen by parity and
     * orientation.
     */
    fun createSpreadBitmap(position: Int): Bitmap? {
        val split = pageSplit

        // Example LTR with NONE: draw1 = even [0,2,4], draw2 = odd [1,3,5], spread 1 = pages 2 and
        // 3. LTR with EMPTY: adjustFirstPage made odd [0,1,3,5], so draw1 = odd and spread 1 =
        // pages 1 and 2.
        var draw1: MutableList<PageItem?> =
            if ((orientationMode == ViewMode.ORIENTATION_MODE.RIGHT_TO_LEFT && emptyPageMode == ViewMode.EMPTYPAGE_MODE.NONE)
                || (orientationMode != ViewMode.ORIENTATION_MODE.RIGHT_TO_LEFT && emptyPageMode == ViewMode.EMPTYPAGE_MODE.EMPTY)
            ) split.oddPages
            else split.evenPages
        var draw2: MutableList<PageItem?> =
            if ((orientationMode == ViewMode.ORIENTATION_MODE.RIGHT_TO_LEFT && emptyPageMode == ViewMode.EMPTYPAGE_MODE.NONE)
                || (orientationMode != ViewMode.ORIENTATION_MODE.RIGHT_TO_LEFT && emptyPageMode == ViewMode.EMPTYPAGE_MODE.EMPTY)
            ) split.evenPages
            else split.oddPages

        var prepend = false
        if (orientationMode == ViewMode.ORIENTATION_MODE.RIGHT_TO_LEFT) {
            draw2 = draw2.reversed().toMutableList()
            draw1 = draw1.reversed().toMutableList()
            // With 5 pages in RTL/NONE, draw1 = [3,1] and draw2 = [4,2,0]; padding gives
            // [null,3,1], so spread 0 shows page 4 alone.
            if (draw1.size < draw2.size) draw1.add(0, null)
        }
        val w = fileReader

        var bitmap1: Bitmap? = null
        var bitmap2: Bitmap? = null

        try {
            var stream1: InputStream? = null
            var stream2: InputStream? = null
            // position equal to draw1.size passes the check but yields no page, leaving bitmap1
            // null.
            if (position >= 0 && (draw1.size >= position)) {
                var w0: String?

                val page1 =
                    if (draw1.size > position) draw1[position]
                    else null

                if (page1 != null) {
                    w0 = page1.label
                    if (!w0.isNullOrEmpty()) {
                        if (w.isPurchaseBook()) {
                            val bytes = w.loadDecryptedFile(w0)
                            stream1 = ByteArrayInputStream(bytes)
                            bitmap1 = BitmapFactory.decodeStream(stream1)
                        } else {
                            bitmap1 = BitmapFactory.decodeFile(w0)
                        }
                    }
                }
            }

            if (position >= 0 && draw2.size > position) {
                var w0: String?

                val page2 =
                    if (draw2.size > position) draw2[position]
                    else null

                if (page2 != null) {
                    w0 = page2.label

                    if (!w0.isNullOrEmpty()) {
                        if (w.isPurchaseBook()) {
                            val bytes = w.loadDecryptedFile(w0)
                            stream2 = ByteArrayInputStream(bytes)
                            try {
                                bitmap2 = BitmapFactory.decodeStream(stream2)
                            } catch (e: OutOfMemoryError) {
                                val opt = BitmapFactory.Options()
                                // On running out of memory, the second page is decoded again at
                                // half width and height.
                                opt.inSampleSize = 2
                                bitmap2 = BitmapFactory.decodeStream(ByteArrayInputStream(bytes), null, opt)
                            }
                        } else {
                            try {
                                bitmap2 = BitmapFactory.decodeFile(w0)
                            } catch (e: OutOfMemoryError) {
                                val opt = BitmapFactory.Options()
                                opt.inSampleSize = 2
                                bitmap2 = BitmapFactory.decodeFile(w0, opt)
                            }
                        }
                    } else {
                        bitmap2 = null
                    }
                }
            }

            // A lone first page is redrawn at its own size as the result.
            if (bitmap1 != null && bitmap2 == null) {
                bitmap2 = Bitmap.createScaledBitmap(
                    bitmap1,
                    bitmap1.getWidth(),
                    bitmap1.getHeight(),
                    true
                )
            } else if (bitmap1 != null && bitmap2 != null) {
                // In LEFT_TO_RIGHT the first spread is index 0; otherwise it is the last index,
                // the larger parity-list size minus one, because the lists were reversed.
                val isFirstPage: Boolean =
                    (if (orientationMode == ViewMode.ORIENTATION_MODE.LEFT_TO_RIGHT) 0 else ((if (split.oddPages.size > split.evenPages.size) split.oddPages.size else split.evenPages.size) - 1)) == position

                // The first spread gets a blank partner page.
                if (emptyPageMode == ViewMode.EMPTYPAGE_MODE.EMPTY && isFirstPage) {
                    // A transparent page the size of bitmap1 replaces the duplicated page 0; in
                    // RIGHT_TO_LEFT prepend puts it on the left.
                    bitmap2 = Bitmap.createBitmap(
                        bitmap1.getWidth(),
                        bitmap1.getHeight(),
                        Bitmap.Config.ARGB_8888
                    )
                    prepend = orientationMode == ViewMode.ORIENTATION_MODE.RIGHT_TO_LEFT
                }
                val prefs = AppPrefs.appContext
                // With a first size component of 1080, 1080 × 1.5 = 1620, halved to 810 pixels per
                // page.
                val half = ((CommonUtils.toSizePair(CommonUtils.getScreenSize()).first.toFloat() * 1.5f).toInt()) / 2

                val scaledStream1 = scaleToWidth(bitmap1, half)
                // bitmap2 is non-null here, either decoded or just replaced by the blank page.
                val scaledStream2 = scaleToWidth(bitmap2!!, half)

                bitmap2 = combineSpread(scaledStream1, scaledStream2, prepend)
            } else if (bitmap1 == null && bitmap2 != null) {
                bitmap2 = Bitmap.createScaledBitmap(
                    (bitmap2),
                    (bitmap2).getWidth(),
                    (bitmap2).getHeight(),
                    true
                )
            } else {
                bitmap2 = null
            }
        } catch (e: Exception) {
            bitmap2 = null
        }
        return bitmap2
    }

    fun clearCache() {
        val keyS1 = bitmapCache.keys
        if (keyS1.size > 0) {
            // Keys are copied first because removing entries while iterating the live key set
            // would throw ConcurrentModificationException.
            val keys1 = keyS1.toTypedArray()
            for (index in keys1) {
                val bitmap = bitmapCache[index]
                if (bitmap != null) {
                    if (!bitmap.isRecycled) {
                        bitmap.recycle()
                    }
                }
                bitmapCache.remove(index)
            }
        }
        val keyS2 = secondaryCache.keys
        if (keyS2.size > 0) {
            val keys2 = keyS2.toTypedArray()

            // Entries here are removed without recycling.
            for (index in keys2) {
                secondaryCache.remove(index)
            }
        }
    }

    fun setCurrentPage(page: Int) {
        var cp = page

        if (displayMode == ViewMode.DISPLAY_MODE.TWO_PAGE) {
            // In two-page mode NONE moves odd pages back one (3 gives 2) and EMPTY moves even
            // pages back one (4 gives 3), matching where each mode's spreads begin.
            if (cp % 2 > 0 && emptyPageMode == ViewMode.EMPTYPAGE_MODE.NONE
                || cp % 2 == 0 && emptyPageMode == ViewMode.EMPTYPAGE_MODE.EMPTY
            ) {
                cp--
            }
        }
        currentPage = cp
        // Only a value equal to pageCount is pulled back; a larger value is kept, and page 0 in
        // EMPTY mode becomes -1, then 0.
        if (pageCount == currentPage) currentPage--
        if (currentPage < 0) currentPage = 0
    }

    fun getCurrentPage(): Int {
        return currentPage
    }

    fun getPageCount(): Int {
        return pageCount
    }

    fun splitPages()
    {
        val evenPages = ArrayList<PageItem?>()
        val oddPages = ArrayList<PageItem?>()

        // Parity comes from the file-order position, not from the index after the pageComparator
        // sort.
        for (page in pages) {
            if (page.position % 2 == 0) evenPages.add(page)
            else oddPages.add(page)
        }
        val pagesSplit = pageSplit
        pagesSplit.evenPages.addAll(evenPages)
        pagesSplit.oddPages.addAll(oddPages)

        adjustFirstPage()
    }

    fun movePrevious() {
        // In right-to-left reading, "previous" raises the index; e.g. pageCount 10, two-page, at 8
        // gives 10, then 9.
        if (orientationMode == ViewMode.ORIENTATION_MODE.LEFT_TO_RIGHT) {
            if (displayMode == ViewMode.DISPLAY_MODE.TWO_PAGE) currentPage -= 2
            else currentPage--
        } else {
            if (displayMode == ViewMode.DISPLAY_MODE.TWO_PAGE) currentPage += 2
            else currentPage++
        }
        // Overshoot is first capped at pageCount and then reduced by one, landing on the last
        // page.
        if (currentPage > pageCount) currentPage = pageCount
        if (pageCount == currentPage) currentPage--

        if (currentPage < 0) currentPage = 0
    }

    fun moveNext() {
        // Mirrors movePrevious: forward lowers the index in right-to-left reading.
        if (orientationMode == ViewMode.ORIENTATION_MODE.LEFT_TO_RIGHT) {
            if (displayMode == ViewMode.DISPLAY_MODE.TWO_PAGE) currentPage += 2
            else currentPage++
        } else {
            if (displayMode == ViewMode.DISPLAY_MODE.TWO_PAGE) currentPage -= 2
            else currentPage--
        }
        if (currentPage > pageCount) currentPage = pageCount
        if (pageCount == currentPage) currentPage--
        if (currentPage < 0) currentPage = 0
    }

    fun adjustFirstPage() {
        // evenPages always starts with position 0 once pages exist, so index 0 exists whenever
        // splitPages ran on a non-empty list.
        if (emptyPageMode == ViewMode.EMPTYPAGE_MODE.EMPTY) {
            val evenFirst = pageSplit.evenPages[0]
                ?: return
            if (evenFirst != pageSplit.oddPages.getOrNull(0)) {
                // EMPTY duplicates page 0 at the head of oddPages, so each parity list starts with
                // it and spread 0 pairs it with a blank.
                pageSplit.oddPages.add(0, evenFirst)
            }
        } else {
            // NONE removes that duplicate again, so calling this after emptyPageMode changes
            // switches the lists between both layouts.
            if (pageSplit.evenPages[0] == pageSplit.oddPages.getOrNull(0)) {
                pageSplit.evenPages[0] = pageSplit.oddPages[0]
                pageSplit.oddPages.removeAt(0)
            }
        }
    }

    fun setMode(`do`: ViewMode.DISPLAY_MODE, orientationMode: ViewMode.ORIENTATION_MODE, em: ViewMode.EMPTYPAGE_MODE) {
        val prevDisplayMode = displayMode
        displayMode = `do`
        this.orientationMode = orientationMode
        emptyPageMode = em
        // Realigns only when the display mode actually changes to TWO_PAGE with NONE; an odd page
        // moves back one.
        if (prevDisplayMode !== `do` && this.pageCount > 0) {
            if (`do` == ViewMode.DISPLAY_MODE.TWO_PAGE) {
                if (currentPage % 2 > 0 && emptyPageMode == ViewMode.EMPTYPAGE_MODE.NONE) {
                    currentPage--
                }
                if (currentPage < 0) currentPage = 0
            }
        }
    }

    companion object {
        val collator: Collator = Collator.getInstance()

        private val fileComparator = SortComparator<File>(11)

        private val pageComparator = SortComparator<PageItem>(10)

        /**
         * Caps the longer side at 4096 while keeping the aspect ratio: 6000x3000 scales by
         * 4096/6000 to 4096x2048; smaller bitmaps are returned unchanged.
         */
        fun downscaleToLimit(bitmap: Bitmap): Bitmap {
            val width = bitmap.getWidth()
            val height = bitmap.getHeight()

            val maxSide = maxOf(width, height)
            val minSide = minOf(width, height)

            val maxAllowed = 4096

            if (maxSide <= maxAllowed) {
                return bitmap
            }

            val scale = maxAllowed.toFloat() / maxSide.toFloat()

            val newWidth: Int
            val newHeight: Int

            if (maxSide == width) {
                newWidth = (width * scale).toInt()
                newHeight = (height * scale).toInt()
            } else {
                newHeight = (height * scale).toInt()
                newWidth = (width * scale).toInt()
            }

            return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
        }


        /**
         * Only shrinks, never enlarges: 1600x2400 at target 810 uses ratio 0.50625 and gives
         * 810x1215.
         */
        fun scaleToWidth(bitmap: Bitmap, targetWidth: Int): Bitmap {
            val originalWidth = bitmap.width
            val originalHeight = bitmap.height

            // 이미 목표 너비보다 작거나 같으면 그대로 반환
            if (originalWidth <= targetWidth) return bitmap

            // 비율 계산
            val ratio = targetWidth.toFloat() / originalWidth.toFloat()
            val targetHeight = (originalHeight * ratio).toInt()

            // 비율 유지하며 리사이즈
            return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true)
        }
    }
}
