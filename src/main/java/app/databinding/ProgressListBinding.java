package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.lib.widget.FullHead;

/**
 * Pairs a list with a progress bar and an empty-state text under a header. There is no view model
 * field, so nothing is bound here.
 */
public final class ProgressListBinding implements ViewBinding {

    public final LinearLayoutCompat container;

    public final FullHead header;

    public final ProgressBar progressBar;

    public final RecyclerView itemList;

    public final AppCompatTextView emptyText;

    /**
     * The progress bar, list and empty text are separate arguments, and their order is fixed by
     * position alone.
     */
    public ProgressListBinding(final LinearLayoutCompat container, final FullHead header,
                               final ProgressBar progressBar, final RecyclerView itemList,
                               final AppCompatTextView emptyText) {
        this.container = container;
        this.header = header;
        this.progressBar = progressBar;
        this.itemList = itemList;
        this.emptyText = emptyText;
    }

    @Override
    public View getRoot() {
        return container;
    }
}
