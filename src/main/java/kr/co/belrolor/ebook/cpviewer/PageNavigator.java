/*
 * Turns pages of the CPUB comic viewer for taps and swipes. The direction depends on where the
 * touch value falls against a threshold derived from the content height. At the end of the book a
 * forward move stops the player and shows the read-complete dialog instead of turning, and in
 * two-page mode this happens one page earlier. A forward move passes the fragment's isReversed
 * flag to turnPage, and a backward move passes its negation.
 */
package kr.co.belrolor.ebook.cpviewer;

import app.provider.ComicPager;
import app.background.AppConstants;
import kr.co.belrolor.lib.ui.Alert;
import kr.co.belrolor.lib.viewer.comicview.ViewMode;
import navigation.PageTurnListener;

public final class PageNavigator implements PageTurnListener {

    public final CremaCPUBMainFragment fragment;

    public PageNavigator(CremaCPUBMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void movePageByTap(int touchX) {
        ComicPager bitmapHelper = fragment.comicPager;
        // With no pager yet, a touch does nothing.
        if (bitmapHelper == null) return;

        int currentPageIndex = bitmapHelper.currentPage;
        int totalPageCount = bitmapHelper.pageCount;
        int windowHeightLimit = (int) fragment.contentHeight;

        fragment.getViewerContext();
        // Touch mode 0 keeps the threshold at the full content height. Mode 4 sets it to -1, so
        // every touch counts as forward. Any other mode lowers it by the content height divided by
        // B: for example, a height of 1000 and a divisor of 4 give a threshold of 750.
        int touchMode = androidx.media3.session.legacy.c_2.A("cpub_env_setting");
        if (touchMode != 0 && touchMode != 4) {
            double contentHeight = fragment.contentHeight;
            fragment.getViewerContext();
            int bottomOffset = (int) (contentHeight / androidx.media3.session.legacy.c_2.B("cpub_env_setting"));
            windowHeightLimit = (int) (fragment.contentHeight - bottomOffset);
        } else {
            fragment.getViewerContext();
            if (androidx.media3.session.legacy.c_2.A("cpub_env_setting") == 4) {
                windowHeightLimit = -1;
            }
        }
        int baseCode = AppConstants.BASE_CODE;

        // A move is forward when the threshold is -1 or a real touch lies past it. A touch value
        // of -1 counts as backward unless the threshold itself is -1.
        boolean isTap = (windowHeightLimit == -1) || (touchX != -1 && touchX > windowHeightLimit);
        boolean useReversedDirection;

        if (isTap) {
            if (currentPageIndex + 1 == totalPageCount) {
                fragment.getPlayer().stop();
                fragment.showReadCompleteDialog();
                return;
            }

            if (bitmapHelper.displayMode == ViewMode.DISPLAY_MODE.TWO_PAGE) {
                // With 10 pages in two-page mode, a forward move from page 8 or page 9 ends the
                // book instead of turning.
                if (currentPageIndex + 2 == totalPageCount) {
                    fragment.getPlayer().stop();
                    fragment.showReadCompleteDialog();
                    return;
                }
                useReversedDirection = fragment.isReversed;
            } else {
                useReversedDirection = fragment.isReversed;
            }
        } else {
            if (currentPageIndex == 0) {
                Alert.OK(fragment.getViewerContext(), R.string.this_is_first_page);
                return;
            }
            useReversedDirection = !fragment.isReversed;
        }

        fragment.turnPage(useReversedDirection);
    }

    /** Turns forward (a tap or fling towards the next page); y is the touch height or -1. */
    public void moveNextPage(int touchY) {
        // The touch height is not passed on: -1 makes movePageBySwipe treat the move as forward.
        movePageBySwipe(-1);
    }

    /** Turns back; on the first page only an alert shows. */
    public void movePrevPage(int touchY) {
        ComicPager bitmapHelper = fragment.comicPager;
        if (bitmapHelper == null) return;
        if (bitmapHelper.currentPage == 0) {
            Alert.OK(fragment.getViewerContext(), R.string.this_is_first_page);
            return;
        }
        fragment.turnPage(!fragment.isReversed);
    }

    @Override
    public void movePageBySwipe(int touchY) {
        ComicPager bitmapHelper = fragment.comicPager;
        if (bitmapHelper == null) return;

        int currentPageIndex = bitmapHelper.currentPage;
        int totalPageCount = bitmapHelper.pageCount;
        double contentHeight = fragment.contentHeight;
        fragment.getViewerContext();
        // Unlike the tap path, this threshold is always the content height minus the content
        // height divided by B, whatever the touch mode is.
        int bottomOffset = (int) (contentHeight / androidx.media3.session.legacy.c_2.B("cpub_env_setting"));
        int topThreshold = (int) (fragment.contentHeight - bottomOffset);
        int baseCode = AppConstants.BASE_CODE;

        // Here -1 or a height at or past the threshold means forward, which is the opposite of the
        // tap rule for -1. A backward swipe does not check for the first page.
        boolean isSwipe = (touchY == -1) || (touchY >= topThreshold);
        boolean useReversedDirection;

        if (isSwipe) {
            if (currentPageIndex + 1 == totalPageCount) {
                fragment.getPlayer().stop();
                fragment.showReadCompleteDialog();
                return;
            }

            if (bitmapHelper.displayMode == ViewMode.DISPLAY_MODE.TWO_PAGE) {
                if (currentPageIndex + 2 == totalPageCount) {
                    fragment.getPlayer().stop();
                    fragment.showReadCompleteDialog();
                    return;
                }
                useReversedDirection = fragment.isReversed;
            } else {
                useReversedDirection = fragment.isReversed;
            }
        } else {
            useReversedDirection = !fragment.isReversed;
        }

        fragment.turnPage(useReversedDirection);
    }
}
