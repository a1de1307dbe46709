package app.ui.actions

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.e_2
import com.google.android.material.tabs.h_2
import kotlinx.coroutines.flow.A_2
import kr.co.belrolor.ebook.ui.max.AiRecommendViewModel

class TabSelectListener(
    private val viewModel: AiRecommendViewModel,
    private val tabLayout: TabLayout
) : e_2 {

    override fun a(tab: h_2) {
    }

    /**
     * Nothing happens when the tab's label already equals selectedTag. Otherwise paging restarts
     * at page 1 and sortIndex at 0 before any load.
     */
    override fun b(tab: h_2) {
        if (tab.b.toString() != viewModel.selectedTag) {
            viewModel.selectedTag = tab.b.toString()
            viewModel.sortPosition.j(tab.d)
            viewModel.page = 1
            viewModel.sortIndex = 0
            viewModel.sortIndex = 0
            // The tab matching this string resource loads recommendations, but only while the
            // state flow's current value is false. Every other tab searches by tag.
            if (viewModel.selectedTag == tabLayout.getContext().getString(2132017816)) {
                if (!((viewModel.stateHolder.flow as A_2<*>).h() as Boolean)) {
                    viewModel.loadRecommend(0)
                } else {
                    return
                }
            } else {
                viewModel.searchByTag()
            }
        }
    }

    override fun c(tab: h_2) {
    }
}
