package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.lib.widget.FullHead;

/**
 * Follows the ListBinding shape and adds a button, a footer layout and a progress bar. It is a
 * separate class, so code written against ListBinding does not accept it.
 */
public final class ListPanelBinding implements ViewBinding {

    public final LinearLayoutCompat container;

    public final AppCompatButton button;

    public final FullHead header;

    public final LinearLayoutCompat footerLayout;

    public final ProgressBar progressBar;

    public final RecyclerView itemList;

    /**
     * The button is the second argument, ahead of the header, unlike the header-first order in
     * ListBinding.
     */
    public ListPanelBinding(final LinearLayoutCompat container, final AppCompatButton button,
                            final FullHead header, final LinearLayoutCompat footerLayout,
                            final ProgressBar progressBar, final RecyclerView itemList) {
        this.container = container;
        this.button = button;
        this.header = header;
        this.footerLayout = footerLayout;
        this.progressBar = progressBar;
        this.itemList = itemList;
    }

    @Override
    public View getRoot() {
        return container;
    }
}
