package app.ui.actions

import kr.co.belrolor.ebook.ui.max.MaxSearchDialogViewModel
import kr.co.belrolor.ebook.ui.view.AutoFitGridRecyclerView

/**
 * Runs when the Max search list has committed its items: the list is enabled again and, for a
 * first page or a new search, scrolled to the top (BackgroundActionTask kind 0).
 */
class ListCommitCallback(
    private val viewModel: MaxSearchDialogViewModel,
    private val firstPage: Boolean,
    private val listView: AutoFitGridRecyclerView,
    private val kind: Int
) : Runnable {
    override fun run() {
        listView.post(BackgroundActionTask(viewModel, listView, firstPage, kind))
    }
}
