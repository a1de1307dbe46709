/*
 * Bookmark annotation: the shared annotation fields plus its bookmark sequence.
 */
package kr.co.belrolor.ebook.data.remote.model.scrap;

public class ScrapAnnotation_Bookmark extends ScrapAnnotation {
    public String bookmarkSeq;
}
