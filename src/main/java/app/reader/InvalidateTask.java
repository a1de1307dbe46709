/*
 * Runnable that acts on a PageController. Kind 0 invalidates the view returned by
 * bookAdapterState.getView(), and every other kind calls refresh on the pageNavigator.
 */
package app.reader;

public final class InvalidateTask implements Runnable {
    public final int kind;
    public final PageController owner;

    public InvalidateTask(PageController pageController, int i) {
        this.kind = i;
        this.owner = pageController;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.bookAdapterState.getView().invalidate();
                break;
            default:
                this.owner.pageNavigator.refresh();
                break;
        }
    }
}
