/*
 * Labels come from the array given at construction, looked up by index.
 */
package app.sheet;

import android.content.Context;

/** The labels a WheelView shows, with their colour and size (sp). */
public class NumericWheelAdapter {
    public final Context context;
    public final String[] items;
    /**
     * Opaque black, as ARGB.
     */
    public int textColor = 0xFF000000;
    public int textSize = 24;

    public NumericWheelAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    /**
     * Out-of-range indices give null rather than throwing: index 3 of three items is null.
     */
    public String getItemText(int index) {
        return index >= 0 && index < items.length ? items[index] : null;
    }
}
