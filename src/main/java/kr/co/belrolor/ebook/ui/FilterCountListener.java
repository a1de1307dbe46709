/*
 * Listener on the filter's radio grid that recomputes the apply count on every change of checked
 * index. The new index itself is not used.
 */
package kr.co.belrolor.ebook.ui;

import kr.co.belrolor.lib.widget.RadioGridGroup;

public final class FilterCountListener implements RadioGridGroup.OnCheckedIndexListener {
    public final FilterFragment filter;
    public FilterCountListener(FilterFragment filterFragment) {
        super();
        this.filter = filterFragment;
    }

    public final void onCheckedChanged(int i) {
        this.filter.setApplyCount();
    }
}
