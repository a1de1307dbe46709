package app.ui.actions

import android.view.KeyEvent
import android.widget.TextView
import kr.co.belrolor.ebook.ui.max.MaxSearchDialogViewModel
import kr.co.belrolor.lib.widget.SearchViewRect

/** The Max search box's keyboard search action: searches as its search button does. */
class SearchViewListener(
    private val searchView: SearchViewRect,
    private val viewModel: MaxSearchDialogViewModel
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        SearchViewActionListener(searchView, searchView, viewModel, 0).onClick(searchView)
        return true
    }
}
