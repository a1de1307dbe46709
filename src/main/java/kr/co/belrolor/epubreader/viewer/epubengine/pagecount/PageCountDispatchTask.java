/*
 * Runs one of two steps of the page counter, chosen by mode. Mode 0 attaches a fresh
 * ReaderStateHolder to each web slot's renderer, then starts counting at the current chapter, or
 * at the first one or two chapters when there is none. Every other mode totals the page table and
 * reports the totals through loadCallback. It then sets the viewer's layout step to 3 and stops
 * all web views. Exceptions inside either try end the task quietly.
 */
package kr.co.belrolor.epubreader.viewer.epubengine.pagecount;

import java.util.ArrayList;

import app.background.AppConstants;
import app.handler.DispatchRunnable;
import app.reader.PageCountTable;
import app.reader.PageEventListener;

public final class PageCountDispatchTask
implements Runnable {
    public final int mode;
    public final PageCounter owner;

    public PageCountDispatchTask(PageCounter pageCounter, int mode) {
        this.mode = mode;
        this.owner = pageCounter;
    }

    @Override
    public final void run() {
        PageCounter pageCounter = this.owner;
        switch (this.mode) {
            default: {
                try {
                    // calcTotalPages is called before totalPages is read, and its boolean result
                    // is not used here.
                    pageCounter.pageRepository.calcTotalPages();
                    PageCountTable pageRepository = pageCounter.pageRepository;
                    int totalPages = pageRepository.totalPages;
                    if (totalPages <= 0 && AppConstants.marker < 2) {
                        // empty if block
                    }
                    pageCounter.loadCallback.onCountFinished(pageRepository.getPageCount(), totalPages);
                    PageEventListener webViewFactory = pageCounter.webViewFactory;
                    if (webViewFactory != null) {
                        // The layout step is set only when a web view factory is present.
                        webViewFactory.viewer.layoutStep = 3;
                    }
                    PageCounter.stopAllWebViews(pageCounter);
                    return;
                }
                catch (Exception exception) {
                    // An exception here skips any remaining step, including stopAllWebViews.
                    return;
                }
            }
            case 0: {
                if (AppConstants.marker < 2) {
                    // empty if block
                }
                // Each slot gets its own holder, and all holders share the same loadCallback.
                for (PageCountWebSlot pageCountWebSlot : (ArrayList<PageCountWebSlot>) pageCounter.webSlots) {
                    ReaderStateHolder stateHolder = new ReaderStateHolder(pageCounter, pageCounter.loadCallback);
                    // A null slot throws NullPointerException here, outside the try, and that ends
                    // the task.
                    pageCountWebSlot.getClass();
                    pageCountWebSlot.pageRenderer.setPageCounter(stateHolder);
                }
                if (AppConstants.marker < 2) {
                    // empty if block
                }
                // A currentIndex of -1 or less means no current chapter; the dispatch is posted
                // only when a loadCallback exists.
                if (pageCounter.loadCallback != null && pageCounter.currentIndex <= -1) {
                    pageCounter.uiHandler.post(new DispatchRunnable(29, this));
                }
                int currentIndex = pageCounter.currentIndex;
                try {
                    // Examples: currentIndex 4 gives countPage(4, true). With -1, an unloaded book
                    // and 3 chapters, it gives countPage(0, false) and then countPage(1, false);
                    // with 1 chapter only countPage(0, false) runs. loaded is read again before
                    // the second call.
                    if (currentIndex > -1) {
                        pageCounter.countPage(currentIndex, true);
                    } else {
                        if (!pageCounter.loaded) {
                            pageCounter.countPage(0, false);
                        }
                        if (pageCounter.currentPage.count() > 1 && !pageCounter.loaded) {
                            pageCounter.countPage(1, false);
                        }
                    }
                }
                catch (Exception exception) {
                    exception.getMessage();
                    if (AppConstants.marker < 2) {
                        // empty if block
                    }
                }
                return;
            }
        }
    }
}
