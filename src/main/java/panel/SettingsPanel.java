package panel;

import android.view.View;

/**
 * The sub-view slots of the environment settings dialog: slot 0 is the main settings view, a sub
 * view (page effect, colours, ...) is shown in its place under a tag, and the header shows the
 * back button while a sub view is up.
 */
public final class SettingsPanel {
    public Object views;
    public int selectedIndex;
    public Object selectedTag;
    public View okHeader;
    public View prevHeader;

    public SettingsPanel(int count) {
        this.views = new View[count];
    }

    public boolean isMainViewShown() {
        return selectedIndex == 0;
    }

    /** Shows the view in place of the main settings view (slot 1). */
    public void showSubView(View view, String tag) {
        View[] slots = (View[]) views;
        if (slots[0] != null) {
            slots[0].setVisibility(View.GONE);
        }
        slots[1] = view;
        view.setVisibility(View.VISIBLE);
        selectedIndex = 1;
        selectedTag = tag;
        setHeaders(false);
    }

    /** Back to the main settings view. */
    public void reset() {
        View[] slots = (View[]) views;
        if (selectedIndex != 0 && slots[selectedIndex] != null) {
            slots[selectedIndex].setVisibility(View.GONE);
        }
        if (slots[0] != null) {
            slots[0].setVisibility(View.VISIBLE);
        }
        selectedIndex = 0;
        selectedTag = null;
        setHeaders(true);
    }

    private void setHeaders(boolean main) {
        if (okHeader != null) {
            okHeader.setVisibility(main ? View.VISIBLE : View.GONE);
        }
        if (prevHeader != null) {
            prevHeader.setVisibility(main ? View.GONE : View.VISIBLE);
        }
    }
}
