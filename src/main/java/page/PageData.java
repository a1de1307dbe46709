package page;

import androidx.collection.k_2;

/** What a chapter page is built from: its layout, where it opens, and the scripts put into its head. */
public class PageData {
    public final PageConfig config = new PageConfig();
    public final k_2 pageMove = new k_2();
    public String definition;
    public String chapterTitle;
    public String primaryFile;
    public String secondaryFile;
    public String chapterPageScript;
    public String bookmarkScript;
    public String memoScript;
    public String drawInfo;
    public boolean onlyOpen;
    public boolean vertical;
    public boolean forced;
    public boolean stale = true;
    public float zoom;
    public float cachedScale;
}
