package kr.co.belrolor.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * A row of RadioButtons shown side by side as segments. The checked segment is read and set by its
 * position among the children.
 */
public class SegmentedGroup extends RadioGroup {

    public SegmentedGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Checks the segment at [index]; an index with no child leaves the group as it is. */
    public void setCheckIndex(int index) {
        View child = getChildAt(index);
        if (child != null) check(child.getId());
    }

    /** Position of the checked segment, or -1 when none is checked. */
    public int getCheckIndex() {
        View checked = findViewById(getCheckedRadioButtonId());
        return checked == null ? -1 : indexOfChild(checked);
    }
}
