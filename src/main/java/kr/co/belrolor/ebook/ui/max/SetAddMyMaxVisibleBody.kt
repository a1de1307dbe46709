package kr.co.belrolor.ebook.ui.max

import app.book.query.BookDbSync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MaxMoreInfoDialogViewModel.setAddMyMaxVisibleBody(itemId: Int) {
    // Room refuses the main thread: the query runs on the IO pool and the state is set back here.
    val count = withContext(Dispatchers.IO) { BookDbSync
        .bookInfoDatabase
        .recordDao()
        .getBookInfoItemIdLastDown(itemId.toString(), 4)
    }

    // A non-null record sets interestState false; only a missing record sets it true.
    if (count != null) {
        interestState.value = false
    } else {
        interestState.value = true
    }
}
