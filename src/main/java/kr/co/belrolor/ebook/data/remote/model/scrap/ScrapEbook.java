package kr.co.belrolor.ebook.data.remote.model.scrap;

import java.util.ArrayList;

/**
 * One book's annotations and reading position in a scrap sync. The per-type last sync dates tell
 * the server what the device already has; scrapTotalCount and scrapRemainCount page large books.
 */
public class ScrapEbook {
    public String ebookId;
    public String ebookSeq;
    public String statusCd;
    public String lastSyncDate;
    public String lastSyncDeviceId;
    public String lastSyncDeviceName;
    public String bookmarkLastSyncDate;
    public String highlightLastSyncDate;
    public String memoLastSyncDate;
    public String pdfLastSyncDate;
    public boolean isSyncChunk;
    public int scrapTotalCount;
    public int scrapRemainCount;
    public String lastReadType;
    public String lastReadPercent;
    public String lastReadChapterNo;
    public String lastReadStartPath;
    public String lastReadStartOffSet;
    public String favor;
    public String firstReadDate;
    public String isCompleteReading;
    public String completeReadingDate;
    public int completeReadingCount;
    public ArrayList<ScrapAnnotation_Bookmark> scrapBookmarkList = new ArrayList<>();
    public ArrayList<ScrapAnnotation_Highlight> scrapHighlightList = new ArrayList<>();
    public ArrayList<ScrapAnnotation_Memo> scrapMemoList = new ArrayList<>();
    public ArrayList<ScrapPdf> scrapPdfList = new ArrayList<>();
}
