/*
 * Binds page images for a scrolling comic list and applies stored brightness and contrast to them.
 * onCreateViewHolder inflates a frame holding one ImageView. onBindViewHolder records each holder
 * by position in pagerViews, sizes its image from pageHeights, recolors it and its neighbours
 * through applyPageAdjustments, and then hands loading to the holder's owner on the main thread.
 * controller supplies the page count, so it must be assigned before the list first asks for its
 * size.
 */
package kr.co.belrolor.ebook.cpviewer.adapter

import adjust.ColorAdjusterFactory
import android.content.Context
import android.support.v4.media.EbookUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.media3.session.legacy.c_2
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import app.binding.ImageBinding
import app.imagefilter.ColorAdjuster
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.bumptech.glide.RequestManager
import kr.co.belrolor.ebook.cpviewer.R as AppResources
import app.provider.ComicPager
import app.background.AppPrefs
import androidx.recyclerview.widget.RecyclerView.Adapter as AdapterBase
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder

class ZoomListAdapter(
    context: Context
) : AdapterBase<BaseViewHolder>() {
    /**
     * getItemCount reads this, so it must be set before the adapter is attached; any earlier count
     * query throws UninitializedPropertyAccessException.
     */
    lateinit var controller: ComicPager

    /**
     * Maps an adapter position to the holder last bound there. Rebinding the same position
     * replaces its entry, and applyPageAdjustments looks up neighbours here.
     */
    val pagerViews = SparseArray<ThumbnailViewHolder>()
    val requestManager: RequestManager = Glide.with(context)
    val cacheSize = 100 * 1024 * 1024
    lateinit var imageContrastHelper: ColorAdjuster

    var zoomScale = 0f

    val pageHeights = HashMap<Int, Int>()

    override fun getItemCount(): Int {
        return controller.pageCount
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val viewBinding = (holder as ThumbnailViewHolder)

        // The holder is registered before applyPageAdjustments runs, so the page being bound is
        // among the views it recolors.
        this.pagerViews.put(position, holder)

        holder.owner.applyPageAdjustments(position)

        with(viewBinding.thumbnail) {
            val params = this.layoutParams as FrameLayout.LayoutParams
            val pageHeights = viewBinding.owner.pageHeights

            // The page's own stored height wins, and otherwise the previous page's height is used.
            // With only position 3 stored as 1200, binding 4 also gets 1200, while binding 5 keeps
            // the layout's height.
            if (pageHeights.containsKey(position)) {
                params.height = pageHeights[position]!!
                this.layoutParams = params
            } else if (position > 0 && pageHeights.containsKey(position - 1)) {
                params.height = pageHeights[position - 1]!!
                this.layoutParams = params
            }
        }

        viewBinding.owner.let {
            // Dispatchers.Main posts the block, so bindPagerItem runs after this method returns
            // rather than inside it.
            CoroutineScope(Dispatchers.Main).launch {
                it.bindPagerItem(viewBinding, position)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                AppResources.layout.viewer_fragment_cpub_list,
                parent,
                false
            )
        val thumbnailId = AppResources.id.cpubviewer_img_scrollItem
        val thumbnail = ViewBindings.findChildViewById<android.view.View>(view, thumbnailId) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(thumbnailId)
            )
        val viewBinding: ImageBinding = ImageBinding(view as FrameLayout, thumbnail)

        val viewHolder = ThumbnailViewHolder(this, viewBinding)
        return viewHolder
    }

    /**
     * Collects the thumbnails at position-1, position and position+1 that lie inside the item
     * range and have a bound holder; for position 0 only 0 and 1 are tried. A fresh chain is then
     * built over those views and replaces imageContrastHelper.
     */
    fun applyPageAdjustments(position: Int) {
        val views: MutableList<ImageView> = mutableListOf()
        for (i in position - 1..position + 1) {
            if (i in 0..this.getItemCount() - 1) {
                this.pagerViews.get(i)?.thumbnail?.let {
                    views.add(it)
                }
            }
        }

        val contrast: Int =
            AppPrefs.readInt("KEY_CPUBVIEWER_CONTRAST")
        val brightness: Int =
            AppPrefs.readInt("KEY_CPUBVIEWER_BRIGHTNESS")

        // The factory is created once and then reused. The flag chain is chosen when EbookUtils.isEinkDevice() or
        // c_2.j() is true.
        imageContrastHelper =
            if (EbookUtils.isEinkDevice() || c_2.j()) {
                if (ColorAdjusterFactory.instance == null) {
                    ColorAdjusterFactory.instance = ColorAdjusterFactory()
                }
                ColorAdjusterFactory.instance!!.createChainWithFlag(
                    views
                )
            } else {
                if (ColorAdjusterFactory.instance == null) {
                    ColorAdjusterFactory.instance = ColorAdjusterFactory()
                }
                ColorAdjusterFactory.instance!!.createChain(
                    views
                )
            }
        // A stored value of -1 or below leaves that setting untouched.
        if (contrast > -1) {
            imageContrastHelper.setBrightness(contrast.toFloat())
        }
        if (brightness > -1) {
            imageContrastHelper.setContrast(brightness.toFloat())
        }
    }
}
