package kr.co.belrolor.epubreader.readonbook.bookrender.pagedisplay;

/**
 * Constant order fixes each ordinal, so reordering changes ordinal() and values() results.
 */
public enum PageHistoryCircle$HistoryType {
    PAGE,
    PERCENT,
    CHAPTERXPATH,
    CHAPTERID,
    CHAPTERPAGEINDEX;

    PageHistoryCircle$HistoryType() {

    }
}
