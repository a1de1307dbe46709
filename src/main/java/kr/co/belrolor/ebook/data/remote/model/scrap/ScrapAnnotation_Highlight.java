/*
 * Highlight: shared annotation fields plus sequence, background colour and end position.
 */
package kr.co.belrolor.ebook.data.remote.model.scrap;

public class ScrapAnnotation_Highlight extends ScrapAnnotation {
    public String highlightSeq;
    public String backColor;
    public String endPath;
    public String endOffSet;
}
