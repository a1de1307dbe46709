/*
 * Holds one book's stored row: ids, content type, optional bundle, lock password, file paths and
 * deprecation state.
 */
package app.book.query

/**
 * Only uid, itemId, ebookId and contentsType must be given; deprecationState starts at -1.
 */
data class BookInfoRecord constructor(val uid:String, val itemId:String, val ebookId:String, var contentsType:String, var bundleCode:String? = null, val isUserBook:Int = 0, var lockPW:String = "", var savePath:String = "", var bookshelfId:String = "", var downloadDate:String? = "", var opfPath:String = "", var ncxPath:String = "", var epubPath:String = "", var deprecationState:Int = -1) {

    /** The readers name ebookId bookId (and eBookId). */
    val bookId: String
        get() = ebookId
    val eBookId: String
        get() = ebookId
}
