// Stand-in for the Radaee PDF engine's VPage: one page placed in the layout (view pixels), with the
// conversions between PDF units (y up) and the layout's pixels (y down), and its rendered bitmap.
package com.radaee.view;

import android.graphics.Bitmap;

import com.radaee.pdf.Document;
import com.radaee.pdf.Matrix;

public class VPage implements ILayoutView.IVPage {
    final int pageno;
    int x, y, w, h;
    float scale = 1;
    float pdfH;
    Bitmap bmp;
    float bmpScale;
    /** Whether the layout has told its listener of the page's latest rendering. */
    boolean renderReported;

    VPage(int pageno) {
        this.pageno = pageno;
    }

    public int GetPageNo() {
        return pageno;
    }

    public int GetX() {
        return x;
    }

    public int GetY() {
        return y;
    }

    public int GetWidth() {
        return w;
    }

    public int GetHeight() {
        return h;
    }

    public float GetScale() {
        return scale;
    }

    public float ToPDFSize(float val) {
        return val / scale;
    }

    public float ToDIBX(float pdfx) {
        return pdfx * scale;
    }

    public float ToDIBY(float pdfy) {
        return (pdfH - pdfy) * scale;
    }

    public float GetVX(float pdfx) {
        return x + ToDIBX(pdfx);
    }

    public float GetVY(float pdfy) {
        return y + ToDIBY(pdfy);
    }

    /** Maps a point of the view scrolled to (vx, vy) to PDF units on this page. */
    public Matrix CreateInvertMatrix(float vx, float vy) {
        return new Matrix(1 / scale, -1 / scale, (vx - x) / scale, pdfH - (vy - y) / scale);
    }

    public Matrix CreateInvertMatrix(int vx, int vy) {
        return CreateInvertMatrix((float) vx, (float) vy);
    }

    void render(Document doc) {
        if (bmp == null || bmpScale != scale) {
            bmp = doc.RenderPage(pageno, scale);
            bmpScale = scale;
            renderReported = false;
        }
    }

    public Bitmap GetBitmap() {
        return bmp;
    }
}
