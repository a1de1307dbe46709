/*
 * Displays how many books will sync, read from the shared list holder.
 */
package kr.co.belrolor.ebook.ui

import kotlin.jvm.internal.Ref
import app.book.query.BookInfoBundle as BookInfo

internal fun AnnotationSyncDialog.showCount(listHolder: Ref.ObjectRef<MutableList<BookInfo>>) {
    binding.messageText.setText(
        "${listHolder.element.size}권 동기화 진행중"
    )
}
