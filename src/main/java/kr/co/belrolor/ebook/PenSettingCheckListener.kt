/*
 * Handles the two switches in the pen settings dialog, with mode choosing which one is meant. The
 * straight-line switch stores DRAW_ONLY_STRAIGHT and moves the PDF view between line and ink
 * drawing. The other switch stores DRAW_ONLY_PEN and passes it to both the PDF view and the ink
 * view. Each branch writes its flag before touching the views, so later reads of the flag already
 * see the new state.
 */
package kr.co.belrolor.ebook

import android.widget.CompoundButton
import app.background.AppPrefs
import app.background.CommonUtils
import kr.co.belrolor.ebook.cpviewer.MainFragmentCallbacks
import kr.co.belrolor.ebook.data.NotificationChannels

class PenSettingCheckListener(val viewerHost: MainFragmentCallbacks, val mode: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (mode) {
            ONLY_USE_STRAIGHT -> {
                AppPrefs.appContext
                CommonUtils.setFlag("DRAW_ONLY_STRAIGHT", isChecked)
                with(viewerHost.fragment) {
                    if (isChecked) {
                        // When pressure drawing is on for a book whose purchase record marks it as
                        // not purchased, ink mode is reset before line mode is applied.
                        if (toolbarBinding?.subPenButton?.isEnabled == true && viewerViewModel.getBookInfo().purchaseRecord.isNotPurchaseBook) {
                            if (CommonUtils.isFlagOn("DRAW_IS_PRESSURE")) {
                                resetInkMode()
                            }
                        }
                        binding!!.pdfLayoutViewRadaee.PDFSetLine(0)
                        toolbarBinding?.subPenButton?.setEnable(true)
                        toolbarBinding?.subPenButton?.isSelected = true
                        updatePenIcon(NotificationChannels.penColor())
                    } else {
                        resetInkMode()
                        // Re-runs the sub pen button's click handling once straight lines are
                        // turned off.
                        toolbarBinding?.subPenButton?.callOnClick()
                    }
                }
            }
            else -> {
                AppPrefs.appContext
                CommonUtils.setFlag("DRAW_ONLY_PEN", isChecked)
                viewerHost.fragment.apply {
                    binding!!.pdfLayoutViewRadaee.setOnlyPenDraw(isChecked)
                    inkView?.setIsPenOnlyDraw(CommonUtils.isFlagOn("DRAW_ONLY_PEN"))
                }
            }
        }
    }

    companion object {
        const val ONLY_USE_STRAIGHT = 0
        const val ONLY_USE_PEN = 1
    }
}
