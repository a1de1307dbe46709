/*
 * Shows either a toast or a confirmation about syncing the TTS position from the server. Kind 0
 * toasts the resource code, or the message when the code is -1. Kind 1 builds a kind-2 copy and
 * stores it in activity.pendingTask while paused, or posts it on mainHandler2 otherwise. Kind 2
 * and every other kind replace any showing OK/Cancel dialog with one whose two listeners carry the
 * same code and message.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.app.Dialog
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.ui.Alert

class TtsSyncPromptRunnable : Runnable {
    val activity: ReadONBookRenderActivity
    val code: Int
    val message: String?
    val kind: Int

    /**
     * Always makes a kind-0 (toast) instance.
     */
    constructor(msg: String?, activity: ReadONBookRenderActivity, msgCode: Int) {
        kind = 0
        code = msgCode
        this.activity = activity
        message = msg
    }

    constructor(activity: ReadONBookRenderActivity, code: Int, msg: String?, type: Int) {
        kind = type
        this.activity = activity
        this.code = code
        message = msg
    }

    override fun run() {
        val msg = message
        val code = this.code
        val activity = this.activity
        when (kind) {
            0 -> {
                // A code of -1 means "no resource", so the code wins over the message. With -1 and
                // a null message nothing is shown.
                if (code != -1) {
                    ALToast.shortMSG(activity.context, code)
                } else if (msg != null) {
                    ALToast.shortMSG(activity.context, msg)
                } else {
                    val i = ReadONBookRenderActivity.NO_VALUE
                }
            }
            1 -> { // confirmServerSync
                val i = ReadONBookRenderActivity.NO_VALUE
                val task = TtsSyncPromptRunnable(activity, code, msg, 2)
                // Deferring while paused keeps the dialog from appearing on a paused activity.
                if (activity.isPaused) {
                    activity.pendingTask = task
                } else {
                    activity.mainHandler2.post(task)
                }
            }
            else -> { // showOkCancel
                val i = ReadONBookRenderActivity.NO_VALUE
                try {
                    val current: Dialog? = activity.okCancelDialog
                    // Only one okCancelDialog is tracked, so a showing one is dismissed and
                    // cleared first.
                    if (current != null && current.isShowing) {
                        current.dismiss()
                        activity.okCancelDialog = null
                    }
                    // Both listeners get the same code and message and differ only in their last
                    // argument: 0 for the first and 1 for the second. Any failure to show the
                    // dialog is ignored.
                    activity.okCancelDialog = Alert.OKCancel(
                        activity.context,
                        activity.getString(R.string.synchronize_lastpage_tts_from_server_title),
                        BookOpenClickListener(activity, code, msg, 0),
                        BookOpenClickListener(activity, code, msg, 1)
                    )
                } catch (e: Exception) {
                    // Dialog display error
                }
            }
        }
    }
}
