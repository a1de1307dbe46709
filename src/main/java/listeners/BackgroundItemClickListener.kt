package listeners

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import kr.co.belrolor.ebook.ShareImageActivity
import kr.co.belrolor.epubreader.R

/**
 * A background thumbnail of the share-image screen: index is the drawable index (0..10), so the
 * background number is index + 1; the old marker goes, item's marker shows.
 */
class BackgroundItemClickListener(
    val activity: ShareImageActivity,
    val index: Int,
    val item: ConstraintLayout,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (activity.selectedImageIndex != index + 1) {
            activity.hideSelectedMarker(activity.selectedImageIndex)
        }
        activity.selectedImageIndex = index + 1
        activity.selectedImageSource = "imageshare2022_img" + String.format("%02d", index + 1)
        val params = activity.backgroundImage.layoutParams
        activity.loadBackgroundImage(params.width, params.height)
        item.findViewById<View>(R.id.share_item_iv_selected).visibility = View.VISIBLE
    }
}
