package app.ui.actions

import kr.co.belrolor.ebook.ui.max.AiRecommendViewModel

/**
 * Loads more of the Max tab's list when its scroll listener asks: kind 2 the tag search's page
 * given, any other kind the recommendations that follow those shown (the server's start offset).
 */
class ButtonClickListener(private val viewModel: AiRecommendViewModel, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(page: Any?): Any? {
        if (kind == 2) {
            viewModel.page = page as Int
            viewModel.searchByTag()
        } else {
            viewModel.loadRecommend(viewModel.recommendList.value?.size ?: 0)
        }
        return Unit
    }
}
