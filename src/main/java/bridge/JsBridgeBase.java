package bridge;

import epub.render.PageCountListener;

/** Base of a page-count script interface: the listener its worker tasks report the counts to. */
public class JsBridgeBase {
    public PageCountListener pageCountListener;
}
