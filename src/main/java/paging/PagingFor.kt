package paging

import app.book.query.BookInfoBundle
import kr.co.belrolor.epubreader.definition.FontStyle
import kr.co.belrolor.epubreader.definition.LayerRegistry

/** The layout the book is paginated under now: the page size key and the current style. */
fun LayerRegistry.pagingFor(book: BookInfoBundle?, chapterId: String?, pageSizeKey: Int): PagingInfo {
    val style = FontStyle.getInstance()
    return PagingInfo().apply {
        viewWidth = pageSizeKey
        fontSize = style.mFontSizeLevel
        fontName = style.m_szFontName ?: ""
        lineSpacing = style.mLineHeightLevel
        paragraphSpacing = style.mParagraphHeight
        horizontalMargin = style.mMargin
        verticalMargin = style.mTextIndent
        this.chapterId = chapterId
    }
}
