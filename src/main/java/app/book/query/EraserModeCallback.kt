/*
 * Type 0 hands the DAO receiver, the string argument, value and the incoming SQLite connection to
 * RecordDao_Impl.executeWithKeyAndValue. Other types take the input as an optional eraser choice
 * for a PDF fragment, apply the matching eraser mode to its layout view, select the eraser header
 * button when needed and refresh the eraser icon.
 */
package app.book.query

import com.radaee.reader.AlPdfLayoutView
import kr.co.belrolor.ebook.cpviewer.CremaPDFMainFragment
import kr.co.belrolor.ebook.data.local.dao.RecordDao_Impl
import kr.co.belrolor.lib.widget.ButtonHeader
import androidx.sqlite.SQLiteConnection

class EraserModeCallback(
    val receiver: Any?,
    val argument: Any?,
    val value: Int,
    val type: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> {
                return RecordDao_Impl.executeWithKeyAndValue(receiver as RecordDao_Impl, argument as String, value, p1 as SQLiteConnection)
            }
            else -> {
                val it = p1 as Int?

                val fragment = receiver as CremaPDFMainFragment
                // Only 1 picks PRECISION; null, 0 or any other number falls back to STROKE.
                fragment.eraserMode = if (it != 1) {
                    AlPdfLayoutView.EraserMode.STROKE
                } else {
                    AlPdfLayoutView.EraserMode.PRECISION
                }

                fragment.binding!!.pdfLayoutViewRadaee.setPDFInkErase(fragment.eraserMode)

                val subEraseButton = (argument as ButtonHeader)
                // With value 1 and input 0 on a disabled button, the pen button is deselected and
                // the eraser button is enabled and selected.
                if (!subEraseButton.isEnabled() && (it == null || it != value)) {
                    val headerBinding = fragment.toolbarBinding
                    if (headerBinding != null) {
                        headerBinding.subPenButton?.setNoneSelect()
                    }

                    subEraseButton.setEnable()
                    subEraseButton.setSelected()
                }

                fragment.updateEraserIcon()

                return Unit
            }
        }
    }
}
