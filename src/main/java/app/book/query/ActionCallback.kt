package app.book.query

import kr.co.belrolor.ebook.data.local.dao.RecordDao_Impl

/**
 * Type 0 deletes the book info and its sync records through the DAO.
 */
class ActionCallback(
    val receiver: Any?,
    val first: Any?,
    val second: Any?,
    val type: Int
) : (Any?) -> Any? {


    override fun invoke(p1: Any?): Any {
        when (type) {
            else -> {
                return (receiver as RecordDao_Impl).deleteBookInfo(first as BookInfoBundle, second as BookAndSyncRecord)
            }
        }
    }
}
