/*
 * Handles taps in the image viewer dialog: action 0 and 1 step the dialog's load task back or
 * forward from its current index, and any other action jumps the reader to the chapter linked from
 * the current page and closes the dialog.
 */
package app.imageviewer

import android.view.View
import app.background.AppConstants
import app.sheet.ReaderCallback
import app.data.DataItem as ChapterEntry

class PageListClickListener(
    val dialog: ImageViewerDialog,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val d = this.dialog
        when (action) {
            0 -> {
                val holder = d.loadTask
                // The load task's own index is passed back to it, so it moves relative to where it
                // already is, and the dialog stays open.
                holder.showPrevious(holder.index)
            }
            1 -> {
                val holder = d.loadTask
                holder.showNext(holder.index)
            }
            else -> {
                val appRet = d.loadTask
                // primary is read as an array of ReaderCallback and index picks the shown page, so
                // an index outside that array throws here.
                val page = (appRet.primary as Array<ReaderCallback>)[appRet.index]
                val chapterArr = page.callback as Array<ChapterEntry>?
                val chapter = if (chapterArr != null && chapterArr.size > 0 && chapterArr.size > page.position) chapterArr[page.position] else null
                if (chapter != null) {
                    val path = chapter.path as String?
                    if (path != null) {
                        val chapterIdx = chapter.state
                        val basePage = AppConstants.BASE_CODE
                        val renderActivity = d.pageView.useForApple
                        renderActivity.gestureHelper.recordChapterJump(chapterIdx, path)
                        val ctrl = renderActivity.bookCtrl
                        ctrl.goToChapter(path, chapterIdx, false)
                        val ctrl2 = renderActivity.bookCtrl
                        // getProgressPercent is read after goToChapter, so restorePosition gets
                        // the percent the controller reports after the chapter change was
                        // requested, along with the same index and path.
                        ctrl2.restorePosition(chapterIdx, ctrl2.getProgressPercent(), path, false)
                        // The book's sync record takes the same chapter index and path as the
                        // jump.
                        renderActivity.getBookInfo().syncRecordState.chapterNo = chapterIdx
                        val syncRecord = renderActivity.getBookInfo().syncRecordState
                        syncRecord.startPath = path
                        d.dismiss()
                        return
                    }
                }
            }
        }
    }
}
