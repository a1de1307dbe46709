/*
 * Kind 0 shows message as a short toast. Any other kind shows a loading dialog with PdfMainAction
 * kind 2 and requires a non-null message.
 */
package kr.co.belrolor.ebook.cpviewer

import kr.co.belrolor.lib.ui.ALToast

class FragmentUiRunnable(
    val fragment: CremaPDFMainFragment,
    val message: String?,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> ALToast.shortMSG(fragment.getContext(), message)
            else -> fragment.showLoadingDialogCancelBack(
                message!!,
                PdfMainAction(fragment, 2)
            )
        }
    }
}
