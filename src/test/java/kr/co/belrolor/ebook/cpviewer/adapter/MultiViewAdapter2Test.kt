package kr.co.belrolor.ebook.cpviewer.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList
import kr.co.belrolor.ebook.ui.adapter.ViewerSearchViewHolder
import kr.co.belrolor.ebook.ui.calendar.WeekItemClickHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The calendar week page's book rows (viewType 3), as the list binds them again when it scrolls. */
@RunWith(RobolectricTestRunner::class)
class MultiViewAdapter2Test {
    @Test
    fun rowOfABookWithoutHighlightsReusedForOneWithThemLooksAsAFreshRow() {
        fun book(vararg highlights: String) = EbookCalendarHistoryList(title = "Book", readingSecond = 60,
            highlightCount = highlights.size, isCompleteReading = false, lastReadPercent = 10,
            ebookCalendarHighlightHistoryList = ArrayList(highlights.map { EbookCalendarHistoryList.Highlight(it) }))
        val adapter = MultiViewAdapter2(arrayListOf(book(), book("calm")), null as WeekItemClickHandler?)
        val holder = adapter.onCreateViewHolder(RecyclerView(RuntimeEnvironment.getApplication()).apply { layoutManager = LinearLayoutManager(context) }, 0) as ViewerSearchViewHolder
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        // The highlight shows, on the footer's own (no) background, not the grey of a row with none.
        assertEquals(listOf(View.VISIBLE, "calm", null), holder.binding.run { listOf(titleText.visibility, titleText.text.toString(), footerLayout.background) })
    }
}
