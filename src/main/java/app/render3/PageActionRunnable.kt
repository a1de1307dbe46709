package app.render3

import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity

/**
 * Kind 4: the user agreed to change the highlights under the selection (DialogActionListener), and
 * the page dropped the overlapping ones; once the selection is cleared the page's bookmarks and
 * highlights are drawn again from the annotation manager. [value] is the selection's popup mode
 * (1: only the popup was shown).
 */
class PageActionRunnable(val value: Int, val kind: Int, val activity: ReadONBookRenderActivity) : Runnable {
    override fun run() {
        if (!activity.isFinishing) {
            activity.bookCtrl.refreshAnnotations()
        }
    }
}
