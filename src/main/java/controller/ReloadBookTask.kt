package controller

import app.dispatch.ViewerController

/**
 * Shows the book again at a point of the chapter shown, given as a fraction of it ([progress], 0 to
 * 1), when no saved position could be restored (BookActionTask 12). [mode] 0 is the only form used.
 */
class ReloadBookTask(val progress: Float, val mode: Int, val controller: ViewerController) : Runnable {
    override fun run() {
        controller.restorePosition(controller.epubEngine.J(), progress, null, true)
    }
}
