package app.databinding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.lib.widget.FullHead;

/**
 * The smallest list screen binding: a header and one RecyclerView, with a LinearLayoutCompat as
 * root.
 */
public final class ListBinding implements ViewBinding {

    public final LinearLayoutCompat container;

    public final FullHead header;

    public final RecyclerView itemList;

    /**
     * The header comes before the list, unlike ListPanelBinding, where the button comes first.
     */
    public ListBinding(final LinearLayoutCompat container, final FullHead header,
                       final RecyclerView itemList) {
        this.container = container;
        this.header = header;
        this.itemList = itemList;
    }

    @Override
    public View getRoot() {
        return container;
    }
}
