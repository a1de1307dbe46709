/*
 * Builds the memo dialog's content by inflating the memo layout and binding its header, edit field
 * and error word view, after checking that the memo container exists. It then sets up the toolbar
 * and the text for the chosen mode. Mode 0 puts the given text in the edit field and hides the
 * text view. Mode 1 changes the title and shows the text in the text view instead. Button handling
 * goes to EditNoteListener, which receives the dialog and the binding.
 */
package app.pelronex

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.ui.binding.SearchBarBinding
import app.ui.binding.TempHeaderBinding
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.lib.widget.MultiDialog
import kr.co.belrolor.ebook.ui2.R as UiR

class AnnotationMemoDialog(
    val activity: Activity,
    @JvmField val mode: Int,
    val content: String,
    @JvmField val listener: MemoCallback?
) : MultiDialog(
    activity,
    MultiDialog.DIALOG_AL_EDITCLOSE_TXT,
    R.layout.reader_note_memo,
    R.string.memo_title,
    true
) {
    /**
     * Set only in onCreate, after every required child view is found, so reading it before
     * onCreate or after a failed bind throws.
     */
    lateinit var binding: SearchBarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val v = layoutInflater.inflate(UiR.layout.reader_note_memo, null, false)
        val root = v as LinearLayout
        // id always holds the last view looked up, so when a lookup returns null, the exception at
        // the end names that missing view.
        var id = UiR.id.header_container
        val headerView = ViewBindings.findChildViewById<View>(v, id) as View?
        if (headerView != null) {
            val header = TempHeaderBinding.bind(headerView)
            id = UiR.id.memo
            val memoEdit = ViewBindings.findChildViewById<View>(v, id) as AppCompatEditText?
            if (memoEdit != null) {
                id = UiR.id.memo_container
                val memoContainer = ViewBindings.findChildViewById<View>(v, id) as ConstraintLayout?
                if (memoContainer != null) {
                    id = UiR.id.memo_error_word_container
                    val errWord = ViewBindings.findChildViewById<View>(v, id) as AppCompatTextView?
                    if (errWord != null) {
                        this.binding = SearchBarBinding(root, header, memoEdit, errWord)
                        setContentView(root)

                        val titleBinding = this.binding.toolbar

                        val backBtn = titleBinding.backButton
                        backBtn.visibility = View.VISIBLE
                        val fontBlackId = R.color.font_black
                        backBtn.setTextColor(activity.getColor(fontBlackId))

                        val modifyBtn = titleBinding.editButton
                        modifyBtn.text = "취소"
                        modifyBtn.visibility = View.VISIBLE

                        val txt = this.content

                        val searchText = this.binding.searchText
                        // For any mode other than 0 or 1, the title, text view and edit field keep
                        // the state the layout gives them.
                        if (mode == 0) {
                            searchText.visibility = View.GONE
                            this.binding.searchEdit.setText(txt)
                        } else if (mode == 1) {
                            setTitle("오타신고")


                            searchText.visibility = View.VISIBLE
                            searchText.setText(txt)
                        }
                        setOnDialogListener(EditNoteListener(this, this.binding))
                        return
                    }
                }
            }
        }
        val missingId = v.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $missingId")
    }
}
