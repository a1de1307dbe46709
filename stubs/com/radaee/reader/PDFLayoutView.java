// Stand-in for the Radaee PDF engine's layout view (the engine is not served). It is built on the
// app's own AlPdfLayoutView: it shows the pages of a PDFLayout (rendered by PDFBox), scrolls and
// turns pages, reports taps, flings and page changes to the listener, and feeds pen, tape and
// eraser touches to the app's ink code in AlPdfLayoutView.
package com.radaee.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.imagefilter.ConfirmListener;

import com.radaee.pdf.AlInk;
import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.pdf.Ink;
import com.radaee.pdf.Page;
import com.radaee.view.ILayoutView;
import com.radaee.view.PDFLayout;
import com.radaee.view.VPage;

/**
 * Shows a PDFLayout and routes each touch by one status: with ink on and an eraser mode set it
 * goes to the inherited eraser code, ink captures a stroke twice (AlInk for the inherited code,
 * Ink in view coordinates until the finger lifts), tape draws a straight line, selection picks
 * characters through the highlight manager, and otherwise the gesture detector scrolls vertically
 * and reports taps, flings and presses to the listener. A page asked for before the layout has a
 * height waits in m_pending until onSizeChanged. Search and read-aloud marks draw as an 8-pixel
 * bar at the page's left edge, not over characters.
 */
public class PDFLayoutView extends AlPdfLayoutView implements ConfirmListener {
    public static final int STA_NONE = 0;
    public static final int STA_INK = 3;

    public PDFLayout m_layout = new PDFLayout();
    private Document m_doc;
    private ILayoutView.PDFLayoutListener m_listener;
    private int m_status = STA_NONE;
    private int m_style = 0;
    private int m_pageno = -1;
    private int m_pending = -1;
    private Ink m_ink;
    private Ink m_view_ink;
    private float[] m_rect;
    private float[] m_tape;
    private Page.Annotation m_annot;
    private int m_annot_page = -1;
    private int[] m_search;
    private int[] m_tts;
    private boolean m_select;
    private int m_sel_start = -1;
    private final GestureDetector m_gesture;

    public PDFLayoutView(Context context) {
        this(context, null);
    }

    public PDFLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMContext(context);
        m_gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                m_layout.vSetY(m_layout.vGetY() + (int) dy);
                pageChanged();
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (m_listener != null) m_listener.OnALPDFFling(e1, e2, vx, vy);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                PDFLayout.PDFPos pos = m_layout.vGetPos((int) e.getX(), (int) e.getY());
                return m_listener != null && m_listener.OnPDFDoubleTapped(pos.pageno, e.getX(), e.getY());
            }

            @Override
            public void onLongPress(MotionEvent e) {
                PDFLayout.PDFPos pos = m_layout.vGetPos((int) e.getX(), (int) e.getY());
                if (m_listener != null) m_listener.OnPDFLongPressed(pos.pageno, e.getX(), e.getY());
            }
        });
    }

    public void setInit(Context context, boolean dbAndFileSave, Drawable upper, Drawable down) {
        setMContext(context);
        setDBAndFileSave(dbAndFileSave);
        setMUpperSelectorDrawable(upper);
        setMDownSelectorDrawable(down);
    }

    public void PDFOpen(Document doc, ILayoutView.PDFLayoutListener listener) {
        m_doc = doc;
        m_listener = listener;
        m_layout.vOpen(doc);
        if (getWidth() > 0) m_layout.vResize(getWidth(), getHeight());
        if (doc != null) setHighlightManager(new PdfHighlightManager(doc, m_layout, listener, getContext()));
        m_pageno = -1;
        invalidate();
    }

    public void PDFClose() {
        m_layout.vClose();
        m_doc = null;
        m_listener = null;
        m_pageno = -1;
    }

    @Override
    public void PDFonDestroy() {
        super.PDFonDestroy();
        PDFClose();
    }

    @Override
    public Document PDFGetDoc() {
        return m_doc;
    }

    @Override
    public PDFLayout getPDFLayout() {
        return m_layout;
    }

    @Override
    public ILayoutView.PDFLayoutListener getMainListener() {
        return m_listener;
    }

    public int getPageLength() {
        return m_layout.getPageLength();
    }

    /** The view mode last set with PDFSetView (0 continuous, 6 two pages, 9.. paged). */
    public int getStyle() {
        return m_style;
    }

    @Override
    public int getAnnotStatus() {
        return m_status;
    }

    /** Lays the pages out in [style]; the engine keeps it as its view mode (Global.g_view_mode). */
    public void PDFSetView(int style, boolean twoPage) {
        int page = PDFGetCurrPage();
        m_style = style;
        Global.g_view_mode = style;
        m_layout.vSetMode(style, twoPage);
        PDFGotoPage(page);
    }

    public int PDFGetCurrPage() {
        return m_pageno < 0 ? Math.max(m_pending, 0) : m_pageno;
    }

    public void PDFGotoPage(int pageno) {
        if (m_doc == null || pageno < 0 || pageno >= m_layout.getPageLength()) return;
        if (m_layout.vGetHeight() <= 0) {
            m_pending = pageno;
            return;
        }
        m_layout.vGotoPage(pageno);
        pageChanged();
        invalidate();
    }

    /** One screen up or down in the continuous mode. */
    public void setPositionHeightMinus() {
        m_layout.vSetY(m_layout.vGetY() - m_layout.vGetHeight() + m_layout.m_page_gap);
        pageChanged();
        invalidate();
    }

    public void setPositionHeightPlus() {
        m_layout.vSetY(m_layout.vGetY() + m_layout.vGetHeight() - m_layout.m_page_gap);
        pageChanged();
        invalidate();
    }

    private void pageChanged() {
        int cur = m_layout.vGetCurrPage();
        if (cur != m_pageno) {
            m_pageno = cur;
            if (m_listener != null) m_listener.OnPDFPageChanged(cur);
        }
        int bottom = m_layout.vGetContentHeight() - m_layout.vGetHeight();
        if (m_listener != null && m_layout.vGetY() >= bottom) m_listener.onLastScrolled();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int page = m_pending >= 0 ? m_pending : PDFGetCurrPage();
        m_layout.vResize(w, h);
        m_pending = -1;
        PDFGotoPage(page);
    }

    /**
     * Ink mode: 0 starts it (saved drawings become editable strokes), 1 ends it and saves. The view
     * has one status, so either ends the text selection of the highlight tool.
     */
    public void PDFSetInk(int code) {
        if (m_doc == null) return;
        if (m_select) setSelect(false);
        if (code == 0) {
            if (m_status == STA_INK) return;
            m_status = STA_INK;
            startSplitAddInk(m_layout, m_listener);
        } else {
            if (m_status == STA_INK || m_status == getSTA_LINE_TAPE()) endGroupInkUpdate(m_layout, m_listener);
            m_status = STA_NONE;
            setCurrentEraserMode(EraserMode.NONE);
            m_ink = null;
        }
        invalidate();
    }

    /** Tape (straight line) mode: 0 starts it, 1 ends it; either ends the text selection. */
    public void PDFSetLine(int code) {
        if (m_doc == null) return;
        if (m_select) setSelect(false);
        if (code == 0) {
            if (m_status == STA_INK) endGroupInkUpdate(m_layout, m_listener);
            m_status = getSTA_LINE_TAPE();
            setCurrentEraserMode(EraserMode.NONE);
        } else {
            m_status = STA_NONE;
        }
        m_tape = null;
        invalidate();
    }

    public void setPDFInkErase(EraserMode mode) {
        setCurrentEraserMode(mode == null ? EraserMode.NONE : mode);
        invalidate();
    }

    @Override
    public void setDrawInk(Ink ink) {
        m_ink = ink;
    }

    @Override
    public Ink getDrawInk() {
        return m_ink;
    }

    @Override
    public void setDrawAnnotationPageCheck(boolean checked, int x, int y) {
        setTouchPageIndex(m_layout.vGetPos(x, y).pageno);
    }

    @Override
    public void setDrawStatusTwoFingerMove(MotionEvent event) {
        setDrawTwoFingerStart(true);
    }

    @Override
    public void setInitAnnoPage(PDFLayout layout, PDFLayout.PDFPos pos) {
        setTouchPageIndex(pos.pageno);
    }

    @Override
    public void setRect(float[] points) {
        m_rect = points;
    }

    @Override
    public float[] getRect() {
        return m_rect;
    }

    @Override
    public void refreshUnReDoUI() {
        if (m_listener != null) m_listener.refreshUnReDoUI();
    }

    /** Removes the annotation last tapped, when the listener deletes its record. */
    public void PDFRemoveAnnot() {
        if (m_annot != null && m_listener != null && m_listener.OnPDFPageModifiedDelAnnot(m_annot.GetName())) {
            m_annot.RemoveFromPage();
        }
        m_annot = null;
        invalidate();
    }

    /** Renders the current page again with its annotations (after an annotation changed). */
    public void refreshCurrentPageAnnot() {
        VPage vp = m_layout.vGetPage(PDFGetCurrPage());
        if (vp != null) m_layout.vRenderSync(vp);
        invalidate();
    }

    public void PDFRemoveDrawing() {
        removeAll();
    }

    public void prepareSetNote(int x, int y) {
        PDFLayout.PDFPos pos = m_layout.vGetPos(x, y);
        setInitAnnoPage(m_layout, pos);
        if (m_listener != null) m_listener.openPostItView(getWidth(), null);
    }

    public void drawSearchIndex(int pageno, int start, int end) {
        m_search = new int[]{pageno, start, end};
        PDFGotoPage(pageno);
        invalidate();
    }

    public void PDFFindEnd() {
        m_search = null;
        invalidate();
    }

    public void drawTTSIndex(int sentence, int start, int end) {
        m_tts = new int[]{sentence, start, end};
        setMBIsTTSDraw(start >= 0);
        invalidate();
    }

    /** Clears the read-aloud sentence mark. */
    public void eraseTTS() {
        m_tts = null;
        setMBIsTTSDraw(false);
        invalidate();
    }

    /** Text selection (highlight tool): while on, a drag over the page selects its characters. */
    public void setSelect(boolean select) {
        m_select = select;
        m_sel_start = -1;
        if (!select && getHighlightManager() != null) getHighlightManager().clearSelection();
        invalidate();
    }

    private boolean onSelectTouch(MotionEvent e) {
        PdfHighlightManager hm = getHighlightManager();
        if (hm == null) return m_gesture.onTouchEvent(e);
        PDFLayout.PDFPos pos = m_layout.vGetPos((int) e.getX(), (int) e.getY());
        Page page = m_doc.GetPage(pos.pageno);
        int index = page == null ? -1 : page.ObjsGetCharIndex(new float[]{pos.x, pos.y});
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (index < 0) return m_gesture.onTouchEvent(e);
                m_sel_start = index;
                hm.startSelection(pos.pageno, index);
                break;
            case MotionEvent.ACTION_MOVE:
                if (m_sel_start >= 0 && index >= 0)
                    hm.updateSelection(Math.min(m_sel_start, index), Math.max(m_sel_start, index) + 1);
                break;
            case MotionEvent.ACTION_UP:
                if (m_sel_start >= 0) {
                    hm.completeSelection(getCurPageText(), PDFGetCurrPage());
                    popupHighLightMenu(e);
                }
                m_sel_start = -1;
                break;
            default:
                m_sel_start = -1;
        }
        invalidate();
        return true;
    }

    private void onTap(float x, float y) {
        if (m_listener == null || m_doc == null) return;
        PDFLayout.PDFPos pos = m_layout.vGetPos((int) x, (int) y);
        Page page = m_doc.GetPage(pos.pageno);
        Page.Annotation annot = page == null ? null : getAnnotWithTapePriority(page, pos.x, pos.y);
        if (annot != null) {
            m_annot = annot;
            m_annot_page = pos.pageno;
            m_listener.OnPDFAnnotTapped(pos.pageno, annot, x, y);
        } else {
            m_annot = null;
            m_listener.OnPDFBlankTapped(x, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (m_doc == null) return false;
        if (m_status == STA_INK && getCurrentEraserMode() != EraserMode.NONE) {
            setTouchRemove(event, m_layout, m_doc, m_listener);
            invalidate();
            return true;
        }
        if (m_status == STA_INK) return onInkTouch(event);
        if (m_status == getSTA_LINE_TAPE()) return onTapeTouch(event);
        if (m_select) return onSelectTouch(event);
        return m_gesture.onTouchEvent(event);
    }

    private boolean onInkTouch(MotionEvent e) {
        if (isPenOnlyDraw() && e.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS) return m_gesture.onTouchEvent(e);
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setDrawAnnotationPageCheck(true, (int) x, (int) y);
                setInkInPdfProgress(new AlInk(Global.g_ink_width, Global.g_ink_color));
                m_view_ink = new Ink(Global.g_ink_width, Global.g_ink_color);
                getInkInPdfProgress().OnDown(x, y);
                m_view_ink.OnDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (getInkInPdfProgress() != null) {
                    getInkInPdfProgress().OnMove(x, y);
                    m_view_ink.OnMove(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                AlInk ink = getInkInPdfProgress();
                if (ink != null) {
                    ink.OnUp(x, y);
                    m_view_ink.OnUp(x, y);
                    VPage vPage = m_layout.vGetPage(getTouchPageIndex());
                    if (vPage != null) currentDrawUp(vPage, m_layout, m_view_ink);
                    setInkInPdfProgress(null);
                    m_view_ink = null;
                    refreshUnReDoUI();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setInkInPdfProgress(null);
                m_view_ink = null;
                break;
        }
        invalidate();
        return true;
    }

    private boolean onTapeTouch(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setTouchPageIndex(m_layout.vGetPos((int) x, (int) y).pageno);
                m_tape = new float[]{x, y, x, y};
                break;
            case MotionEvent.ACTION_MOVE:
                if (m_tape != null) {
                    m_tape[2] = x;
                    m_tape[3] = m_listener != null && m_listener.getTapeHorizontalLock() ? m_tape[1] : y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (m_tape != null) {
                    m_tape[2] = x;
                    if (m_listener == null || !m_listener.getTapeHorizontalLock()) m_tape[3] = y;
                    VPage vPage = m_layout.vGetPage(getTouchPageIndex());
                    if (vPage != null) currentUpTapeLine(vPage, m_layout, m_tape);
                    m_tape = null;
                    refreshUnReDoUI();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                m_tape = null;
                break;
        }
        invalidate();
        return true;
    }

    /** The page images are drawn through this filter (the app's brightness, contrast and grey settings). */
    @Override
    public void setColorFilter(ColorFilter filter) {
        m_layout.pagePaint.setColorFilter(filter);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Global.g_readerview_bg_color);
        m_layout.vDraw(canvas, m_listener);
        if (m_status == STA_INK) {
            onDrawInkManager(canvas);
            if (m_view_ink != null) m_view_ink.OnDraw(canvas, 0, 0);
            onDrawSplitInkGroup(canvas, m_layout, m_listener);
            onDrawEraser(canvas);
        }
        if (m_tape != null) drawTapeLine(canvas, m_tape);
        if (m_search != null || m_tts != null) {
            Paint p = new Paint();
            p.setColor(0x400000FF);
            VPage vp = m_layout.vGetPage(m_search != null ? m_search[0] : PDFGetCurrPage());
            if (vp != null) canvas.drawRect(vp.GetX() - m_layout.vGetX(), vp.GetY() - m_layout.vGetY(),
                    vp.GetX() - m_layout.vGetX() + 8, vp.GetY() - m_layout.vGetY() + vp.GetHeight(), p);
        }
    }
}
