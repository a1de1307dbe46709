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

    /**
     * An item picked from a settings list (search.PageEffectAdapter). Action 10: the page-turn
     * effect of the environment dialog ([first] is its PageEffectClickListener, [second] the label
     * that names the effect, [third] the names); the dialog goes back to its main view.
     */
    fun onItemSelected(position: Int) {
        when (action) {
            10 -> {
                val dialog = (first as kr.co.belrolor.epubreader.readonbook.bookrender.PageEffectClickListener).owner
                if (dialog.prefs.pageEffect != position) {
                    dialog.prefs.pageEffect = position
                    dialog.settingsChanged = true
                }
                (second as android.widget.TextView).text = (third as Array<*>)[position] as CharSequence
                dialog.settingsPanel.reset()
                dialog.titleView.setText(kr.co.belrolor.epubreader.R.string.al_envsetting_title)
            }
        }
    }
}
