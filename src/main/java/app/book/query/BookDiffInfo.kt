/*
 * Pairs a book row with a changed contents type and an optional bundle code.
 */
package app.book.query

data class BookDiffInfo(var bookInfoRecord: BookInfoRecord,var contentsTypeChange:String,var bundleCodeChange:String?){

}
