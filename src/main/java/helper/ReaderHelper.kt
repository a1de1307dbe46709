package helper

/** The EPUB reader's helper slot (ReadONBookRenderActivity.readerHelper); the reader calls no member of it. */
class ReaderHelper
