package app.ui.actions

import com.google.android.material.tabs.TabLayout
import kr.co.belrolor.ebook.ui.max.AiRecommendViewModel

class TabSelectListener(
    private val viewModel: AiRecommendViewModel,
    private val tabLayout: TabLayout
) : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    /**
     * Nothing happens when the tab's label already equals selectedTag. Otherwise paging restarts
     * at page 1 and sortIndex at 0 before any load.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        if (tab.text.toString() != viewModel.selectedTag) {
            viewModel.selectedTag = tab.text.toString()
            viewModel.sortPosition.value = tab.position
            viewModel.page = 1
            viewModel.sortIndex = 0
            viewModel.sortIndex = 0
            // The tab matching this string resource loads recommendations, but only while the
            // view model is not loading. Every other tab searches by tag.
            if (viewModel.selectedTag == tabLayout.getContext().getString(2132017816)) {
                if (!viewModel.loadingFlow.value) {
                    viewModel.loadRecommend(0)
                } else {
                    return
                }
            } else {
                viewModel.searchByTag()
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }
}
