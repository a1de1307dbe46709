package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.ebook.ui.view.AutoFitGridRecyclerView;
import kr.co.belrolor.lib.widget.DropSelectview;
import kr.co.belrolor.lib.widget.LRImageButton;
import kr.co.belrolor.lib.widget.SearchViewRect;
import kr.co.belrolor.lib.widget.SwipeRefreshBase;

/**
 * Binding for the search screen. It holds 26 views as final fields, with the coordinator as root.
 */
public final class SearchListBinding implements ViewBinding {

    public final CoordinatorLayout coordinator;

    public final AppCompatButton button1;

    public final AppCompatImageButton iconButton1;

    public final AppCompatButton button2;

    public final AppCompatButton button3;

    public final DropSelectview sortSelector;

    public final CollapsingToolbarLayout collapsingToolbar;

    public final AppCompatImageButton iconButton2;

    public final AppCompatImageButton iconButton3;

    public final AppCompatImageButton iconButton4;

    public final AppCompatImageButton iconButton5;

    public final AppCompatImageButton iconButton6;

    public final LinearLayoutCompat filterLayout;

    public final ConstraintLayout contentLayout;

    public final LinearLayout bottomLayout;

    public final LRImageButton actionButton1;

    public final LRImageButton actionButton2;

    public final AppCompatImageButton iconButton7;

    public final SwipeRefreshBase refreshLayout;

    public final AutoFitGridRecyclerView gridList;

    public final SearchViewRect searchView;

    /**
     * This is Material's TabLayout, not the NotifyTabLayout used in DetailHeaderBinding.
     */
    public final TabLayout tabLayout;

    public final TextView label1;

    public final TextView label2;

    public final TextView label3;

    public final AppCompatTextView countText;

    /**
     * Takes 26 arguments by position, and many share types: seven AppCompatImageButton, three
     * AppCompatButton, two LRImageButton and three TextView. iconButton1 is the third argument,
     * iconButton2 to iconButton6 come after the collapsing toolbar, and iconButton7 comes after
     * actionButton2, so the numbers do not follow argument order. A swap between same-typed
     * arguments compiles and silently mismatches the views.
     */
    public SearchListBinding(final CoordinatorLayout coordinator, final AppCompatButton button1,
                             final AppCompatImageButton iconButton1, final AppCompatButton button2,
                             final AppCompatButton button3, final DropSelectview sortSelector,
                             final CollapsingToolbarLayout collapsingToolbar, final AppCompatImageButton iconButton2,
                             final AppCompatImageButton iconButton3, final AppCompatImageButton iconButton4,
                             final AppCompatImageButton iconButton5, final AppCompatImageButton iconButton6,
                             final LinearLayoutCompat filterLayout, final ConstraintLayout contentLayout,
                             final LinearLayout bottomLayout, final LRImageButton actionButton1,
                             final LRImageButton actionButton2, final AppCompatImageButton iconButton7,
                             final SwipeRefreshBase refreshLayout, final AutoFitGridRecyclerView gridList,
                             final SearchViewRect searchView, final TabLayout tabLayout, final TextView label1,
                             final TextView label2, final TextView label3, final AppCompatTextView countText) {
        this.coordinator = coordinator;
        this.button1 = button1;
        this.iconButton1 = iconButton1;
        this.button2 = button2;
        this.button3 = button3;
        this.sortSelector = sortSelector;
        this.collapsingToolbar = collapsingToolbar;
        this.iconButton2 = iconButton2;
        this.iconButton3 = iconButton3;
        this.iconButton4 = iconButton4;
        this.iconButton5 = iconButton5;
        this.iconButton6 = iconButton6;
        this.filterLayout = filterLayout;
        this.contentLayout = contentLayout;
        this.bottomLayout = bottomLayout;
        this.actionButton1 = actionButton1;
        this.actionButton2 = actionButton2;
        this.iconButton7 = iconButton7;
        this.refreshLayout = refreshLayout;
        this.gridList = gridList;
        this.searchView = searchView;
        this.tabLayout = tabLayout;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.countText = countText;
    }

    /**
     * Returns the coordinator, the first constructor argument.
     */
    @Override
    public View getRoot() {
        return coordinator;
    }
}
