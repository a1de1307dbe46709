package helper

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * The update button of the version prompts: the app's own page in the store opens.
 */
object ActivityHelper {
    @JvmStatic
    fun onDialogClose(activity: Activity?) {
        activity ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }
}
