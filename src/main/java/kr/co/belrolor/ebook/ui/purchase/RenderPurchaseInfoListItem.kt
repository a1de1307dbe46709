/*
 * Reads the record's book info from the book database, then calls fragment.handlePurchaseClick on
 * the main dispatcher with the click type, the book and the record. The database reads run on the
 * calling thread; only the handler call moves to the main thread.
 */
package kr.co.belrolor.ebook.ui.purchase

import app.book.query.BookDbSync as DatabaseProvider
import app.book.query.BookInfoBundle
import kotlin.jvm.internal.Ref
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord

/**
 * 구매 목록 항목 클릭 처리 함수
 */
fun renderPurchaseInfoListItem(record: PurchaseRecord, type: PurchaseClickType, fragment: PurchaseBaseFragment) {
    val bookRepo = DatabaseProvider.bookInfoDatabase.recordDao()
    val book = bookRepo.getBookInfo(record.uid)

    // 대여 상품인 경우 구매 항목 목록 조회
    if (record.isRent == true) {
        Objects.toString(bookRepo.getPurchaseItemList(record.itemId))
    }

    CoroutineScope(Dispatchers.Main).launch {
        // The book, which may be null, is wrapped in a Ref.ObjectRef holder.
        fragment.handlePurchaseClick(type, Ref.ObjectRef<BookInfoBundle?>().also { it.element = book }, record)
    }
}
