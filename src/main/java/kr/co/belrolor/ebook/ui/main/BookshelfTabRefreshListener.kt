package kr.co.belrolor.ebook.ui.main

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kr.co.belrolor.ebook.R

class BookshelfTabRefreshListener(
    private val fragment: Fragment
) : TabLayoutMediator.TabConfigurationStrategy, SwipeRefreshLayout.OnRefreshListener {

    /**
     * One object serves both roles, but onConfigureTab needs a BookshelfEditFragment and onRefresh
     * a SetBookshelfFragment, so each role works only with its matching fragment.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        fragment as BookshelfEditFragment

        fragment.viewModel.pageNumber = position

        tab.setText(
            when (position) {
                0 -> fragment.getString(R.string.using_background_image)

                // If editMode is 0, the first branch wins and the tab reads as the background
                // image. Tabs matching neither get no text.
                fragment.editMode -> fragment.getString(R.string.custom_image)

                else -> null
            }
        )
    }

    override fun onRefresh() {
        (fragment as SetBookshelfFragment).onShelfMenuClick()
    }
}
