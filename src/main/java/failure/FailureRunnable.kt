package failure

import android.app.Activity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.lib.ui.ALToast

/**
 * Posted to the UI handler by androidx.work.y_2 (kind 1) when the upload threw: shows the
 * upload failure message on [activity]. [kind] is the number the poster gives its task (3).
 */
class FailureRunnable(private val activity: Activity, private val kind: Int) : Runnable {
    override fun run() {
        ALToast.longMSG(activity, R.string.upload_result_fail)
    }
}
