package selection;

import bridge.WebBridge;

/** The page-curl view's event queue (BookView.eventQueue): the tasks waiting for its render thread, in queue. */
public final class PendingSelection extends WebBridge {
    public PendingSelection() {
        super(0);
    }
}
