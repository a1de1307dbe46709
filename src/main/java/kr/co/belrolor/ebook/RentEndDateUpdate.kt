/*
 * Writes the bundle's purchase record back through the book database's record DAO.
 */
package kr.co.belrolor.ebook

import app.book.query.BookDbSync
import app.book.query.BookInfoBundle

fun updateRentEndDate(rentInfo:BookInfoBundle){
    BookDbSync.bookInfoDatabase.recordDao().updatePurchase(rentInfo.purchaseRecord)
}
