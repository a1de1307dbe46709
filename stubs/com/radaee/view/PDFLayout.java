// Stand-in for the Radaee PDF engine's PDFLayout: places the document's pages one below the other
// (mode 0: fit to width, continuous scroll; other modes: one page fitted to each screen), keeps the
// scroll position, maps view points to pages, and draws the visible pages (rendered by PDFBox, see
// Document) with their annotations; a page newly rendered is reported to the listener.
package com.radaee.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.pdf.Page;
import com.radaee.pdf.Path;

import java.util.ArrayList;

public class PDFLayout {
    public static class PDFPos {
        public int pageno;
        public float x;
        public float y;
    }

    public int m_page_gap = 8;
    /** Paint for the page images; the app's brightness/contrast filter is set on it. */
    public final Paint pagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    Document doc;
    VPage[] pages = new VPage[0];
    int vw, vh, vx, vy, contentH;
    int mode;
    boolean twoPage;

    public void vOpen(Document doc) {
        this.doc = doc;
        int n = doc == null ? 0 : doc.GetPageCount();
        pages = new VPage[n];
        for (int i = 0; i < n; i++) pages[i] = new VPage(i);
        vLayout();
    }

    public void vClose() {
        doc = null;
        pages = new VPage[0];
        vx = vy = 0;
    }

    public void vSetMode(int mode, boolean twoPage) {
        this.mode = mode;
        this.twoPage = twoPage;
        vLayout();
    }

    public void vResize(int w, int h) {
        vw = w;
        vh = h;
        vLayout();
    }

    void vLayout() {
        if (doc == null || vw <= 0 || vh <= 0) return;
        int top = m_page_gap / 2;
        for (VPage p : pages) {
            float pw = doc.GetPageWidth(p.pageno), ph = doc.GetPageHeight(p.pageno);
            float s = (vw - m_page_gap) / pw;
            if (mode != 0) s = Math.min(s, (vh - m_page_gap) / ph);
            p.scale = s;
            p.pdfH = ph;
            p.w = (int) (pw * s);
            p.h = (int) (ph * s);
            p.x = (vw - p.w) / 2;
            p.y = mode == 0 ? top : top + (vh - m_page_gap - p.h) / 2;
            top += (mode == 0 ? p.h : vh - m_page_gap) + m_page_gap;
        }
        contentH = top - m_page_gap / 2;
        vSetY(vy);
    }

    public int vGetX() {
        return vx;
    }

    public int vGetY() {
        return vy;
    }

    public void vSetX(int x) {
        vx = x;
    }

    public void vSetY(int y) {
        vy = Math.max(0, Math.min(y, Math.max(0, contentH - vh)));
    }

    /** Width and height of the view the layout fills. */
    public int vGetWidth() {
        return vw;
    }

    public int vGetHeight() {
        return vh;
    }

    public int vGetContentHeight() {
        return contentH;
    }

    public int getPageLength() {
        return pages.length;
    }

    public VPage vGetPage(int pageno) {
        return pageno < 0 || pageno >= pages.length ? null : pages[pageno];
    }

    /** The page holding the view point (x, y), and the point in that page's PDF units. */
    public PDFPos vGetPos(int x, int y) {
        PDFPos pos = new PDFPos();
        if (pages.length == 0) return pos;
        int ay = y + vy;
        VPage hit = pages[pages.length - 1];
        for (VPage p : pages) {
            if (ay < p.y + p.h + m_page_gap / 2) {
                hit = p;
                break;
            }
        }
        pos.pageno = hit.pageno;
        pos.x = (x + vx - hit.x) / hit.scale;
        pos.y = hit.pdfH - (ay - hit.y) / hit.scale;
        return pos;
    }

    /** The page at the middle of the view. */
    public int vGetCurrPage() {
        if (pages.length == 0) return 0;
        return vGetPos(vw / 2, vh / 2).pageno;
    }

    public void vGotoPage(int pageno) {
        VPage p = vGetPage(pageno);
        if (p != null) vSetY(mode == 0 ? p.y - m_page_gap / 2 : p.y - (vh - p.h) / 2);
    }

    /** Pages at least partly on screen. */
    public Integer[] currentPages() {
        ArrayList<Integer> l = new ArrayList<>();
        for (VPage p : pages) if (p.y + p.h > vy && p.y < vy + vh) l.add(p.pageno);
        return l.toArray(new Integer[0]);
    }

    /** First and last page on screen, or null when none is. */
    public int[] getOpenedPages() {
        Integer[] c = currentPages();
        return c.length == 0 ? null : new int[]{c[0], c[c.length - 1]};
    }

    public void vRenderSync(VPage page) {
        if (page != null && doc != null) page.render(doc);
    }

    public void vRenderSyncDrawInk(VPage page, boolean drawInk) {
        vRenderSync(page);
    }

    /** Annotations are drawn over the page image at draw time, so only the image is made sure of. */
    public void renderOnlyInk(VPage page) {
        vRenderSync(page);
    }

    public void vDraw(Canvas canvas, ILayoutView.PDFLayoutListener listener) {
        if (doc == null) return;
        for (Integer n : currentPages()) {
            VPage p = pages[n];
            p.render(doc);
            float left = p.x - vx, top = p.y - vy;
            if (p.bmp != null) canvas.drawBitmap(p.bmp, left, top, pagePaint);
            if (!Global.g_hide_annots) drawAnnots(canvas, p, left, top);
            if (listener != null) listener.OnPDFPageDisplayed(canvas, p);
            // As the engine does once a page is rendered: the app puts the page's saved drawings on it.
            if (listener != null && !p.renderReported) {
                p.renderReported = true;
                listener.OnPDFPageRendered(p);
            }
        }
    }

    void drawAnnots(Canvas canvas, VPage vp, float left, float top) {
        Page page = doc.GetPage(vp.pageno);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        float[] pt = new float[2];
        for (int i = 0; i < page.GetAnnotCount(); i++) {
            Page.Annotation a = page.GetAnnot(i);
            if (a.IsHidden()) continue;
            if (a.GetBitmap() != null) {
                float[] r = a.GetRect();
                canvas.drawBitmap(a.GetBitmap(), null, new RectF(left + vp.ToDIBX(r[0]), top + vp.ToDIBY(r[3]),
                        left + vp.ToDIBX(r[2]), top + vp.ToDIBY(r[1])), null);
                continue;
            }
            Path path = a.GetInkPath();
            android.graphics.Path gp = new android.graphics.Path();
            for (int j = 0; j < path.GetNodeCount(); j++) {
                int type = path.GetNode(j, pt);
                float x = left + vp.ToDIBX(pt[0]), y = top + vp.ToDIBY(pt[1]);
                if (type == 0) gp.moveTo(x, y);
                else gp.lineTo(x, y);
            }
            paint.setColor(a.GetStrokeColor());
            paint.setStrokeWidth(a.GetStrokeWidth() * vp.scale);
            canvas.drawPath(gp, paint);
        }
        page.Close();
    }
}
