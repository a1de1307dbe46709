package paging;

/** A chapter's page count in one stored pagination (a row of TB_CHAPTERINFOONPAGING). */
public final class ChapterPagingInfo {
    public int id = -1;
    public String chapterXPaths;
    public int chapterIndex;
    public int totalPagePerChapter;
}
