package listener;

/** Told when the reader's scroll view settles on a page of a chapter. */
public interface ViewerListener {
    void onPageSelected(int chapterIndex, int pageIndex, String id, boolean isPartialScroll);
}
