/*
 * Extends the purchase row with the columns a downloaded book adds: file paths, shelf, reading
 * position and progress, and per-kind sync dates. It has no methods of its own, so the set and
 * rental checks on a book come from PurchaseInfo.
 */
package com.garvirio.crema.module.db.object;

/**
 * Row of the legacy BookInfo table: a book on the device with its purchase columns and reading
 * state, kept until BookDbSync moves it to Room.
 */
public class BookInfo extends PurchaseInfo {
    public String ebookSeq;
    /**
     * This is the only non-text column here. Others, such as lastReadPercent or isCompleteReading,
     * stay strings, which PurchaseInfo's toInt would read as 0 when they are not numeric.
     */
    public boolean isUserBook;
    public String lockPW;
    public String savePath;
    public String bookshelfId;
    public String downloadDate;
    public String opfPath;
    public String ncxPath;
    public String epubPath;
    public String lastReadDate;
    public String editAnnotationDate;
    public String lastReadPercent;
    public String favor;
    public String ebookSyncStatusCd;
    public String ebookSyncLastUpdateDate;
    public String ebookSyncRegDt;
    public String lastPageSyncSeq;
    public String chapterNo;
    public String startPath;
    public String startOffset;
    public String syncType;
    public String lastPageSyncStatusCd;
    public String lastPageSyncLastUpdateDate;
    public String lastPageSyncRegDt;
    public String firstReadDate;
    public String firstReadDateDevice;
    public String isCompleteReading;
    public String isCompleteReadingDevice;
    public String completeReadingDate;
    public String bookmarkLastSyncDate;
    public String highlightLastSyncDate;
    public String memoLastSyncDate;
    public String pdfLastSyncDate;
    public String nextItemId;
    public String prevItemId;
}
