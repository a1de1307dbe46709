/*
 * List adapter that shows each chapter of the book as one row of a vertical list. getView sizes a
 * recycled or new row container from PageCountTable, falling back to itemHeight. It destroys any
 * session already held for that position and builds a fresh ReaderSession with createChapterView:
 * a ChapterWebView with a SelectionHandleView drawn over it. Sessions are kept in chapterViews by
 * position. applyFontStyle copies a FontStyle into the shared fontSettings.config, which every
 * later createChapterView call reads. Styles set after a view is built do not reach that view
 * through this adapter.
 */
package app.reader.render;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Objects;

import app.background.AppConstants;
import androidx.collection.k_2;
import androidx.media3.session.legacy.c_2;
import app.dispatch.ReaderEventHandler;
import app.dispatch.TouchDispatcher;
import app.reader.PageCountTable;
import app.reader.PageEventListener;
import app.sheet.ReaderCallback;
import app.tts.cursor.TtsCursor;
import com.google.firebase.crashlytics.internal.common.a_2;
import kr.co.belrolor.ebook.ui.adapter.ItemLongClickListener;
import kr.co.belrolor.epubreader.AppResources;
import kr.co.belrolor.epubreader.definition.FontStyle;
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity;
import listener.RenderCompletedListener;
import bridge.WebBridge;
import page.PageData;
import page.PageEventSink;
import app.bridge.JsBridge;
import web.bridge.ReadOnWebView;

public final class ChapterAdapter extends BaseAdapter {
    /**
     * Row count reported while no book is set.
     */
    public static final int defaultState = 0;
    public ReadONBookRenderActivity activity;
    /**
     * Position to ReaderSession, filled by createChapterView and read by getChapter; a newer
     * session replaces the entry for the same position.
     */
    public LinkedHashMap chapterViews;
    public ReaderEventHandler chapterLoader;
    public PageCountTable chapterLayout;
    public a_2 crashReporter;
    public TouchDispatcher bookProvider;
    /**
     * Row width and fallback height, both set by applyFontStyle; each web view and overlay is
     * created itemWidth wide.
     */
    public int itemWidth;
    public int itemHeight;
    public PageEventListener renderCallback;
    public LayoutInflater inflater;
    public TtsCursor book;
    /**
     * One shared settings object for all chapters; createChapterView overwrites its definition,
     * pageMove and cachedScale each time, so it reflects the last chapter built.
     */
    public PageData fontSettings;
    public PageEventSink pageListener;
    /**
     * One-shot flag, cleared the first time position 0 is requested.
     */
    public boolean firstItemPending;
    public FrameLayout container;
    public boolean layoutDirty;

    @Override
    public int getCount() {
        TtsCursor ttsCursor = this.book;
        if (ttsCursor != null) {
            return ttsCursor.count();
        }
        return defaultState;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChapterHolder holder = null;
        if(convertView == null) {
            convertView = this.inflater.inflate(AppResources.layout.bookrender_verticalitem, null);
            holder = new ChapterHolder();
            holder.webViewContainer = convertView.findViewById(AppResources.id.bookrenderVertical_view_webviewlayout);
            convertView.setTag(holder);
        }
        else {
            holder = (ChapterHolder)convertView.getTag();
        }

        int height = holder.webViewContainer.getHeight();
        height = this.chapterLayout.getScaledPageSize(position);
        int flag = AppConstants.flag;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)holder.webViewContainer.getLayoutParams();
        layoutParams.width = this.itemWidth;
        // A scaled size of 0 or less falls back to itemHeight; for example, size 0 with itemHeight
        // 1800 gives an 1800-pixel row, and size 2400 gives 2400.
        if(this.chapterLayout.getScaledPageSize(position) > 0) {
            height = this.chapterLayout.getScaledPageSize(position);
        }
        else {
            height = this.itemHeight;
        }

        layoutParams.height = height;
        holder.webViewContainer.setLayoutParams(layoutParams);
        // A recycled row may still hold another chapter's web view and overlay, so the container
        // is emptied and its touch listener dropped before new content goes in.
        holder.webViewContainer.removeAllViews();
        holder.webViewContainer.setOnTouchListener(null);
        // The first item is left empty once when the book starts past its first chapter
        if(this.firstItemPending && position == 0) {
            this.firstItemPending = false;
            // The flag is cleared even when chapterIndex is 0, so the row can be left empty only
            // on the first request for position 0.
            if(this.book.chapterIndex > 0) {
                return convertView;
            }
        }

        this.chapterViews.containsKey(position);
        // An earlier session for this position is detached from its parent and destroyed before a
        // new one replaces it, so at most one live web view from this path belongs to each
        // position.
        ReaderSession previous = this.getChapter(position);
        if(previous != null && previous.webView != null) {
            ViewGroup previousParent = (ViewGroup)previous.webView.getParent();
            if(previousParent != null) {
                previousParent.removeView(previous.webView);
            }
            previous.webView.destroy();
        }
        // No meta URL, moveToPageDirectly true and highRamMode false.
        ReaderSession session = this.createChapterView(position, null, true, false);
        // The overlay is added after the web view, so in the FrameLayout it draws on top.
        holder.webViewContainer.addView(session.webView);
        holder.webViewContainer.addView(session.renderer);
        return convertView;
    }

    public final ReaderSession getChapter(int index) {
        // Returns null when the position has no session; the int key is boxed to Integer, matching
        // the keys put by createChapterView.
        Object ret = this.chapterViews.get(index);
        Object obj = ret;
        Objects.toString(obj);
        int flag = AppConstants.flag;
        if(obj != null) {
            return (ReaderSession)obj;
        }

        obj = null;
        return (ReaderSession)obj;
    }

    /**
     * Creates the overlay and the web view, configures the web view and wires its listeners and
     * bridges. It fills per-chapter and shared page-move data, passes everything to
     * crashReporter.b, then stores the session. The new web view stays invisible until a
     * ChapterRenderTask in its default mode shows it.
     */
    public final ReaderSession createChapterView(int index, String metaUrl, boolean moveToPageDirectly, boolean highRamMode) {
        int flag = AppConstants.flag;
        ReaderSession chapter = new ReaderSession();
        chapter.pendingIndex = index;
        chapter.renderer = new SelectionHandleView(this.activity, this.chapterLoader);
        // The web view receives the overlay's drawState, so the overlay must be created first and
        // both share one selection drawing state.
        chapter.webView = new ChapterWebView(this.activity, this.chapterLoader, chapter.renderer.drawState);
        chapter.webView.setTag("chapter_" + index);
        // Height -1 is MATCH_PARENT, so both views fill the row height that getView set.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.itemWidth, -1);
        chapter.webView.setLayoutParams(((ViewGroup.LayoutParams)params));
        chapter.renderer.setLayoutParams(((ViewGroup.LayoutParams)params));
        // 4 is INVISIBLE; ChapterRenderTask's default mode sets it back to VISIBLE.
        chapter.webView.setVisibility(4);
        // Every chapter web view gets this same id; the tag set above is what tells chapters
        // apart.
        chapter.webView.setId(10001);
        chapter.webView.setHapticFeedbackEnabled(false);
        chapter.webView.setHorizontalScrollBarEnabled(false);
        chapter.webView.setScrollbarFadingEnabled(false);
        chapter.webView.setHorizontalFadingEdgeEnabled(false);
        chapter.webView.setHorizontalScrollbarOverlay(false);
        chapter.webView.setLongClickable(false);
        chapter.webView.setOnLongClickListener(new ItemLongClickListener(2));
        chapter.webView.setPressed(false);
        chapter.webView.setSelected(false);
        chapter.webView.setOnWebViewListener(this.renderCallback);
        // This listener is on the web view, so clearing the row container's listener in getView
        // does not remove it.
        chapter.webView.setOnTouchListener(this.bookProvider);
        chapter.webView.setFocusable(false);
        chapter.webView.setFocusableInTouchMode(false);
        chapter.webView.setClickable(true);
        chapter.webView.setLayerType(View.LAYER_TYPE_NONE, null);
        ChapterWebView webView = chapter.webView;
        // Colour and text zoom are taken from fontSettings, so applyFontStyle must have run for
        // them to match the current style.
        webView.setPageColor(this.fontSettings.config.backgroundColor);
        chapter.webView.updateTextZoom();
        // Tracks this index, and moveToPageDirectly is stored as the listener's force flag.
        ReaderCallback renderListener = new ReaderCallback(this, index, chapter, highRamMode);
        RenderCompletedListener pendingListener = new RenderCompletedListener();
        pendingListener.adapter = this;
        pendingListener.chapterIndex = index;
        pendingListener.force = moveToPageDirectly;
        // The shared fontSettings gets this chapter's definition just before it is passed to
        // crashReporter.b below.
        this.fontSettings.definition = this.chapterLoader.getDefinition(index);
        webView.setOnChapterRenderCompletedListener(pendingListener);
        // The state stays 0 while the view is configured and becomes 1 only after the
        // crashReporter.b call returns.
        webView.setState(0);
        webView.setPreference(this.fontSettings.config);
        webView.setOpenedByMetaPath(null);
        webView.backgroundDirty = true;
        webView.targetPage = 0;
        webView.setCurrentChapterIndex(index);
        // WebBridge and JsBridge both point at this web view, and JsBridge also holds the
        // WebBridge; page scripts reach it under the name EYWA.
        WebBridge cache = chapter.webBridge;
        cache.webView = webView;
        JsBridge bridge = chapter.bridge;
        bridge.webView = webView;
        bridge.webBridge = cache;
        webView.addJavascriptInterface(bridge, "EYWA");
        // The path comes from book.itemAt(index), and c_2.o of it is passed along as a second
        // argument.
        String chapterPath = this.book.itemAt(index);
        String chapterDir = c_2.o(chapterPath);
        MetaPath metaPath = new MetaPath(metaUrl);
        // The chapter's own pageMove and the shared one get the same index, a new MetaPath built
        // from metaUrl, and -1 in e.
        k_2 pageCache = ((PageData)chapter.pageData).pageMove;
        pageCache.d = index;
        pageCache.g = metaPath;
        pageCache.e = -1;
        MetaPath settingsMetaPath = new MetaPath(metaUrl);
        k_2 settingsCache = this.fontSettings.pageMove;
        settingsCache.d = index;
        settingsCache.g = settingsMetaPath;
        settingsCache.e = -1;
        ReadOnWebView webView2 = chapter.webView;
        if(webView2 != null) {
            this.fontSettings.cachedScale = webView2.getCachedScale();
        }

        this.crashReporter.b(index, chapterPath, this.fontSettings, renderListener, chapterDir, false, null, true);
        webView.setState(1);
        // Stored after the render call, replacing any earlier session at this index without
        // destroying it; getView destroys the old one first.
        this.chapterViews.put(index, chapter);
        return chapter;
    }

    /**
     * Copies each FontStyle field into the shared config, then marks it valid, not pending and not
     * stale. itemWidth and itemHeight always change. pageWidth and pageHeight change only when
     * neither value is -1. For example, (1080, -1) sets itemWidth 1080 and itemHeight -1 but keeps
     * the old page size.
     */
    public final void applyFontStyle(FontStyle fontStyle, int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
        this.fontSettings.config.fontFamily = fontStyle.m_szFontFace;
        this.fontSettings.config.fontSize = String.valueOf(fontStyle.mFontSize);
        this.fontSettings.config.lineHeight = String.valueOf(fontStyle.mLineHeight);
        this.fontSettings.config.underline = FontStyle.getTextUnderLine(this.activity);
        this.fontSettings.config.fontUrl = fontStyle.m_szFontLocalPath;
        this.fontSettings.config.marginPercent = fontStyle.mMargin;
        this.fontSettings.config.paragraphSpacing = fontStyle.mParagraphHeight;
        this.fontSettings.config.indentPercent = fontStyle.mTextIndent;
        this.fontSettings.config.bold = fontStyle.mTextBold;
        this.fontSettings.config.textAlign = fontStyle.mTextAlign;
        this.fontSettings.config.backgroundColor = fontStyle.mBackgroundColor;
        this.fontSettings.config.textColor = fontStyle.mForegroundColor;
        if(width != -1) {
            if(height == -1) {
            }
            else {
                this.fontSettings.config.pageWidth = width;
                this.fontSettings.config.pageHeight = height;
            }
        }

        this.fontSettings.config.pending = false;
        this.fontSettings.config.valid = true;
        this.fontSettings.stale = false;
    }
}
