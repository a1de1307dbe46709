package listener;

/** Told the page index a page-curl view has moved to (PageCountListener). */
public interface PageIndexListener {
    void onPageChanged(int page);
}
