package kr.co.belrolor.ebook.cpviewer

import android.os.Handler
import android.os.Looper
import android.view.View
import app.background.AppPrefs
import app.render.PageRenderer
import com.radaee.reader.DrawType
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.ColorPickerDialog
import kr.co.belrolor.ebook.PurchaseUtils
import kr.co.belrolor.ebook.SpeedSettingDialog
import kr.co.belrolor.ebook.data.NotificationChannels
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts.TTSSettingDialogFragment
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts.TtsTimerDialog
import kr.co.belrolor.lib.ui.Alert
import kr.co.belrolor.lib.widget.ButtonHeader

/**
 * One click listener serves many viewer buttons, and `action` picks the branch, so each button
 * gets its own instance with a fixed code. Any code outside 0..20 falls through to the bookmark
 * toggle, the same as 20.
 */
class PdfToolbarClickListener(
    val fragment: CremaPDFMainFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                PurchaseUtils.logEvent(fragment.requireContext(), "TTSWidget_close")
                // Closing the widget is posted to the main looper instead of running inline, so
                // the wait dialog (PdfMainRunnable action 5) opens only after this click has
                // finished dispatching.
                Handler(Looper.getMainLooper()).post(PdfMainRunnable(fragment, 5))
            }
            1 -> {
                PurchaseUtils.logEvent(fragment.requireContext(), "TTSWidget_play")
                fragment.resumeTts()
            }
            2 -> {
                PurchaseUtils.logEvent(fragment.requireContext(), "TTSWidget_pause")
                fragment.pauseTts()
            }
            3 -> {
                PurchaseUtils.logEvent(fragment.requireContext(), "TTSWidget_before")
                fragment.speakNextSentence()
            }
            4 -> {
                PurchaseUtils.logEvent(fragment.requireContext(), "TTSWidget_next")
                fragment.stopSpeaking()
            }
            5 -> fragment.turnPageForTts(false)
            6 -> fragment.turnPageForTts(true)
            7 -> {
                val dialog = fragment.ttsSettingDialog
                // Repeated taps while the settings dialog is up do nothing, so a second dialog is
                // never stacked on the first.
                if (dialog == null || !dialog.isShowing()) {
                    PurchaseUtils.logEvent(fragment.viewerActivity, "TTSWidget_setting")
                    fragment.pauseTts()
                    val listener = MainFragmentCallbacks(fragment, 6)
                    val settingDialog = TTSSettingDialogFragment()
                    settingDialog.listener = listener
                    // The dialog is stored on the fragment before show(), so the isShowing check
                    // above sees it on the next tap.
                    fragment.ttsSettingDialog = settingDialog
                    val fragmentManager = fragment.childFragmentManager
                    val shownDialog = fragment.ttsSettingDialog
                    settingDialog.show(fragmentManager, shownDialog?.tag)
                }
            }
            8 -> {
                PurchaseUtils.logEvent(fragment.viewerActivity, "TTSWidget_timer")
                // The timer dialog is told whether a countdown is already running (ttsTimerSeconds
                // > 0).
                TtsTimerDialog(
                    fragment.mActivity,
                    fragment.ttsTimerSeconds > 0,
                    MainFragmentCallbacks(fragment, 1)
                ).show()
            }
            9 -> {
                var enable: Boolean = false
                // The paused state is read before pauseTts() changes it, so the dismiss listener
                // gets the state from before the dialog opened.
                enable = fragment.isTtsPaused
                fragment.pauseTts()
                val showEvent = com.google.firebase.messaging.n_2(fragment, enable)
                val ttsSpeedDialog: SpeedSettingDialog = SpeedSettingDialog()
                ttsSpeedDialog.dismissListener = showEvent
                if (ttsSpeedDialog.isShowing) {
                    ttsSpeedDialog.dismissDialog()
                }
                ttsSpeedDialog.show(
                    fragment.requireActivity().supportFragmentManager,
                    "SpeedSettingDialog"
                )
            }
            10 -> {
                fragment.onboardingLayout?.visibility = View.GONE
                // Clearing this flag keeps the drawing onboarding overlay from being treated as
                // unseen.
                AppPrefs.putBoolean("KEY_PDF_DRAW_FIRST", false)
            }
            11 -> {
                val binding = fragment.toolbarBinding ?: return
                val eraserButton: ButtonHeader = binding.eraserButton
                // A non-clickable button ignores the tap entirely, and updateToolButtons is
                // skipped as well.
                if (!eraserButton.isClickable()) return
                // Tapping an enabled eraser while the ink view is hidden only resets ink mode,
                // which toggles the tool off. Every other case selects the eraser.
                if (eraserButton.isEnabled() && !fragment.isInkViewShown) {
                    fragment.resetInkMode()
                } else {
                    fragment.resetInkMode()
                    eraserButton.setSelected()
                    // With the ink view hidden the eraser acts on the PDF surface. When the ink
                    // view is shown, that view gets eraser mode instead.
                    if (!fragment.isInkViewShown) {
                        fragment.binding!!.pdfLayoutViewRadaee.PDFSetInk(0)
                        fragment.binding!!.pdfLayoutViewRadaee.setPDFInkErase(fragment.eraserMode)
                    }
                    fragment.clearToolSelection()
                    if (fragment.isInkViewShown) {
                        val inkView = fragment.inkView
                        inkView?.setEraserMode(eraserButton.isEnabled())
                    }
                }
                fragment.updateToolButtons()
            }
            12 -> {
                val binding = fragment.toolbarBinding ?: return
                if (!binding.subPenButton.isClickable()) return
                if (fragment.toolbarBinding?.subPenButton?.isEnabled() == true && !fragment.isInkViewShown) {
                    fragment.resetInkMode()
                } else {
                    fragment.resetInkMode()
                    if (!fragment.isInkViewShown) {
                        // The straight-line preference switches the surface to line mode instead
                        // of freehand ink.
                        if (AppPrefs.getBoolean("DRAW_ONLY_STRAIGHT")) {
                            fragment.binding!!.pdfLayoutViewRadaee.PDFSetLine(0)
                        } else {
                            fragment.binding!!.pdfLayoutViewRadaee.PDFSetInk(0)
                        }
                    }
                    fragment.toolbarBinding?.subPenButton?.setSelected()
                    fragment.updatePenIcon(NotificationChannels.penColor())
                    if (fragment.isInkViewShown) {
                        val inkView = fragment.inkView
                        // The ink view follows the eraser button's state rather than always
                        // leaving eraser mode.
                        inkView?.setEraserMode(fragment.toolbarBinding?.eraserButton?.isEnabled() == true)
                    }
                }
                fragment.updateToolButtons()
            }
            13 -> {
                val binding = fragment.toolbarBinding ?: return
                val highlightButton: ButtonHeader = binding.highlightButton
                // Ink mode is always reset. Highlight is selected only if it was not already
                // enabled, so a second tap just clears it.
                fragment.resetInkMode()
                if (!highlightButton.isEnabled()) {
                    fragment.binding!!.pdfLayoutViewRadaee.setSelect(true)
                    highlightButton.setSelected()
                    fragment.updateHighlightIcon(NotificationChannels.highlightColor())
                }
                fragment.updateToolButtons()
            }
            14 -> {
                val binding = fragment.toolbarBinding ?: return
                val tapeButton: ButtonHeader = binding.tapeButton
                // The order differs by branch. When tape is on, the surface is told before the
                // reset. When tape is off, the reset runs first and the tape state and selection
                // are applied after it.
                if (tapeButton.isEnabled()) {
                    fragment.binding!!.pdfLayoutViewRadaee.PDFSetLine(1)
                    fragment.resetInkMode()
                } else {
                    fragment.resetInkMode()
                    fragment.binding!!.pdfLayoutViewRadaee.PDFSetLine(0)
                    tapeButton.setSelected()
                    fragment.updateTapeIcon(NotificationChannels.tapeColor())
                }
                fragment.updateToolButtons()
            }
            15 -> {
                val toolName = fragment.getCurrentPenSetting().first as String
                val drawType = fragment.getCurrentPenSetting().second as DrawType
                // The color sits in an IntRef shared with the listener. It starts as the pen color
                // and is replaced only for highlight or tape, so every other draw type uses the
                // pen color.
                val intRef = Ref.IntRef()
                intRef.element = NotificationChannels.penColor()
                if (drawType == DrawType.HIGHLIGHT) {
                    intRef.element = NotificationChannels.highlightColor()
                } else if (drawType == DrawType.TAPE) {
                    intRef.element = NotificationChannels.tapeColor()
                }
                val currentColor: Int = intRef.element
                val listener = PageRenderer(toolName, drawType, intRef, fragment)
                val dialogFragment = ColorPickerDialog(currentColor, listener)
                fragment.pushDialogFragment(dialogFragment, ColorPickerDialog::class.java.name)
            }
            16 -> {
                fragment.binding!!.pdfLayoutViewRadaee.drawRedo()
            }
            17 -> {
                fragment.binding!!.pdfLayoutViewRadaee.drawUndo()
            }
            18 -> {
                // Erasing works only while the eraser group is enabled. A post-it ink view asks
                // for confirmation first (PdfDialogConfirmListener action 4). Otherwise the PDF
                // drawing is removed at once.
                if (fragment.binding.drawMenuBinding.eraserGroup.isEnabled()) {
                    if (fragment.isInkViewShown && fragment.inkView != null) {
                        Alert.OKCancel(
                            fragment.viewerActivity,
                            R.string.delete_post_it,
                            PdfDialogConfirmListener(fragment, 4)
                        )
                    } else {
                        fragment.binding!!.pdfLayoutViewRadaee.PDFRemoveDrawing()
                    }
                }
            }
            19 -> {
                if (fragment.isInkViewShown) {
                    fragment.hideDrawMode()
                } else {
                    fragment.hideDrawMode()
                }
            }
            20 -> {
                fragment.toggleBookmark()
            }
            else -> fragment.toggleBookmark()
        }
    }
}
