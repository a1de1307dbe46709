/*
 * A reader web view that shows one chapter laid out as side-by-side pages and can also paint any
 * single page onto an outside canvas. Page moves go through movePage, which sends a zero-based
 * index to the page script (TTSCalc while ttsMode is set, Eywa otherwise) and records currentPage.
 * drawPage scrolls to a page's column, draws it into the given canvas, then scrolls back to the
 * current page. The cleared flag, set by clear or reset, stops both drawing paths, and
 * backgroundDirty makes the next onDraw apply the colour chosen with setPageColor. The Chrome
 * major version, read once from the user agent into c_2.I0, turns on table detection and a warning
 * for very high page numbers.
 */
package app.reader.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.Toast;

import com.google.android.gms.measurement.internal.z_2;

import app.background.CommonUtils;
import app.dispatch.ReaderEventHandler;
import app.dispatch.ViewerController;
import app.reader.PageController;
import app.reader.dialog.DialogWebChromeClient;
import config.OnDrawExtraListener;
import page.PageConfig;
import app.background.AppConstants;
import storage.BookDbHolder;
import epub.render.PageCountListener;
import fontpicker.ConnectivityHelper;
import kr.co.belrolor.ebook.data.EbookConfig;
import kr.co.belrolor.epubreader.R;
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity;
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.EpubWebViewClient;
import kr.co.belrolor.lib.ui.ALToast;
import web.bridge.ReadOnWebView;

public final class ChapterWebView extends ReadOnWebView {
    public MetaPath openedMetaPath;
    public PageCallback renderCompletedListener;
    public z_2 pageCache;
    public OnDrawExtraListener drawExtraListener;
    public Canvas lastCanvas = null;
    public boolean ttsMode = false;
    // Set when the page must load once more before its scripts run (EpubWebViewClient reloads it).
    public boolean needsReload = false;
    /**
     * Render state. setState(2), as SelectionRunnable calls it, reports currentPage to
     * renderCompletedListener, and reset puts it back to 0.
     */
    public int state = 0;
    /**
     * Page last passed to movePage, counted from 1. A value of -1 means no page, and onDraw then
     * draws nothing.
     */
    public int currentPage = -1;
    /**
     * Copy of currentPage taken at the last onDraw, whether or not that call drew anything.
     */
    public int visiblePageIndex = -1;
    /**
     * Colour int painted behind the page while hasPageColor is set; setPageColor writes both
     * fields.
     */
    public int pageColorValue = 16777215;
    public boolean hasPageColor = false;
    public final Paint paint = new Paint();
    /**
     * Scale that drawPage applies to the canvas; it stays 1.0 unless setDrawingScale changes it.
     */
    public float drawingScale;
    /**
     * Shared by every drawPage call, and each call overwrites it several times while drawing.
     */
    public final Matrix drawMatrix;
    public boolean hasTable;
    public Toast toast;
    /**
     * Set by clear and reset. While it is true, drawPage returns false and onDraw skips drawing.
     */
    public boolean cleared;
    /**
     * Asks the next drawing pass of onDraw to call setBackgroundColor once. It starts true, so the
     * first frame applies the colour.
     */
    public boolean backgroundDirty;
    public final float density;

    /**
     * bookDbHolder is kept as annotationDbHolder, and the event handler is stored here as well as
     * handed to the base.
     */
    public ChapterWebView(ReadONBookRenderActivity activity, ReaderEventHandler eventHandler, SelectionHandleView.DrawState bookDbHolder) {
        super(activity, eventHandler);
        this.eventHandler = eventHandler;
        new Rect();
        drawingScale = 1.0F;
        new Matrix();
        drawMatrix = new Matrix();
        new Matrix();
        hasTable = false;
        toast = null;
        cleared = false;
        backgroundDirty = true;
        new Rect();
        annotationDbHolder = bookDbHolder;
        density = CommonUtils.getDensity();
    }

    @Override
    public final void loadHtml(String html) {
        // A chapter is flagged as holding a table only when the cached Chrome version is above
        // 117; while the version is unknown it is -1, so nothing is flagged. The check runs before
        // the base loads the HTML.
        if (androidx.media3.session.legacy.c_2.I0 > 117 && html.contains("<table")) {
            hasTable = true;
        }
        super.loadHtml(html);
    }

    @Override
    public final void setupSettings(ReadONBookRenderActivity activity) {
        super.setupSettings(activity);
        setWebViewClient(new EpubWebViewClient(3, this));
        setWebChromeClient(new DialogWebChromeClient(this, 2));
        int logLevel = AppConstants.logLevel;
        state = 0;
        pageCache = new z_2(20);
        ConnectivityHelper.getInstance().getClass();
        // The drawing cache is on in paged mode and off in scroll mode.
        setDrawingCacheEnabled(!ConnectivityHelper.isScrollMode(activity));
        // The version is stored in a static field shared by all instances, where -1 means it has
        // not been read yet, so the user agent is parsed once.
        if (androidx.media3.session.legacy.c_2.I0 == -1) {
            // Cache the Chrome major version taken from the user agent
            try {
                String userAgentString = getSettings().getUserAgentString();
                int indexOf = userAgentString.indexOf("Chrome/");
                if (indexOf > 0) {
                    // Example: for "Chrome/67.0.1" the text between "Chrome/" (7 characters) and
                    // the next dot gives 67. A parse error is dropped and leaves -1.
                    androidx.media3.session.legacy.c_2.I0 = Integer.parseInt(userAgentString.substring(indexOf + 7,
                            userAgentString.indexOf(".", indexOf)));
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            // A NullPointerException from the base draw is dropped, and that frame is skipped.
            super.draw(canvas);
        } catch (NullPointerException e) {
        }
    }

    public final void reset() {
        int logLevel = AppConstants.logLevel;
        // Unlike clear, reset also returns the state to 0 and forgets the current and visible
        // pages.
        cleared = true;
        backgroundDirty = true;
        pageCache.getClass();
        pageCache.getClass();
        setState(0);
        currentPage = -1;
        visiblePageIndex = -1;
    }

    public final boolean drawPage(Canvas canvas, int page) {
        int logLevel = AppConstants.logLevel;
        // Returns false after clear or reset, and before a chapter index has been set (it is -1
        // until then).
        if (cleared || currentChapterIndex == -1) {
            return false;
        }
        float pageWidth = getWidth();
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // The offsets centre the view in the canvas. For example, a 1200-wide canvas and a
        // 1000-wide view give offsetX 100.
        int offsetX = (width - getWidth()) / 2;
        int offsetY = (height - getHeight()) / 2;
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        float density = this.density;
        // On a fractional density the page width is rounded down to a whole number of dp. For
        // example, width 1081 at density 2.625 gives 411 dp, which is 1078.875 px.
        if (density != (int) density) {
            pageWidth = (int) (pageWidth / density) * density;
        }
        float pageLeft = (page - 1) * pageWidth;
        // Pages count from 1, so page 3 with width 1000 starts at 2000. Page 0 selects the last
        // page, which starts at (currentPageCount - 1) * width.
        float left = page == 0 ? (currentPageCount - 1) * pageWidth : pageLeft;
        drawMatrix.setTranslate(0.0F, 0.0F);
        Matrix matrix = drawMatrix;
        float scale = drawingScale;
        matrix.setScale(scale, scale);
        canvas.setMatrix(drawMatrix);
        // The whole canvas is filled first, with the page colour or with -1 when none is set, and
        // the page content is drawn on top.
        if (hasPageColor) {
            paint.setColor(pageColorValue);
            canvas.drawRect(0.0F, 0.0F, width, height, paint);
        } else {
            paint.setColor(-1);
            canvas.drawRect(0.0F, 0.0F, width, height, paint);
        }
        OnDrawExtraListener listener = this.drawExtraListener;
        if (listener != null) {
            ((PageCountListener) listener).owner.activity.bookCtrl.drawHelper.getClass();
        }
        boolean drawn;
        // The canvas stays locked while the view is scrolled to the page, drawn, and scrolled
        // back.
        synchronized (canvas) {
            int x = (int) left;
            scrollTo(x + offsetX, offsetY);
            Matrix scaleMatrix = drawMatrix;
            float pageScale = drawingScale;
            scaleMatrix.setScale(pageScale, pageScale);
            // Coming after the scale, this translation moves the page's column into the centred
            // clip area.
            drawMatrix.preTranslate(-x + offsetX, offsetY);
            canvas.clipRect(offsetX, offsetY, width - offsetX, height - offsetY);
            canvas.setMatrix(drawMatrix);
            String rootPath = EbookConfig.rootPath;
            if (!this.cleared) {
                canvas.toString();
                // This calls the base onDraw directly, so this class's onDraw bookkeeping
                // (ttsMode, background, visiblePageIndex, lastCanvas) is left untouched.
                super.onDraw(canvas);
                drawn = true;
            } else {
                drawMatrix.setTranslate(0.0F, 0.0F);
                canvas.setMatrix(drawMatrix);
                drawn = false;
            }
            paint.setAntiAlias(true);
            drawMatrix.setTranslate(0.0F, 0.0F);
            // When a page is current, the old scroll position and page are restored so the view on
            // screen is left as it was. With no current page, the view stays scrolled to the page
            // just drawn.
            if (currentPage > 0) {
                scrollTo(scrollX, scrollY);
                movePage(currentPage);
            }
            canvas.setMatrix(drawMatrix);
        }
        OnDrawExtraListener afterListener = this.drawExtraListener;
        if (afterListener != null) {
            ((PageCountListener) afterListener).owner.activity.bookCtrl.drawHelper.getClass();
        }
        // True only when the page content was actually drawn.
        return drawn;
    }

    public Canvas getCanvas() {
        return lastCanvas;
    }

    public MetaPath getOpendMetaPath() {
        return openedMetaPath;
    }

    public int getState() {
        return state;
    }

    public int getVisiblePageIndex() {
        return visiblePageIndex;
    }

    public final void movePage(int page) {
        int logLevel = AppConstants.logLevel;
        int chromeVersion = androidx.media3.session.legacy.c_2.I0;
        // On Chrome 65 to 67, pages from 501 on show a warning toast. Any earlier toast is
        // cancelled first so they do not pile up.
        if (chromeVersion >= 65 && chromeVersion < 68 && page >= 501) {
            Toast toast = this.toast;
            if (toast != null) {
                toast.cancel();
            }
            ReadONBookRenderActivity activity = this.activity;
            (this.toast = ALToast.makeText(activity,
                    activity.getResources().getString(R.string.al_readers_pagecount_overbig_viewing), 0)).show();
        }
        // While ttsMode is set the TTS script moves the page; otherwise moveToPage does it. Both
        // scripts count from 0.
        if (ttsMode) {
            evaluateJavascript("TTSCalc.movePage(" + (page - 1) + ")", null);
        } else {
            moveToPage(page);
        }
        getScrollX();
        // currentPage is recorded straight away, without waiting for the script to finish.
        currentPage = page;
        String.format("movePage chapter=%d, page=%d", Integer.valueOf(currentChapterIndex), Integer.valueOf(page));
    }

    public final void clear() {
        int logLevel = AppConstants.logLevel;
        cleared = true;
        // Unlike reset, clear keeps the state and the page numbers.
        backgroundDirty = true;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Every drawing pass ends TTS mode, so the next movePage goes through Eywa again, and the
        // helper's redraw count is zeroed.
        ttsMode = false;
        eventHandler.viewerController.drawHelper.state.redrawCount = 0;
        if (!cleared && currentPage != -1) {
            // The background colour is applied only once per change instead of on every frame.
            if (backgroundDirty) {
                backgroundDirty = false;
                if (hasPageColor) {
                    setBackgroundColor(pageColorValue);
                } else {
                    setBackgroundColor(-1);
                }
            }
            super.onDraw(canvas);
        }
        // Recorded even when nothing was drawn.
        visiblePageIndex = currentPage;
        lastCanvas = canvas;
    }

    @Override
    public final boolean onGenericMotionEvent(MotionEvent event) {
        event.getAction();
        event.toString();
        int logLevel = AppConstants.logLevel;
        // Mouse wheel scroll
        if ((event.getSource() & 0x2002) == 8194 && event.getAction() == 8) {
            // Inside this branch every event is consumed by the return true below, even when there
            // is no vertical movement.
            event.getAxisValue(9);
            event.getAxisValue(10);
            if (event.getAxisValue(9) != 0.0F) {
                ReaderEventHandler eventHandler = this.eventHandler;
                // Example: a wheel value of 1.0 gives delta 1. In scroll mode that becomes
                // smoothScrollBy(-40, 10) on the page list; in paged mode it becomes
                // turnPage(false). A negative delta scrolls the other way or calls turnPage(true).
                int delta = (int) event.getAxisValue(9);
                eventHandler.getClass();
                if (delta != 0) {
                    ConnectivityHelper helper = ConnectivityHelper.getInstance();
                    ViewerController viewerController = eventHandler.viewerController;
                    ReadONBookRenderActivity activity = viewerController.hostActivity;
                    helper.getClass();
                    if (ConnectivityHelper.isScrollMode(activity)) {
                        PageController pageController = (PageController) viewerController.epubEngine.w0;
                        float distance = delta * 20;
                        // Without a page list or adapter nothing scrolls, but the event is still
                        // consumed.
                        if (pageController.pageList != null && pageController.pageAdapter != null) {
                            pageController.pageList.smoothScrollBy(-(int) distance * 2, 10);
                            return true;
                        }
                    } else {
                        viewerController.hostActivity.turnPage(delta <= 0);
                    }
                }
            }
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        int logLevel = AppConstants.logLevel;
        super.onWindowFocusChanged(hasWindowFocus);
        // onDraw is re-enabled after every focus change.
        setWillNotDraw(false);
    }

    @Override
    public void setCurrentChapterIndex(int index) {
        super.setCurrentChapterIndex(index);
    }

    public void setDrawingScale(float scale) {
        drawingScale = scale;
    }

    public void setOnChapterRenderCompletedListener(PageCallback pageCallback) {
        renderCompletedListener = pageCallback;
    }

    public void setOnDrawExtraListener(OnDrawExtraListener listener) {
        this.drawExtraListener = listener;
    }

    public void setOpenedByMetaPath(MetaPath metaPath) {
        openedMetaPath = metaPath;
    }

    public void setPageColor(String color) {
        backgroundDirty = true;
        // The text "default" removes the custom colour. Any other text must be a colour
        // Color.parseColor accepts, or it throws IllegalArgumentException after only
        // backgroundDirty has changed.
        if (!color.equals("default")) {
            pageColorValue = Color.parseColor(color);
            hasPageColor = true;
            int logLevel = AppConstants.logLevel;
            return;
        }
        pageColorValue = -1;
        hasPageColor = false;
    }

    public void setPreference(PageConfig pageConfig) {
    }

    public void setState(int state) {
        this.state = state;
        // State 0 notifies no one. State 2 reports currentPage to renderCompletedListener when one
        // is set. Other values are only stored.
        if (state == 0) {
            int logLevel = AppConstants.logLevel;
            pageCache.getClass();
            return;
        }
        if (state == 2) {
            int logLevel = AppConstants.logLevel;
            pageCache.getClass();
            PageCallback pageCallback = renderCompletedListener;
            if (pageCallback != null) {
                pageCallback.onPageIndexChanged(this, currentPage);
            }
        }
    }

    public void setTwopageView(boolean twoPage) {
    }

    /** The reader's event handler (the base's bookData). */
    public ReaderEventHandler eventHandler;

    /** The selection drawing state of the page's handle layer (SelectionHandleView), shared with it. */
    public SelectionHandleView.DrawState annotationDbHolder;

    /** Shows a page (from 1) of the chapter: the page script moves its columns there. */
    public final void moveToPage(int page) {
        // Page 1 is sent as Eywa.movePage(0). currentPage is not updated here; movePage does that.
        evaluateJavascript("Eywa.movePage(" + (page - 1) + ")", null);
    }

    // members used by PageRenderManager, PageController, ChapterAdapter and the chapter tasks
    /** True while the page's content is not to be shown (from hideContent until the chapter is rendered). */
    public boolean hidden = true;
    /** The page to show once the chapter is rendered. */
    public int targetPage;

    /** Hides the page until its chapter is rendered (ChapterRenderTask shows it again). */
    public final void hideContent() {
        hidden = true;
        // INVISIBLE keeps the view's layout space while hiding its content.
        setVisibility(INVISIBLE);
    }

    /** movePage, as the page layer names it. */
    public final void movePage2(int page) {
        // Goes through movePage, so the toast check, the TTS routing and currentPage all apply.
        movePage(page);
    }

    /** Shows a page (from 1) whose number came back from the page script. */
    public final void moveToOffset(int page) {
        movePage(page);
    }

    /** Paints the page again with its current colours. */
    public final void redraw() {
        // backgroundDirty makes the next onDraw reapply the colour, and invalidate schedules that
        // onDraw.
        backgroundDirty = true;
        invalidate();
    }
}
