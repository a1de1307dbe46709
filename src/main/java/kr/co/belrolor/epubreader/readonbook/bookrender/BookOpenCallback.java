/*
 * When a string result arrives, this callback reopens the stored book path in the render activity;
 * neither the mode nor the status changes what happens.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

import kr.co.belrolor.ebook.StringCallback;

public final class BookOpenCallback implements StringCallback {
    public final int mode;
    public final ReadONBookRenderActivity activity;
    public final String bookPath;

    public BookOpenCallback(ReadONBookRenderActivity activity, String bookPath, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.bookPath = bookPath;
    }
    @Override
    public final void onString(String status) {
        // Every mode reopens the same book.
        int mIntentNoValue = ReadONBookRenderActivity.NO_VALUE;
        // Every call passes false as the second argument.
        activity.reopenBook(this.bookPath, false);
    }
}
