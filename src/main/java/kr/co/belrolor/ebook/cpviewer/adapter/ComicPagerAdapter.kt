/*
 * Binds comic pages to a pager. Each bind first reapplies the colour filter to the views around
 * the page, then loads that page (or a two-page spread) on a background dispatcher and hands it to
 * Glide, whose target downsizes bitmaps over maxBitmapBytes. controller must be assigned before
 * binding or counting, and the shared scale resets to its default whenever the data set is
 * refreshed.
 */
package kr.co.belrolor.ebook.cpviewer.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.support.v4.media.EbookUtils
import androidx.media3.session.legacy.c_2
import app.background.AppPrefs
import app.background.CommonUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import app.imagefilter.ColorAdjuster
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.bumptech.glide.RequestManager
import kr.co.belrolor.ebook.cpviewer.R
import kr.co.belrolor.lib.viewer.comicview.BasePagerAdapter
import kr.co.belrolor.lib.viewer.comicview.ComicImageView
import kr.co.belrolor.lib.viewer.comicview.ViewMode
import kr.co.belrolor.ebook.cpviewer.PageNavigator
import app.provider.ComicPager
import adjust.ColorAdjusterFactory

class ComicPagerAdapter(context: Context) : BasePagerAdapter<MyViewHolder>() {

    val zoomDuration = 200
    var currentScale = 1.0f

    private val requestManager = Glide.with(context)
    private val debounceMs = 300

    val maxScale: Float = 3.0f
    val minScale: Float = 1.0f
    val defaultScale: Float = 1.0f

    var scale: Float = 1.0f
    var touchX: Float = 0.0f
    var touchY: Float = 0.0f

    /**
     * ScaledImageTarget compares each loaded bitmap's byteCount with this and shrinks larger ones
     * to 1024 pixels wide.
     */
    val maxBitmapBytes = 100 * 1024 * 1024 // 최대 100MB 비트맵 처리

    /**
     * Reading it before assignment, as getCount and bindItem do, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var controller: ComicPager

    var listener: PageNavigator? = null

    // 이미지 대비/밝기 조절 헬퍼
    lateinit var imageContrastHelper: ColorAdjuster

    override fun bindItem(holder: MyViewHolder, position: Int) {
        // 이미지 색상 설정 필터 적용
        holder.adapter.selectPage(position)

        // The bitmap is built on Dispatchers.Default, and the image calls that follow run back on
        // the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            val bitmap = withContext(CoroutineScope(Dispatchers.Default).coroutineContext) {
                if (holder.adapter.controller.displayMode == ViewMode.DISPLAY_MODE.ONE_PAGE) {
                    holder.adapter.controller.loadPageBitmap(
                        position,
                        false
                    )
                } else {
                    holder.adapter.controller.createSpreadBitmap(position)
                }
            }

            // The loading drawable is set only after the bitmap is ready, so a null bitmap leaves
            // it showing.
            holder.imageView.setImageResource(R.drawable.comic_loading)

            if (bitmap != null) {
                holder.adapter.requestManager
                    .asBitmap()
                    .load(bitmap)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .placeholder(R.drawable.comic_loading)
                    .centerCrop()
                    .into(ScaledImageTarget(holder.imageView, holder.adapter))
            }
        }
    }

    fun selectPage(position: Int) {
        val nearbyViews = mutableListOf<ComicImageView?>()

        // Clamped to the page range. With 5 pages, position 0 covers 0..1 and position 4 covers
        // 3..4; with 0 pages end is -1 and the loop is empty.
        val start = maxOf(position - 1, 0)
        val end = minOf(position + 1, count - 1)

        for (i in start..end) {
            // Pages with no active view are skipped, so the list may hold fewer than three views.
            val imageView = activeViews[i]?.imageView
            imageView?.let { nearbyViews.add(it) }
        }

        // Unset levels (a fresh install) take the defaults the PDF viewer writes: 2 and 7, which
        // leave the page's colours as they are, with correction on.
        if (AppPrefs.readInt("KEY_CPUBVIEWER_CONTRAST") == -1 || AppPrefs.readInt("KEY_CPUBVIEWER_BRIGHTNESS") == -1) {
            c_2.M(2)
            c_2.L(7)
            CommonUtils.setFlag("KEY_CPUBVIEWER_CONTBRIGHT_ONOFF", true)
        }

        val brightness = AppPrefs.readInt("KEY_CPUBVIEWER_CONTRAST")
        val contrast = AppPrefs.readInt("KEY_CPUBVIEWER_BRIGHTNESS")

        var enableContrast = false
        // E-ink devices always take the flagged chain; other devices take it only when c_2.j()
        // returns true.
        if ( EbookUtils.isEinkDevice() )
            enableContrast = true
        else {
            if (c_2.j())
                enableContrast = true
        }

        if (enableContrast) {
            // 이미지 색상 설정 필터 적용
            if (ColorAdjusterFactory.instance == null) ColorAdjusterFactory.instance = ColorAdjusterFactory()
            imageContrastHelper = ColorAdjusterFactory.instance!!.createChainWithFlag(nearbyViews)
            imageContrastHelper.setBrightness(brightness.toFloat())
            imageContrastHelper.setContrast(contrast.toFloat())
        } else {
            if (ColorAdjusterFactory.instance == null) ColorAdjusterFactory.instance = ColorAdjusterFactory()
            imageContrastHelper = ColorAdjusterFactory.instance!!.createChain(nearbyViews)
            imageContrastHelper.setBrightness(brightness.toFloat())
            imageContrastHelper.setContrast(contrast.toFloat())
        }
    }

    override fun getCount(): Int {
        return if (controller.displayMode == ViewMode.DISPLAY_MODE.TWO_PAGE) {
            val splitPage = controller.pageSplit

            // Two-page mode counts the longer of the even and odd lists, so 5 even and 4 odd pages
            // give 5.
            if (splitPage.evenPages.size > splitPage.oddPages.size)
                splitPage.evenPages.size
            else
                splitPage.oddPages.size
        } else {
            controller.pageCount
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun notifyDataSetChanged() {
        // The zoom scale goes back to defaultScale before the views are told to refresh.
        scale = defaultScale

        super.notifyDataSetChanged()
    }
}
