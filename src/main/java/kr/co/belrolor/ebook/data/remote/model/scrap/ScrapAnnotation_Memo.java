/*
 * Same extras as a highlight, with a memo sequence instead.
 */
package kr.co.belrolor.ebook.data.remote.model.scrap;

public class ScrapAnnotation_Memo extends ScrapAnnotation {
    public String memoSeq;
    public String backColor;
    public String endPath;
    public String endOffSet;
}
