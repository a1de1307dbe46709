/*
 * Restores the viewer's drawing mode when the pen settings dialog closes: if the sub pen button is
 * enabled, line or ink drawing is re-armed, then the eraser is disabled and the fragment's dialog
 * reference cleared.
 */
package kr.co.belrolor.ebook

import android.content.DialogInterface
import app.background.AppPrefs
import app.background.CommonUtils
import kr.co.belrolor.ebook.cpviewer.MainFragmentCallbacks

class PenDialogDismissListener(val viewerHost: MainFragmentCallbacks) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        viewerHost.fragment.apply {
            if (toolbarBinding?.subPenButton?.isEnabled == true) {
                AppPrefs.appContext
                // PenSettingCheckListener writes this same flag, so the last toggle of the
                // straight-line switch decides which mode is restored.
                if (CommonUtils.isFlagOn("DRAW_ONLY_STRAIGHT")) {
                    binding!!.pdfLayoutViewRadaee.PDFSetLine(0)
                } else {
                    binding!!.pdfLayoutViewRadaee.PDFSetInk(0)
                }
            }
            toolbarBinding?.eraserButton?.setDisable()
            penSettingDialog = null
        }
    }
}
