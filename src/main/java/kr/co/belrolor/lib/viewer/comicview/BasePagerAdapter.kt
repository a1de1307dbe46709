/*
 * Pools page holders for a ViewPager. destroyItem detaches a page's root view, clears its image
 * and queues the holder. instantiateItem reuses a queued holder or inflates and configures a new
 * one, then hands it to the subclass's bindItem. activeViews maps each shown position to its
 * holder, and the subclass must be a ComicViewerAdapter.
 */
package kr.co.belrolor.lib.viewer.comicview

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewbinding.ViewBindings
import app.binding.ComicPageBinding
import app.reader.engine.ReaderDispatcher
import gesture.SingleFlingListener
import kr.co.belrolor.ebook.cpviewer.R
import kr.co.belrolor.ebook.cpviewer.adapter.ComicPagerAdapter as ComicViewerAdapter
import kr.co.belrolor.ebook.cpviewer.adapter.PageTouchListener
import kr.co.belrolor.ebook.cpviewer.adapter.MyViewHolder as PageViewHolder
import java.util.LinkedList

abstract class BasePagerAdapter<T : PageViewHolder> : PagerAdapter() {

    /**
     * Holders from pages that left the pager; offer appends and poll takes the head, so the oldest
     * released holder is reused first, and poll gives null when empty.
     */
    private val recycledViews = LinkedList<PageViewHolder>()
    /**
     * Holds every attached page by position; destroyItem removes the entry and a re-instantiated
     * position overwrites it.
     */
    val activeViews = SparseArray<PageViewHolder>()

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val holder = `object` as PageViewHolder
        activeViews.remove(position)
        container.removeView(holder.root)
        recycledViews.offer(holder)
        // Dropping the drawable releases the page image while the holder waits in the pool, so
        // bindItem has to set a new one.
        holder.imageView.setImageDrawable(null)
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes each notifyDataSetChanged destroy and re-create every page, so each
        // one is rebound from current data.
        return PagerAdapter.POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var holder: PageViewHolder? = recycledViews.poll()
        if (holder == null) {
            // This cast throws ClassCastException unless the subclass is a ComicViewerAdapter.
            val adapter = this as ComicViewerAdapter
            val view = LayoutInflater.from(container.context).inflate(R.layout.item_comic_pager, container, false)
            val rootLayout = view as FrameLayout
            val ivComic = R.id.iv_comic
            val comicImageView = ViewBindings.findChildViewById<android.view.View>(view, ivComic) as ComicImageView?
            if (comicImageView == null) {
                val resourceName = view.resources.getResourceName(ivComic)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            val binding = ComicPageBinding(rootLayout, comicImageView)
            holder = PageViewHolder(adapter, binding)
            // Scale limits, zoom duration and listeners are set only when a holder is created, and
            // reused holders keep them.
            holder.imageView.setMaximumScale(adapter.maxScale)
            val imageView = holder.imageView
            imageView.setMinimumScale(adapter.minScale)
            imageView.setZoomDuration(adapter.zoomDuration)
            adapter.currentScale = holder.imageView.scale
            val listenerView = holder.imageView
            listenerView.setOnScaleChangeListener(ReaderDispatcher(26, adapter))
            listenerView.setOnSingleFlingListener(SingleFlingListener(12, listenerView, adapter))
            listenerView.setMyOnTouchListener(PageTouchListener(listenerView, adapter))
        }
        activeViews.put(position, holder)
        container.addView(holder.root, null)
        @Suppress("UNCHECKED_CAST")
        bindItem(holder as T, position)
        return holder
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return (`object` as PageViewHolder).root == view
    }

    abstract fun bindItem(holder: T, position: Int)
}
