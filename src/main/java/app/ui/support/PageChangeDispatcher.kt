package app.ui.support

import androidx.viewpager2.widget.ViewPager2
import kr.co.belrolor.ebook.ui.main.BookshelfEditFragment

/**
 * Page-change callback of a pager; kind says what target is. 4: the shelf cover editor, whose
 * save step reads the page shown (0 built-in cover, 1 own image).
 */
class PageChangeDispatcher(private val kind: Int, private val target: Any) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        when (kind) {
            else -> (target as BookshelfEditFragment).viewModel.pageNumber = position
        }
    }
}
