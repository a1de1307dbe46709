package kr.co.belrolor.ebook

import android.view.View

/** 현재 읽는 책 로딩 뷰 숨김 **/
    fun hideCurReadingBookLoading(activity: MainActivity) {
        // Ends the loading state that updateCurReadingBook turns on.
        activity.binding.searchBar.loadingView.visibility = View.GONE
    }
