package listeners

import android.content.Intent
import android.view.View
import kr.co.belrolor.ebook.ShareImageActivity

/**
 * Share-image screen: 0 save to the gallery, 1 pick a background from the gallery (both through
 * the activity's PermissionHandler), 2 pick a font file to add (result 100 copies it).
 */
class ShareActionClickListener(val activity: ShareImageActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> activity.PermissionHandler().obtainMessage(101, ShareImageActivity.permissions[1]).sendToTarget()
            1 -> activity.PermissionHandler().obtainMessage(101, ShareImageActivity.permissions[0]).sendToTarget()
            else -> {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "*/*"
                activity.startActivityForResult(Intent.createChooser(intent, null), 100)
            }
        }
    }
}
