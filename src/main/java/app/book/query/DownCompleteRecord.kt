/*
 * Holds one finished download: its id, order number, item, sale and download types, and read date.
 */
package app.book.query

data class DownCompleteRecord constructor(val id:Long, val orderNo:String, val itemId:Int, val saleType:Int, val downloadType:Int, val readDate:String)
