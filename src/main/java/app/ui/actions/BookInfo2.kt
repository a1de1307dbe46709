package app.ui.actions

import kr.co.belrolor.ebook.ui.max.AiRecommendViewModel

/**
 * Values the Max tab's next-page scroll listeners read: kind 3 the number of items the tag search
 * found, any other kind whether a page is loading.
 */
class BookInfo2(private val viewModel: AiRecommendViewModel, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = if (kind == 3) viewModel.pageCount else viewModel.loadingFlow.value
}
