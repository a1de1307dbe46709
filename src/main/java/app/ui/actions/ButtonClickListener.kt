package app.ui.actions

import kr.co.belrolor.ebook.ui.max.AiRecommendViewModel

/**
 * Loads the page the Max tab's scroll listener asks for: kind 2 the tag search's page, any other
 * kind more recommendations.
 */
class ButtonClickListener(private val viewModel: AiRecommendViewModel, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(page: Any?): Any? {
        if (kind == 2) {
            viewModel.page = page as Int
            viewModel.searchByTag()
        } else {
            viewModel.loadRecommend(page as Int)
        }
        return Unit
    }
}
