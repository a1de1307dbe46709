package listeners

import android.view.View
import kr.co.belrolor.ebook.ShareImageActivity

/** Share-image screen: 0 close (settings kept), 1 share, 2 pick a user image, 3 font choice. */
class ShareViewClickListener(val activity: ShareImageActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> activity.saveSettingsAndFinish()
            1 -> activity.shareImage()
            2 -> activity.PermissionHandler().obtainMessage(101, ShareImageActivity.permissions[0]).sendToTarget()
            else -> activity.showFontDialog()
        }
    }
}
