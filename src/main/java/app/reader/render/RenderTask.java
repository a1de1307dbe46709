/*
 * A Task whose kind picks one of two follow-up jobs, both driven by the inherited result string.
 * Kind 0 is handed to scrollToId by PageRenderManager.openChapter; it reads the result as a page
 * number and calls showPage for the payload session and spine index. Any other kind re-renders
 * through a PageTouchNavigator. It resets the controller's render state and page counts, drops the
 * cached chapter pages, and clears the navigator's page index map. It then passes the FontStyle to
 * the session before and after calling goToPosition, with the result as the target meta path.
 */
package app.reader.render;

import app.reader.PageController;
import app.reader.PageCountTable;
import app.reader.PageEntry;
import app.background.AppConstants;
import task.Task;
import epub.render.PageTouchNavigator;
import kr.co.belrolor.epubreader.definition.FontStyle;

import java.util.LinkedHashMap;

// Follow-up runnable: opens a page number (kind 0) or re-renders the chapter with a new FontStyle (other kinds).
public final class RenderTask extends Task {

    public final int kind;
    public final Object owner;    // PageRenderManager (kind 0) | PageTouchNavigator (other kinds)
    public final Object payload;  // ReaderSession (kind 0) | FontStyle (other kinds)
    /**
     * Spine position: the chapter that showPage makes current for kind 0, and the chapter that
     * goToPosition opens otherwise.
     */
    public final int index;

    public RenderTask(Object owner, Object payload, int index, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.index = index;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // Moves to the page number given by the result; page 1 when it is not a number.
                int targetPage = 1;
                try {
                    // A result of "7" opens page 7; null or non-numeric text makes parseInt throw,
                    // which leaves page 1.
                    targetPage = Integer.parseInt(this.result);
                } catch (Exception e) {
                }

                int debug = AppConstants.DEBUG;

                ((PageRenderManager) owner).showPage((ReaderSession) payload, this.index, targetPage, true);

                break;
            }

            default: {
                MetaPath metaPath = new MetaPath(this.result, 1);

                // 1) 데이터 초기화를 맨 처음에 먼저
                PageTouchNavigator nav = (PageTouchNavigator) owner;
                PageController controller = (PageController) nav.session.w0;
                controller.renderState.a();
                PageCountTable pageCounts = controller.settings;
                // Every page count and the total are zeroed before rendering starts; null entries
                // in the table are skipped.
                pageCounts.totalPages = 0;
                pageCounts.hasLargePage = false;
                PageEntry[] entries = pageCounts.pages;
                if (entries != null) {
                    for (PageEntry entry : entries) {
                        if (entry != null) {
                            entry.pageCount = 0;
                        }
                    }
                }
                // With a render manager, every page is released and no chapter stays current;
                // without one, the adapter's chapterViews cache is cleared instead.
                PageRenderManager renderManager = controller.bookAdapterState;
                if (renderManager != null) {
                    renderManager.releaseAll();
                } else {
                    LinkedHashMap cache = controller.pageAdapter.chapterViews;
                    if (cache != null) {
                        cache.clear();
                    }
                }
                nav.pageIndexMap.entries.clear();

                // 2) 폰트 세팅
                FontStyle fontStyle = (FontStyle) payload;
                nav.session.o(fontStyle);

                // 3) 렌더 시작
                ((PageController) nav.session.w0).goToPosition(
                        this.index, -1, metaPath, null, null, nav.pageLoader, nav.pendingTurn, false);

                // 폰트 적용
                nav.session.k(fontStyle, -1, -1);
                break;
            }
        }
    }
}
