/*
 * Runs one of three handlers for a result string held in mResult, chosen by action, with target
 * cast to the type each handler needs. Action 0 saves reading progress for a ViewerController.
 * Action 1 finishes a text selection for a SelectionHandler. Any other action parses the result as
 * a position and may run a ServerSyncDialogRunnable. Actions other than 0 need mResult to be set
 * before run(), or the !! throws.
 */
package app.dispatch

import app.background.AppConstants
import task.Task
import kr.co.belrolor.epubreader.readonbook.bookrender.ServerSyncDialogRunnable
import app.background.AppConstants as ViewerConstants

class ReaderTask(
    val argument: Int,
    val action: Int,
    val target: Any?
) : Task() {

    override fun run() {

        when (action) {
            0 -> {
                val retText = mResult
                val ctrl = target as ViewerController
                val pageNum: Int = ctrl.pageState.currentPage()
                val baseCode = AppConstants.BASE_CODE

                // Progress is saved only for a non-empty result and a page of 0 or more. The
                // book's last page is set to pageNum either way, even when it is -1.
                if (retText != null && !retText.isEmpty()) {
                    if (pageNum > -1) {
                        val progressSaver = ctrl.progressSaver
                        progressSaver.save(
                            pageNum,
                            argument,
                            ctrl.bookInfo,
                            retText,
                            false
                        )
                    }
                }

                val bookInfo = ctrl.bookInfo
                bookInfo?.let { info ->
                    info.syncRecordState.lastPage = pageNum
                }
            }

            1 -> {
                val state = target as SelectionHandler
                val isTruePress = state.wordSelect
                val baseCode = AppConstants.BASE_CODE

                // A result counts as a selection move when it has no space or contains the
                // @lastselect@ marker. For example, "word" qualifies and "two words" does not.
                val isDefaultMove = !mResult!!.contains(" ") || mResult!!.contains(
                    "@lastselect@"
                )
                if (isDefaultMove) {
                    state.view.selectionActive = true
                    mResult!!.contains(" ")
                    // a word was selected
                    val animationExecutor =
                        if (isTruePress) RenderCallback(
                            0,
                            this
                        ) else null
                    // A word press sends action 11 with a RenderCallback; otherwise 0 is sent with
                    // no callback.
                    val action =
                        if (isTruePress) 11 else 0

                    state.view.bookActions.postPageUpdate(
                        action,
                        state.startRect.right,
                        state.startRect.top,
                        state.startRect.bottom,
                        state.endRect.left,
                        state.endRect.top,
                        state.endRect.bottom,
                        argument,
                        animationExecutor
                    )
                    // The selection state moves to 2 only after the update has been posted.
                    state.state = 2
                }
            }

            else -> {
                val baseCode = ViewerConstants.BASE_CODE
                val retStr:String = mResult!!
                // The result must parse as an Int, or toInt throws. The dialog runs when the
                // position is -1 or differs from argument: argument 5 with result 7 runs it, and 5
                // with 5 does not.
                val position:Int = retStr.toInt()
                val syncDialog = target as ServerSyncDialogRunnable
                if (position == -1) {
                    syncDialog.run()
                } else if (argument != position) {
                    syncDialog.run()
                }
            }
        }
    }
}
