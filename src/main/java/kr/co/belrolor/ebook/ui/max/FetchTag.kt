package kr.co.belrolor.ebook.ui.max

internal suspend fun AiRecommendViewModel.fetchTag() {

}
