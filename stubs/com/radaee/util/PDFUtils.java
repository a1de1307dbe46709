// Stand-in for the Radaee PDF engine's PDFUtils: a page thumbnail fitted into w x h, rendered by
// PDFBox through Document.
package com.radaee.util;

import android.graphics.Bitmap;

import com.radaee.pdf.Document;

public class PDFUtils {
    public static Bitmap getPdfThumbnail(int w, int h, int pageno, Document doc) {
        if (doc == null || pageno < 0 || pageno >= doc.GetPageCount()) return null;
        float scale = Math.min(w / doc.GetPageWidth(pageno), h / doc.GetPageHeight(pageno));
        return doc.RenderPage(pageno, scale);
    }
}
