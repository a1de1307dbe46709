/*
 * Shows a full-screen dialog that lists a book's reader notes. The notes are loaded from the
 * database into the activity-scoped CpViewerViewModel and bound to a PelroNexAdapter. The caller
 * must set listener before the view is created, and onAttach supplies mContext before
 * onViewCreated uses it. While editing is true, dismiss only leaves edit mode, and a second
 * dismiss closes the dialog.
 */
package kr.co.belrolor.ebook.cpviewer.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.radaee.pdf.Document
import app.binding.HeaderScreenBinding
import kr.co.belrolor.ebook.cpviewer.R
import kr.co.belrolor.ebook.cpviewer.TocBuilder
import kr.co.belrolor.ebook.cpviewer.adapter.PelroNexAdapter
import kr.co.belrolor.ebook.cpviewer.viewmodel.CpViewerViewModel
import kr.co.belrolor.ebook.ui.module.XBaseDialogFragment
import app.book.query.BookInfoBundle

class PelroNexFragment(val book: BookInfoBundle?, val document: Document?, val readerHost: TocBuilder?)
    : XBaseDialogFragment<HeaderScreenBinding>() {

    /** Used only by the system when it re-creates a shown list, which has no book or listener: onCreate closes it. */
    constructor() : this(null, null, null)

    /**
     * As a lateinit property, reading it before the caller assigns it throws
     * UninitializedPropertyAccessException, and onViewCreated hands it to the adapter.
     */
    lateinit var listener: AnnotationListView
    lateinit var mContext: Context
    lateinit var mAdapter: PelroNexAdapter
    /**
     * Scoped to the host activity, so the note list is shared with the activity's other fragments.
     */
    val viewModel: CpViewerViewModel by activityViewModels()
    var editing: Boolean = false

    override fun dismiss() {
        // Leave edit mode first instead of closing the dialog
        if (editing) {
            exitEditMode()
            return
        }
        super.dismiss()
    }

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): HeaderScreenBinding {
        val view = inflater.inflate(R.layout.dialogfragment_reader_note, container, false)
        return HeaderScreenBinding.bind(view)
    }

    fun exitEditMode() {
        binding.button.text = mContext.getString(R.string.al_pelronex_edit_text)
        binding.layout.visibility = View.GONE
        editing = false
        mAdapter.deleteMode = false
        // Forces a full refresh so that every row rebinds with deleteMode off.
        mAdapter.notifyDataSetChanged()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog)
        // A saved state means the system re-created the list without its caller's book and listener.
        if (savedInstanceState != null) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.emptyText.text = mContext.getString(R.string.viewerBottommenu_pelroNex)
        // book must be non-null here. Its ebookId selects the notes, and they are loaded before
        // the extra first item is added.
        viewModel.fillAnnotationList(dbHelper.selectBookAnnotationListByReadersNote(book!!.bookInfoRecord.ebookId))
        viewModel.insertFirstEmptyItemOfAnnotationList()

        binding.progressBar.visibility = View.GONE
        // The header uses click index 0 and the button uses 1; PelroNexClickListener picks its
        // action from that index.
        binding.header.setOnClickListener(PelroNexClickListener(0, this))
        binding.button.setOnClickListener(PelroNexClickListener(1, this))
        binding.recyclerView.layoutManager = LinearLayoutManager(mContext)

        binding.recyclerView.let {
            val itemDecorationBase = BlankItemDecoration(mContext, LinearLayoutManager.VERTICAL)
            it.addItemDecoration(itemDecorationBase)
        }

        // state must already hold a value, or the !! throws.
        mAdapter = PelroNexAdapter(this.mContext, book, readerHost, viewModel.state.value!!, listener)
        // After the adapter is attached, the list scrolls only when selectedPosition is above 0,
        // since position 0 is already at the top. The offset dimension is truncated to whole
        // pixels.
        binding.recyclerView.adapter = mAdapter
        // Open the list with the selected note near the top
        if (mAdapter.selectedPosition > 0) {
            (binding.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                mAdapter.selectedPosition,
                resources.getDimension(R.dimen.reader_note_start_scroll_gap).toInt()
            )
        }
    }
}
