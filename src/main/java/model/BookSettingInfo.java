package model;

/**
 * Row of TB_BOOK_SETTING_INFO: the font style one book keeps apart from the style of all books.
 */
public class BookSettingInfo {
    public String bookId;
    public String fontName;
    public int fontSizeLevel;
    public int lineHeightLevel;
    public int margin;
    public int paragraphHeight;
    public int textIndent;
    public String fontFace;
    public String fontLocalPath;
    public int marginLevel;
    public int paragraphHeightLevel;
    public int textIndentLevel;
    public String textAlign;
    public String backgroundColor;
    public String foregroundColor;
    public int fontSize;
    public int colorMode;
    public int lineHeight;
    public int textBold;
}
