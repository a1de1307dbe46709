/*
 * Parses a ';'-separated selection report from mResult: start position, end position, a "true"
 * selected flag, start percent, end percent and comma-separated memo ids. The positions and
 * percentages are stored on the activity, where BookActionTask's last branch compares them. A
 * selection with memo ids shows the memo highlight through a SelectionTask wrapping
 * SwitchingCallback(26, activity, indexRef). An unselected report either posts
 * ActivityActionRunnable 20 and clears the page state, or opens memo dialog 2 when selectionFlag
 * is set.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import task.Task
import app.background.AppConstants
import app.book.query.SwitchingCallback
import app.reader.SelectionTask
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.data.EbookConfig

class SelectionSyncTask(
    private val activity: ReadONBookRenderActivity,
    private val selectionFlag: Boolean,
    private val indexRef: Ref.IntRef
) : Task() {

    override fun run() {
        val str = mResult
        val baseCode = AppConstants.BASE_CODE
        val idsStr = str
        var parts = idsStr!!.split(";")
        if (parts.size >= 2) {
            activity.lastPosition = parts[0]
            activity.lastEndPosition = parts[1]
            val isSelected = parts[2] == "true"
            if (parts.size > 3) {
                try {
                    // If the percentages fail to parse, the previously saved values are kept.
                    activity.savedStartPercent = parts[3].toFloat()
                    activity.savedEndPercent = parts[4].toFloat()
                } catch (e: Exception) {
                    // Ignore
                }
            }
            val tempPrefix = EbookConfig.tempPath
            if (isSelected) {
                var memoIds: Array<String>? = null
                try {
                    // A missing sixth field leaves memoIds null, so nothing is shown.
                    memoIds = parts[5].split(",").toTypedArray()
                } catch (e: Exception) {
                    // Ignore
                }
                if (memoIds != null && memoIds.isNotEmpty()) {
                    val selectionTask = SelectionTask(4, SwitchingCallback(26, activity, indexRef), activity)
                    activity.bookCtrl.showMemoHighlight(selectionTask)
                    return
                }
                return
            } else if (!selectionFlag) {
                activity.autoHideHandler.post(ActivityActionRunnable(activity, 20))
                activity.bookCtrl.clearPageState()
                return
            } else {
                activity.showMemoDialog(2, 0, null)
            }
        }
    }
}
