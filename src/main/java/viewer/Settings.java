package viewer;

import android.os.Handler;
import android.view.GestureDetector;

import app.reader.page.BookView;
import epub.render.PageCountListener;

/**
 * The page-curl view's settings as the renderer reads them from its config (OffsetTable.viewer)
 * when the surface is made: whether zoom is on, the listeners handed to the new view, and the
 * handler that counts its pages; page is the view made from them.
 */
public final class Settings {
    public BookView page;
    public boolean zoomEnabled;
    public PageCountListener pageListener;
    public GestureDetector touchListener;
    public Object renderListener;
    public Handler handler;
}
