package jsbridge;

/** Gets a chapter's page count from the page script once the chapter is laid out. */
public interface ChapterCountListener {
    void onPageCounted(String source, int chapterIndex, int pageCount, String chapterTitle, String info,
                       String startXPath, String endXPath, String paragraph);
}
