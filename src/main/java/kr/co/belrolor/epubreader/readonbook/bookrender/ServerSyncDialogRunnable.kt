/*
 * Asks the user, in two stages, whether to jump to the last page reported by another source. A
 * kind-0 instance copies its data into a kind-1 instance. It parks that copy in
 * activity.pendingTask while the activity is paused, and posts it on mainHandler2 otherwise. The
 * kind-1 instance replaces any showing OK/Cancel dialog with a new one whose OK listener opens the
 * page. The constructor's argument order alone picks the kind.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.app.Dialog
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.lib.ui.Alert

class ServerSyncDialogRunnable : Runnable {
    val kind: Int
    val pageText: String
    val sourceId: String
    val sourceTime: String
    val activity: ReadONBookRenderActivity
    val sourceName: String
    val sourceSuffix: String

    /**
     * Passing pageText first makes a kind-1 instance, which shows the dialog.
     */
    constructor(
        pageText: String,
        sourceId: String,
        time: String,
        activity: ReadONBookRenderActivity,
        sourceName: String,
        sourceSuffix: String
    ) {
        kind = 1
        this.pageText = pageText
        this.sourceId = sourceId
        this.sourceTime = time
        this.activity = activity
        this.sourceName = sourceName
        this.sourceSuffix = sourceSuffix
    }

    /**
     * Passing activity first makes a kind-0 instance, which only schedules the kind-1 copy.
     */
    constructor(
        activity: ReadONBookRenderActivity,
        pageText: String,
        sourceId: String,
        time: String,
        sourceName: String,
        sourceSuffix: String
    ) {
        kind = 0
        this.activity = activity
        this.pageText = pageText
        this.sourceId = sourceId
        this.sourceTime = time
        this.sourceName = sourceName
        this.sourceSuffix = sourceSuffix
    }

    override fun run() {
        when (kind) {
            0 -> {
                val i = ReadONBookRenderActivity.NO_VALUE
                val task = ServerSyncDialogRunnable(pageText, sourceId, sourceTime, activity, sourceName, sourceSuffix)
                // While isPaused is true the dialog task is stored instead of posted, so it is not
                // shown on a paused activity.
                if (activity.isPaused) {
                    activity.pendingTask = task
                } else {
                    activity.mainHandler2.post(task)
                }
            }
            else -> {
                val n = sourceName
                val fm = sourceSuffix
                val i = ReadONBookRenderActivity.NO_VALUE
                // Parsed outside the try block, so a non-numeric pageText throws out of run(). For
                // example, "37" gives page 37, and sourceId "x" with time "t" gives offset "x:t".
                val page = pageText.toInt()
                val offset = "$sourceId:$sourceTime"
                try {
                    val current: Dialog? = activity.okCancelDialog
                    // Only one okCancelDialog is tracked, so a dialog already showing is closed
                    // before the new one is stored.
                    if (current != null && current.isShowing) {
                        current.dismiss()
                        activity.okCancelDialog = null
                    }
                    // The title is the bracketed source name, then the suffix, then the string
                    // resource. OK opens the book through BookOpenClickListener with mode 3.
                    activity.okCancelDialog = Alert.OKCancel(
                        activity.context,
                        "[$n] 에서 $fm" + activity.getString(R.string.synchronize_lastpage_from_server_title),
                        BookOpenClickListener(activity, page, offset, 3)
                    )
                } catch (e: Exception) {
                    // Dialog display error
                }
            }
        }
    }
}
