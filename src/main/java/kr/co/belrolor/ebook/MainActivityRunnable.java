/*
 * Defers opening a book. It captures the activity and a BookInfoBundle, and run passes both to
 * BookOpener.openBook with false and null; both branches make the same call.
 */
package kr.co.belrolor.ebook;

import app.book.query.BookInfoBundle;
import kr.co.belrolor.ebook.ui.viewer.BookOpener;

public final class MainActivityRunnable implements Runnable
{
    public final int actionType;
    public final MainActivity activity;
    public final BookInfoBundle viewerData;

    public MainActivityRunnable(MainActivity activity, BookInfoBundle viewerData, int actionType)
    {
        this.actionType = actionType;
        this.activity = activity;
        this.viewerData = viewerData;
    }

    @Override
    public final void run()
    {
        switch(actionType)
        {
            case 0: {
                BookOpener.openBook(activity, viewerData, false, null);
                break;
            }
            default: {
                BookOpener.openBook(activity, this.viewerData, false, null);
            }
        }
    }
}
