package kr.co.belrolor.ebook.ui.calendar

import android.os.Bundle
import android.support.v4.media.EbookUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.book.query.BookDbSync
import app.databinding.ListContainerBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.viewbinding.ViewBinding as FragmentBinding
import kr.co.belrolor.ebook.ui.module.XBaseBottomDialogFragment
import kr.co.belrolor.ebook.ui.purchase.PurchaseUtil
import kr.co.belrolor.ebook.ui.viewer.BookOpener
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList

class CalendarPopupFragment : XBaseBottomDialogFragment<FragmentBinding>() {

    private val calendarViewModel: CalendarPopupViewModel by activityViewModels()

    /**
     * Replaced wholesale by each liveData emission.
     */
    var historyItems: ArrayList<EbookCalendarHistoryList> = ArrayList()

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentBinding {
        return ListContainerBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each emission builds a fresh adapter over the new list.
        calendarViewModel.liveData.observe(viewLifecycleOwner) { list ->
            historyItems = list
            setAdapter()
        }

        requireContext()
        // When EbookUtils.isEinkMode() is true, the toolbar is stretched to the parent's full height.
        if (EbookUtils.isEinkMode()) {
            val layoutParams = (binding as ListContainerBinding).toolbar.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            (binding as ListContainerBinding).toolbar.layoutParams = layoutParams
        }
    }

    /** The list with its layout manager, the day's summary and the outside tap that closes the popup. */
    private fun setAdapter() {
        CalendarUiUpdater(1, this).invoke(historyItems)
    }

    /** A book of the day: it opens if it is stored, else its purchase page is offered. */
    fun openHistoryItem(item: EbookCalendarHistoryList) {
        // Look the book up off the main thread, then open it or offer the purchase page
        CoroutineScope(Dispatchers.IO).launch {
            // A null result means the book is not stored locally, so the purchase prompt
            // is offered instead.
            val bookItem = BookDbSync.bookInfoDatabase.recordDao()
                .getBookInfoItemId(item.itemId.toString())
            // Opening the book or showing the dialog touches the UI, so switch back to
            // Main.
            CoroutineScope(Dispatchers.Main).launch {
                if (bookItem != null) {
                    BookOpener.openBook(this@CalendarPopupFragment.mActivity, bookItem)
                } else {
                    // The activity is null once the popup is detached, and then nothing is
                    // shown.
                    this@CalendarPopupFragment.activity?.let {
                        PurchaseUtil.showPurchaseConfirm(
                            it,
                            item.itemId.toString(),
                            false
                        )
                    }
                }
            }
        }
    }
}
