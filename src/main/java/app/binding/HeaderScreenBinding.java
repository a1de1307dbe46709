package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kr.co.belrolor.lib.widget.ButtonHeader;

import androidx.viewbinding.ViewBinding;

/**
 * Binds a FrameLayout screen with a ButtonHeader, button, RecyclerView, emptyText and progress
 * bar.
 */
public final class HeaderScreenBinding implements ViewBinding {
    public final FrameLayout root;

    public final ButtonHeader header;
    public final Button button;
    public final TextView emptyText;
    public final RecyclerView recyclerView;
    public final LinearLayout layout;
    public final ProgressBar progressBar;

    /**
     * Argument order is root, header, button, layout, progressBar, recyclerView, emptyText, unlike
     * the field order.
     */
    public HeaderScreenBinding(final FrameLayout root, final ButtonHeader header, final Button button,
            final LinearLayout layout, final ProgressBar progressBar, final RecyclerView recyclerView,
            final TextView emptyText) {
        this.root = root;
        this.header = header;
        this.button = button;
        this.layout = layout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
