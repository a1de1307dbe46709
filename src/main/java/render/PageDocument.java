package render;

/**
 * One chapter page as PageHtmlBuilder cuts it up. The page is the concatenation, in this order, of
 * documentHtml (the book's head without its closing tag), headerScript (meta tags and the opening
 * of the page script), pageScript (the page's position variables), styleHtml (the rest of the
 * script, the reader's scripts and styles, and "</head>") and bodyHtml.
 */
public final class PageDocument {
    public StringBuilder documentHtml;
    public String headerScript;
    public String pageScript;
    public String styleHtml;
    public String bodyHtml;

    /** Only kind 0, an empty page, is built. */
    public PageDocument(int kind) {
    }
}
