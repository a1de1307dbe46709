/*
 * Row tag that holds the container ChapterAdapter.getView sizes and fills.
 */
package app.reader.render;

import android.widget.FrameLayout;

public final class ChapterHolder {
    public FrameLayout webViewContainer;
}
