package kr.co.belrolor.epubreader.definition;

/**
 * One entry of the book's table of contents: its text, the chapter (spine index) and anchor it
 * points at, and the page the anchor falls on once counted.
 */
public final class BookDefinition {
    public String text = "";
    public String key;
    public String anchorId = "";
    // Position in the table of contents.
    public int index;
    public int depth;
    public int chapterIndex = -1;
    public int pageIndex;
    public int pageNumber;
}
