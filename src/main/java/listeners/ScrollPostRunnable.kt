package listeners

import kr.co.belrolor.ebook.ShareImageActivity
import kr.co.belrolor.epubreader.R

/** Posted once the list is laid out: scrolls the background list to the selected thumbnail. */
class ScrollPostRunnable(val activity: ShareImageActivity, val kind: Int) : Runnable {
    override fun run() {
        val selected = activity.thumbnailLayouts.getOrNull(activity.selectedImageIndex) ?: return
        activity.findViewById<android.view.View>(R.id.share_scroll_horizon).scrollTo(selected.left, 0)
    }
}
