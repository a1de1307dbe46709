package kr.co.belrolor.epubreader.definition;

/**
 * One spine item of the open book: its file, manifest id, the title of the table-of-contents entry
 * it falls under, and its page count in the current layout.
 */
public final class ChapterDefinition {
    public String path;
    public String chapterId;
    public String title;
    public String label;
    // Position of the chapter's own entry in the table of contents, or -1.
    public int index = -1;
    public int pageNo;
    public boolean bookmarked;
    public String startPath;

    public final void setStartPath(String path) {
        this.startPath = path;
    }
}
