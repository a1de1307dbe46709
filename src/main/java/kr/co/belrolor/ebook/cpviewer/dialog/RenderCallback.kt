package kr.co.belrolor.ebook.cpviewer.dialog

/**
 * Work the viewer menu posts for later: kind 0 refreshes the bookmark icon of a menu that is
 * showing; the other kinds close the menu once the dialog it opened (contents, notes or settings)
 * is up.
 */
class RenderCallback(val fragment: MenuDialogFragment, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            fragment.updateBookmarkIcon()
        } else if (fragment.isAdded) {
            fragment.dismissAllowingStateLoss()
        }
    }
}
