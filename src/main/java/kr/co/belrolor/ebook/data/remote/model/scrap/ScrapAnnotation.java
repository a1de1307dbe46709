package kr.co.belrolor.ebook.data.remote.model.scrap;

/**
 * Fields every synced annotation carries; statusCd is C (created), U (updated), D (deleted) or
 * S (synced).
 */
public class ScrapAnnotation {
    public String statusCd;
    public String chapterNo;
    public String startPath;
    public String startOffSet;
    public String pagePercent;
    public String lastSyncDate;
    public String selectedText;
    public String memo;
}
