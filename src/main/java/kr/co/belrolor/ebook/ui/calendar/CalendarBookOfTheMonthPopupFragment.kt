/*
 * Bottom sheet that lists a week of calendar reading history in a three-column grid. onViewCreated
 * reads millis and custKey from the navigation arguments. It then asks the activity-scoped
 * EbookCalendarDataViewModel for the week history of that date, and builds the list only when
 * books come back. onStart stretches the sheet to full height.
 */
package kr.co.belrolor.ebook.ui.calendar

import androidx.viewbinding.ViewBinding as FragmentBinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.os.Bundle
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager

import app.databinding.RecyclerDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialog as DismissibleSheet

import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.cpviewer.adapter.MultiViewAdapter2
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList
import kr.co.belrolor.ebook.ui.module.XBaseBottomDialogFragment

import org.joda.time.DateTime

class CalendarBookOfTheMonthPopupFragment() : XBaseBottomDialogFragment<FragmentBinding>() {
    val viewModel: EbookCalendarDataViewModel by activityViewModels()
    private var books: ArrayList<EbookCalendarHistoryList> = arrayListOf()
    var dateMillis: Long = 0
    var position: Int = 0

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentBinding {
        return RecyclerDialogBinding.inflate(inflater, container, false)
    }

    /**
     * The cast holds because getFragmentBinding always inflates RecyclerDialogBinding; the dialog
     * head's close action goes to DismissClickListener.
     */
    fun setupRecyclerView(books: ArrayList<EbookCalendarHistoryList>) {
        val onDetailClickListener = HistoryItemClickHandler(
            2,
            this
        )
        val bookAdapter = MultiViewAdapter2(books, onDetailClickListener)
        (binding as RecyclerDialogBinding).itemList.adapter = bookAdapter
        val gridLayoutManager = GridLayoutManager(
            this.getContext(),
            3
        )
        (binding as RecyclerDialogBinding).itemList.layoutManager = gridLayoutManager
        (binding as RecyclerDialogBinding).dialogHead.setOnCloseListener(DismissClickListener(this, 0))
    }

    /**
     * 반쯤 보이는 화면을 전체를 보여 주기 위해서...
     */
    override fun onStart() {
        super.onStart()
        // Only a Material BottomSheetDialog has the design_bottom_sheet container; setting it to
        // MATCH_PARENT lets the sheet fill the screen instead of opening half collapsed.
        if (dialog is DismissibleSheet) {
            dialog?.let {
                val this_collaped = it
                    .findViewById<View>(R.id.design_bottom_sheet)
                this_collaped.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT // 전체 보기
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any exception here, such as navArgs finding no arguments, is swallowed and leaves the
        // sheet empty.
        try {
            val args: CalendarBookOfTheMonthPopupFragmentArgs by navArgs()
            dateMillis = args.millis
            position = args.custKey
            val dt = DateTime(dateMillis)
            books = viewModel.getWeekHistory(dt)
            // An empty week leaves the list without an adapter.
            if(books.isNotEmpty()) {
                setupRecyclerView(books)
            }
        } catch(e: Exception) {
            // do nothing
        }
    }
}
