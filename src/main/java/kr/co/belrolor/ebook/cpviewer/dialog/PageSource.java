/*
 * Abstracts a page-based document for dialogs: page count and current page, bitmap rendering at a
 * size, selection, notes and color.
 */
package kr.co.belrolor.ebook.cpviewer.dialog;

import android.graphics.Bitmap;

public interface PageSource {
    void onDismiss();
    int getPageCount();
    boolean isOpen();
    boolean isLoading();
    /**
     * By default isYRTL returns isOpen and isDetail returns isLoading.
     */
    default boolean isYRTL() { return isOpen(); }
    default boolean isDetail() { return isLoading(); }
    Bitmap renderBitmap(int width, int height);
    void setPage(int page);

    int getCurrentPage();

    String getTitle();
    void setNote(int index,String noteFileName);
    void setColor(int color);

    void select(int index);
}
