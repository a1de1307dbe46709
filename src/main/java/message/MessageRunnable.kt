package message

import android.app.Activity
import kr.co.belrolor.lib.ui.ALToast

/**
 * Posted to the UI handler by androidx.work.y_2 (kind 1) with the upload's result message:
 * shows [messageId] on [activity]. [kind] is the number the poster gives its task (2).
 */
class MessageRunnable(private val messageId: Int, private val kind: Int, private val activity: Activity) : Runnable {
    override fun run() {
        ALToast.longMSG(activity, messageId)
    }
}
