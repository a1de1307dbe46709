/*
 * Reacts to values observed from one PDF viewer fragment, with kind fixed at construction deciding
 * how the untyped value is read. Kind 0 reads a Long and shows an un-DRM error dialog. Kind 1
 * reads the Int result of opening the document: 0 shows the document and starts follow-up work, -1
 * asks for a password, and any other code shows a "cannot open" alert. Kind 2 only casts to
 * String. Any other kind removes ink tapes by id.
 */
package kr.co.belrolor.ebook.cpviewer

import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import app.ui.actions.DialogActionListener
import app.background.CommonUtils
import app.binding.InputBinding
import kr.co.belrolor.ebook.ui.UnDrmErrorDialog
import kr.co.belrolor.lib.ui.Alert
import java.io.File

class PdfOpenObserver(
    val fragment: CremaPDFMainFragment,
    val kind: Int,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val fragment = this.fragment
        // Each branch casts the value, so a value of the wrong type for this observer's kind
        // throws ClassCastException.
        when (kind) {
            0 -> {
                val longVal = value as Long
                // The same Long is passed in both positions, and dialog actions go to a
                // FragmentActionHandler with code 1.
                UnDrmErrorDialog.showUnDrmError(
                    fragment.requireActivity(),
                    longVal,
                    longVal,
                    FragmentActionHandler(
                        fragment,
                        1,
                    )
                )
            }
            1 -> {
                val intVal = value as Int
                // The loading dialog is closed for every result code, success or failure.
                fragment.dismissLoadingDialog()
                if (intVal == 0) {
                    // A page of -1 means none was chosen yet, so the saved chapter number is used;
                    // a negative saved value such as -1 falls back to page 0.
                    if (fragment.currentPage == -1) {
                        val lastReadPage = fragment.viewerViewModel.getBookInfo().syncRecordState.chapterNo
                        fragment.currentPage = if (lastReadPage < 0) 0 else lastReadPage
                    }
                    fragment.binding!!.pdfLayoutViewRadaee.PDFOpen(fragment.pdfDocument, fragment.touchListener)
                    fragment.pdfDocument!!.GetPageCount()
                    // Only -1 is reset here; other negative pages are clamped to 0 inside the try
                    // block before the second jump.
                    if (fragment.currentPage == -1) fragment.currentPage = 0
                    fragment.binding!!.pdfLayoutViewRadaee.PDFGotoPage(fragment.currentPage)
                    fragment.applyViewMode(CremaPDFMainFragment.isPortraitMode(fragment.requireActivity()))

                    // An exception in the second jump, in outline loading or in setting the flags
                    // is swallowed, so auto-reading and the background thread still start.
                    try {
                        if (fragment.currentPage < 0) fragment.currentPage = 0
                        fragment.binding!!.pdfLayoutViewRadaee.PDFGotoPage(fragment.currentPage)
                        fragment.previousPage = -1
                        fragment.penDataStore.loadOutline(fragment.pdfDocument)
                        fragment.isLoadingPage = true
                    } catch (e: Exception) {
                    }
                    // Auto-reading is scheduled only after the document has been opened and
                    // positioned, and it runs 200 ms later on mHandler.
                    val isAutoRead = CommonUtils.getPrefBoolean("AL_AUTO_READING_BOOK")
                    if (isAutoRead) {
                        fragment.mHandler.postDelayed(PdfMainRunnable(fragment, 17), 200L)
                    }
                    val state = fragment.viewerViewModel.getBookInfo()
                    val filePath = state.bookInfoRecord.savePath
                    val bookDir = File(filePath).parentFile?.absolutePath
                    // Background work gets a new thread of its own, and the return skips all error
                    // handling below.
                    val bgThread = Thread(ReaderBackgroundTask(fragment, 1))
                    bgThread.start()
                    return
                }
                // -1 leads to a password prompt only for books not marked as purchased; a
                // purchased book gets neither the prompt nor an error alert.
                if (intVal == -1) {
                    if (!fragment.viewerViewModel.getBookInfo().purchaseRecord.isPurchaseBook) {
                        val modalView = LayoutInflater.from(fragment.mActivity).inflate(
                            R.layout.pdf_popup_password,
                            null, false
                        )
                        val etPasswd = modalView.findViewById<EditText>(R.id.alPdfPopupPassword_edit)
                        // If the layout lacks the password field, the resource name is put into
                        // the exception message instead of failing later on a null view.
                        if (etPasswd == null) {
                            val missingId = modalView.resources.getResourceName(R.id.alPdfPopupPassword_edit)
                            throw NullPointerException("Missing required view with ID: $missingId")
                        }
                        // The cast requires the inflated layout's root to be a LinearLayout.
                        val dialogLayout = modalView as LinearLayout
                        val bindingOfDialog = InputBinding(dialogLayout, etPasswd)
                        // The OK/Cancel alert gets a DialogActionListener with code 4, holding the
                        // binding that wraps the password field.
                        Alert.OKCancel(
                            fragment.mActivity,
                            -1,
                            R.string.al_viewer_password_pdf,
                            dialogLayout,
                            DialogActionListener(4, bindingOfDialog, fragment)
                        )
                    }
                    return
                }
                // reason chooses the PdfDialogConfirmListener code: -10 gives 2, -3 gives 1, -2
                // gives 0, and any other code keeps 3. For example, -7 shows the message ending in
                // "(-7)" with code 3.
                var reason = 3
                when (intVal) {
                    -10 -> {
                        // The alert is shown only while the fragment still has an activity that is
                        // not finishing; either way the method returns.
                        if (fragment.mActivity != null && !fragment.requireActivity().isFinishing) {
                            Alert.OK(
                                fragment.context,
                                "${fragment.requireActivity().getString(R.string.cannot_open_document)}($intVal)",
                                PdfDialogConfirmListener(fragment, 2)
                            )
                        }
                        return
                    }

                    -3 -> {
                        reason = 1
                        if (fragment.mActivity != null && !fragment.requireActivity().isFinishing) {
                            Alert.OK(
                                fragment.context,
                                "${fragment.requireActivity().getString(R.string.cannot_open_document)}($intVal)",
                                PdfDialogConfirmListener(fragment, reason)
                            )
                        }
                        return
                    }

                    -2 -> {
                        reason = 0
                        if (fragment.mActivity != null && !fragment.requireActivity().isFinishing) {
                            Alert.OK(
                                fragment.context,
                                "${fragment.requireActivity().getString(R.string.cannot_open_document)}($intVal)",
                                PdfDialogConfirmListener(fragment, reason)
                            )
                        }
                        return
                    }
                }
                // Only isFinishing is checked here; requireActivity throws IllegalStateException
                // if the fragment has no activity.
                if (!fragment.requireActivity().isFinishing) {
                    Alert.OK(
                        fragment.context,
                        "${fragment.requireActivity().getString(R.string.cannot_open_document)}($intVal)",
                        PdfDialogConfirmListener(fragment, reason)
                    )
                }
            }
            2 -> {
                value as String
            }
            else -> {
                // The list cast is unchecked, so an element that is not a String fails only when
                // the loop reads it; an empty list removes nothing.
                val ids = value as List<String>
                for (id in ids) {
                    fragment.binding!!.pdfLayoutViewRadaee.inkManager.removeTape(id)
                }
            }
        }
    }
}
