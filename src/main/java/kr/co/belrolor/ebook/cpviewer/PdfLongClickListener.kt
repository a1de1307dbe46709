/*
 * Handles long presses on viewer toolbar buttons, with the action code picking which settings
 * surface opens. Code 0 opens the pen settings dialog, 1 opens the tape popup, and any other code
 * opens the eraser popup, with both popups anchored under the pressed view. Every branch returns
 * false, so the long press is reported as not consumed.
 */
package kr.co.belrolor.ebook.cpviewer

import android.view.View
import app.background.AppPrefs
import app.book.query.EraserModeCallback
import app.provider.SingletonProvider
import com.radaee.reader.AlPdfLayoutView
import kr.co.belrolor.ebook.PenSettingDialog
import kr.co.belrolor.ebook.cpviewer.dialog.EraserSettingPopup
import kr.co.belrolor.ebook.cpviewer.dialog.TapeSettingPopup
import kr.co.belrolor.ebook.data.NotificationChannels
import kr.co.belrolor.lib.widget.ButtonHeader

class PdfLongClickListener(val fragment: CremaPDFMainFragment, val action: Int) :
    View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        when (action) {
            0 -> {
                // The pen settings open only for an enabled pen, and only when no pen settings
                // dialog is already held.
                if (fragment.toolbarBinding?.subPenButton?.isEnabled() == true
                    && fragment.penSettingDialog == null
                ) {
                    // Puts the layout view into ink mode with argument 1 and clears the eraser
                    // selection before the dialog opens.
                    fragment.binding!!.pdfLayoutViewRadaee.PDFSetInk(1)
                    fragment.toolbarBinding?.eraserButton?.setNoneSelect()
                    fragment.getContext()
                    val penDeviceCheck: Int = AppPrefs.getInt("KEY_PENDEVICE_CHECK")
                    // The device counts as a pen device only when the stored check value equals 2.
                    val isPenDevice: Boolean = penDeviceCheck == 2
                    if (isPenDevice) {
                        fragment.viewerViewModel.getBookInfo().purchaseRecord.isNotPurchaseBook
                    }
                    val activity = fragment.viewerActivity
                    // The stored width, color and drawing flags seed the dialog, and
                    // MainFragmentCallbacks with code 2 receives its results.
                    val inkWidth = AppPrefs.getStoredInt("PDF_DRAW_INK_WIDTH")
                    val penColor = NotificationChannels.penColor()
                    val onlyStraight = AppPrefs.getBoolean("DRAW_ONLY_STRAIGHT")
                    val onlyPen = AppPrefs.getBoolean("DRAW_ONLY_PEN")
                    AppPrefs.getBoolean("DRAW_IS_PRESSURE")
                    AppPrefs.getString("KEY_PENDATADBANDFILE")
                    val callbacks = MainFragmentCallbacks(fragment, 2)
                    val menuDialog = PenSettingDialog(
                        activity,
                        inkWidth,
                        penColor,
                        onlyStraight,
                        isPenDevice,
                        onlyPen,
                        callbacks
                    )
                    // Keeping the dialog on the fragment makes the null check above block a second
                    // dialog until that field is reset.
                    fragment.penSettingDialog = menuDialog
                    menuDialog.show()
                }
                return false
            }
            1 -> {
                val tapeTypePopup =
                    TapeSettingPopup(
                        fragment.requireContext(),
                        SingletonProvider(15),
                        FragmentActionHandler(fragment, 2),
                        PdfMainAction(fragment, 1)
                    )
                // The popup drops down under the pressed view, and a null view throws here.
                tapeTypePopup.popupWindow.showAsDropDown(v!!)
                return false
            }
            else -> {
                // Without a toolbar binding nothing opens.
                val binding = fragment.toolbarBinding ?: return false
                val eraserButton: ButtonHeader = binding.eraserButton
                if (eraserButton.isEnabled()) {
                    val eraserType =
                        if (fragment.eraserMode == AlPdfLayoutView.EraserMode.PRECISION) 1 else 0
                    val context = fragment.requireContext()
                    val callback = EraserModeCallback(fragment, eraserButton, eraserType, 1)
                    val dismiss = PdfMainAction(fragment, 0)
                    val popup =
                        EraserSettingPopup(
                            context,
                            eraserType,
                            callback,
                            dismiss
                        )
                    popup.popupWindow.showAsDropDown(v!!)
                }
                return false
            }
        }
    }
}
