package paging;

/**
 * The layout a book was paginated under (a row of TB_PAGINGINFO): the page area, kept as its size
 * key (width and height in dp joined) in viewWidth, and the font and spacing of the style.
 */
public final class PagingInfo {
    public int viewWidth;
    public int viewHeight;
    public int fontSize;
    public String fontName;
    public int lineSpacing;
    public int paragraphSpacing;
    public int horizontalMargin;
    public int verticalMargin;
    public String chapterId;
}
