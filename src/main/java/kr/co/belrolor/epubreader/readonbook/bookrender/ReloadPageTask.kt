package kr.co.belrolor.epubreader.readonbook.bookrender

import task.Task

/**
 * A memo's text ([text]) is shown in the selection popup once the page reported where the
 * selection stands (BookActionTask 8 through ViewerController.showSelectedArea).
 */
class ReloadPageTask(val activity: ReadONBookRenderActivity, val text: String) : Task() {
    override fun run() {
        activity.bookCtrl.selectionPopup.showMemo(result, text, null)
    }
}
