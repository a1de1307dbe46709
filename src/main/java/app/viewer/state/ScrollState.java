/*
 * Mutable scroll record holding a page index, offset, scale and target navigator; mode starts at 0
 * and both flags start false.
 */
package app.viewer.state;

import app.reader.page.PageNavigator;

public final class ScrollState {
    public int pageIndex;
    public float offset;
    public float scale;
    public PageNavigator target;
    public int mode = 0;
    public boolean animating = false;
    public boolean dirty = false;
}
