/*
 * Holds one purchased item's display data: its purchase record, optional book info and bundle
 * record, and the bundle download count.
 */
package kr.co.belrolor.ebook.ui

import app.book.query.BookInfoBundle
import app.book.query.BundleRecord
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord

data class BookDetail(val uid:String, val viewType: Int, var purchaseInfo: PurchaseRecord,  var bookInfo: BookInfoBundle?,  val bundleRecord: BundleRecord?, val bundleDownCount: Int)
