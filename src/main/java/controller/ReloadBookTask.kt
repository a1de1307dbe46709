package controller

import app.dispatch.ViewerController

/**
 * Shows the book again at a point of the chapter shown, given as a fraction of it ([progress], 0 to
 * 1), when no saved position could be restored (BookActionTask 12). [mode] 0 is the only form used.
 */
class ReloadBookTask(val progress: Float, val mode: Int, val controller: ViewerController) : Runnable {
    override fun run() {
        val chapter = controller.epubEngine.J()
        val pages = controller.epubEngine.pageCountAt(chapter)
        controller.goToPageIndex(chapter, if (pages > 0) Math.min(pages - 1, (progress * pages).toInt()) else 0)
    }
}
