package kr.co.belrolor.ebook.ui.max

import app.book.query.BookDbSync

internal suspend fun MaxMoreInfoDialogViewModel.setAddMyMaxVisibleBody(itemId: Int) {
    val count = BookDbSync
        .bookInfoDatabase
        .recordDao()
        .getBookInfoItemIdLastDown(itemId.toString(), 4)

    // A non-null record sets interestState false; only a missing record sets it true.
    if (count != null) {
        interestState.value = false
    } else {
        interestState.value = true
    }
}
