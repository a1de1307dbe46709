package app.book.query

/** The open book's bundle (records of the book, its purchase and sync) under the name the EPUB reader imports. */
typealias BookInfo = BookInfoBundle
