package listeners

import kr.co.belrolor.ebook.ShareImageActivity
import kr.co.belrolor.epubreader.R

/** Posted once the list is laid out: scrolls the background list until the selected thumbnail shows. */
class ScrollPostRunnable(val activity: ShareImageActivity, val kind: Int) : Runnable {
    override fun run() {
        val selected = activity.thumbnailLayouts.getOrNull(activity.selectedImageIndex) ?: return
        val scroll = activity.findViewById<android.view.View>(R.id.share_scroll_horizon)
        // Only as far as brings the selected thumbnail into view, so the list's start (the Gallery tile) shows where it can.
        scroll.scrollTo(maxOf(0, selected.right - scroll.width), 0)
    }
}
