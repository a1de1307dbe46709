package app.reader;

import android.text.TextUtils;

import app.background.AppConstants;

import app.reader.render.ChapterAdapter;
import app.tts.cursor.TtsCursor;

import org.json.JSONObject;

import listener.ViewerListener;
import jsbridge.ChapterCountListener;

public final class PageEventListener implements ChapterCountListener, ViewerListener {
    public final PageController viewer;

    public PageEventListener(PageController pageController) {
        this.viewer = pageController;
    }

    public void onPageSelected(int chapterIndex, int pageIndex, String id, boolean isPartialScroll) {
        PageController pageController = this.viewer;
        // Skipped while the container has no height, since the index divides by it.
        if (pageController.container != null && pageController.container.getHeight() > 0) {
            if (pageController.selectionState != null) {
                // Converts the offset to a 1-based screen index. Offset 1200 in an 800-pixel
                // container gives 2.
                int iHeight = (pageIndex / pageController.container.getHeight()) + 1;
                ChapterAdapter chapterAdapter = pageController.pageAdapter;
                if (chapterAdapter != null) {
                    TtsCursor ttsCursor = chapterAdapter.book;
                    if (ttsCursor == null) {
                        ttsCursor = null;
                    }
                    if (ttsCursor != null) {
                        if (ttsCursor == null) {
                            ttsCursor = null;
                        }
                        ttsCursor.chapterIndex = chapterIndex;
                        if (ttsCursor == null) {
                            ttsCursor = null;
                        }
                        ttsCursor.sentenceIndex = iHeight;
                    }
                }
                pageController.scrollToPage(chapterIndex, pageIndex, isPartialScroll, id, true);
                int i = AppConstants.logLevel;
                pageController.selectionState.onPageChanged(chapterIndex, iHeight, true);
            }
        }
        // Set even when nothing was scrolled.
        pageController.layoutStep = 3;
    }

    @Override
    public void onPageCounted(String str, int i, int i2, String str2, String str3, String str4, String str5, String str6) {
        int i3 = AppConstants.logLevel;
        if (!TextUtils.isEmpty(str)) {
            try {
                // A missing "dpi" key or bad JSON leaves pageScale unchanged.
                String string = new JSONObject(str).getString("dpi");
                float f = Float.parseFloat(string);
                PageController pageController = this.viewer;
                if (pageController.pageScale != f) {
                    pageController.pageScale = f;
                }
            } catch (Exception unused) {
            }
        }
        int i4 = AppConstants.logLevel;
        PageCountTable pageCountTable = this.viewer.settings;
        // Only a positive count that differs from the stored one updates the table, the total and
        // the navigator.
        if (pageCountTable.getPageCountAt(i) != i2 && i2 > 0) {
            pageCountTable.setPageCount(i, i2);
            // The total is recomputed before the navigator is told about the new count.
            pageCountTable.calcTotalPages();
            PageController pageController2 = this.viewer;
            pageController2.pageNavigator.pageCounts().update(i, i2);
            pageController2.pageNavigator.setPageCount(i, i2);
            pageController2.pageNavigator.notifyChanged();
        }
        if (this.viewer.renderer != null) {
            // The style update runs on a new thread, not the caller's.
            new Thread(new StyleUpdateTask(this, i, i2, str2, str3, str4, str5, str6)).start();
        }
    }
}
