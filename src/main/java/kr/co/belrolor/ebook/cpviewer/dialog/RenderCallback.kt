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
            // At once, not batched with a removal already pending there: closing the settings
            // replaces the viewer that hosts both while it runs, and the menu's would find no host.
            if (fragment.isStateSaved) fragment.dismissAllowingStateLoss() else fragment.dismissNow()
        }
    }
}
