package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.ebook.ui.view.AutoFitGridRecyclerView;
import kr.co.belrolor.lib.widget.ButtonHeader;
import kr.co.belrolor.lib.widget.DropSelectview;
import kr.co.belrolor.lib.widget.LRImageButton;
import kr.co.belrolor.lib.widget.SwipeRefreshBase;

/**
 * Main screen binding with mixed button types: button1 and button3 are AppCompatButton, while
 * button2 is a plain Button. Code that needs the AppCompat type cannot treat button2 the same way.
 */
public final class MainBinding implements ViewBinding {

    public final CoordinatorLayout coordinator;

    public final AppCompatButton button1;

    public final Button button2;

    public final ButtonHeader header;

    public final AppCompatButton button3;

    public final ConstraintLayout constraintLayout1;

    public final LRImageButton actionButton;

    public final ConstraintLayout constraintLayout2;

    public final AppCompatImageButton iconButton1;

    public final AppCompatImageButton iconButton2;

    public final ProgressBar progressBar;

    public final AutoFitGridRecyclerView gridList;

    public final DropSelectview sortSelector;

    public final SwipeRefreshBase refreshLayout;

    public final TextView label;

    /**
     * Takes fifteen arguments by position. constraintLayout1 and constraintLayout2 share a type
     * and have actionButton between them, so swapping them compiles unnoticed. The same holds for
     * iconButton1 and iconButton2.
     */
    public MainBinding(final CoordinatorLayout coordinator, final AppCompatButton button1,
                       final Button button2, final ButtonHeader header, final AppCompatButton button3,
                       final ConstraintLayout constraintLayout1, final LRImageButton actionButton,
                       final ConstraintLayout constraintLayout2, final AppCompatImageButton iconButton1,
                       final AppCompatImageButton iconButton2, final ProgressBar progressBar,
                       final AutoFitGridRecyclerView gridList, final DropSelectview sortSelector,
                       final SwipeRefreshBase refreshLayout, final TextView label) {
        this.coordinator = coordinator;
        this.button1 = button1;
        this.button2 = button2;
        this.header = header;
        this.button3 = button3;
        this.constraintLayout1 = constraintLayout1;
        this.actionButton = actionButton;
        this.constraintLayout2 = constraintLayout2;
        this.iconButton1 = iconButton1;
        this.iconButton2 = iconButton2;
        this.progressBar = progressBar;
        this.gridList = gridList;
        this.sortSelector = sortSelector;
        this.refreshLayout = refreshLayout;
        this.label = label;
    }

    /**
     * Returns the coordinator, the first constructor argument.
     */
    @Override
    public View getRoot() {
        return coordinator;
    }
}
