package app.render

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kr.co.belrolor.ebook.ui.max.AiRecommendViewModel

/**
 * Pull-to-refresh of the store lists, chosen by action. Action 2: the Max tab (first = its
 * refresh layout) reloads the tags and the first page of recommendations (third = the view model).
 */
class RefreshListener(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val action: Int
) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        when (action) {
            2 -> {
                (first as SwipeRefreshLayout).isRefreshing = false
                (third as AiRecommendViewModel).reloadTags()
            }
        }
    }
}
