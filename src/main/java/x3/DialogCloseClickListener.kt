package x3

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import kr.co.belrolor.ebook.ui.ImageSelectFragment

/**
 * Clicks of the image picker sheet: mode 0 (the head's close button) dismisses the sheet, mode 1
 * (the camera tile) starts the camera through the sheet's activity launcher.
 */
class DialogCloseClickListener(private val fragment: ImageSelectFragment, private val mode: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> fragment.dismiss()
            else -> fragment.activityLauncher.launch(Intent(MediaStore.ACTION_IMAGE_CAPTURE))
        }
    }
}
