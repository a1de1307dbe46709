// Stand-in for the Radaee PDF engine's ILayoutView: the page handle and the listener through which
// the layout view reports taps, page changes and annotation edits. The listener carries the app's
// own additions (ink/tape/highlight callbacks) as the app's PdfEventHandler implements them.
package com.radaee.view;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.garvirio.crema.module.db.object.BookDrawing;
import com.radaee.pdf.Page;
import com.radaee.reader.PdfHighlightManager;

import java.util.List;

public interface ILayoutView {
    interface IVPage {
        int GetPageNo();
    }

    interface PDFLayoutListener {
        void OnPDFPageModified(int pageno);

        void OnPDFPageChanged(int pageno);

        void OnPDFAnnotTapped(int pageno, Page.Annotation annot, float x, float y);

        void OnPDFBlankTapped(float x, float y);

        void OnPDFSingleTapped(float x, float y);

        void OnPDFSelectEnd(String text);

        void OnPDFOpenURI(String uri);

        void OnPDFOpenJS(String js);

        void OnPDFOpenMovie(String path);

        void OnPDFOpenRendition(String path);

        void OnPDFOpenSound(int[] paras, String path);

        void OnPDFOpenAttachment(String path);

        void OnPDFOpen3D(String path);

        void OnPDFZoomStart();

        void OnPDFZoomEnd();

        boolean OnPDFDoubleTapped(int pageno, float x, float y);

        void OnPDFLongPressed(int pageno, float x, float y);

        void OnPDFSearchFinished(boolean found);

        void OnPDFPageDisplayed(Canvas canvas, IVPage vpage);

        void OnPDFPageRendered(IVPage vpage);

        void OnALPDFFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        void OnPDFPageModifiedAddAnnot(int pageno, BookDrawing drawing);

        boolean OnPDFPageModifiedDelAnnot(String annotationId);

        void OnPDFPageModifiedDelResult(int pageno, String annotationIds);

        void OnPDFPageModifiedUpdateAnnot(int pageno, String id, String inks, float[] rect);

        void drawHighlight(PdfHighlightManager.HighlightInfo info);

        void updateHighlight(PdfHighlightManager.HighlightInfo info);

        BookDrawing getAnnotation(String id);

        List<BookDrawing> getAnnotationInkId(int pageno);

        int getCurrentPageNo();

        int getEraserWidthIndex();

        boolean getIsPopup();

        String getPressdrawingSavePath();

        int getTapeColor();

        boolean getTapeHidden();

        boolean getTapeHorizontalLock();

        float getTapeWidth();

        void onLastScrolled();

        void openPostItView(int width, Page.Annotation annot);

        void popupClear();

        void popupContextMenu(int left, int top, View view, int type);

        void refreshHighlight();

        void refreshUnReDoUI();

        void selectPageNoText();

        void setDrawOff();

        void setPageChanged(int pageno);

        void setPageUpDown(boolean up);
    }
}
