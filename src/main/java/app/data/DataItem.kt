package app.data

/** A chapter of the image viewer's page list (also named app.toc.ChapterEntry): its file path and index. */
class DataItem(@JvmField val path: String?, @JvmField val state: Int)
