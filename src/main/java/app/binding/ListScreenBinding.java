/*
 * Holds a FrameLayout root with a RecyclerView, progress bar, ButtonHeader, EditText, buttons and
 * texts. There is no inflate or bind, so the caller passes all thirteen arguments. One of them is
 * a nested TempUpDownBinding rather than a view.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import kr.co.belrolor.lib.widget.ButtonHeader;

import app.ui.binding.TempUpDownBinding;

import androidx.viewbinding.ViewBinding;

public final class ListScreenBinding implements ViewBinding {
    public final FrameLayout root;

    public final LinearLayout leftLayout;
    public final LinearLayout leftButton;
    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;
    public final ButtonHeader header;
    /**
     * toggleGroup is a nested TempUpDownBinding rather than a view, so layout code reaches its
     * parts through that binding.
     */
    public final TempUpDownBinding toggleGroup;
    public final AppCompatImageButton leftDeleteWord;
    public final AppCompatImageButton rightButton;
    public final TextView counterText;
    public final Button actionButton;
    public final TextView titleText;
    public final EditText searchEdit;

    /**
     * Parameter order differs from field order. Same-typed pairs such as leftLayout/leftButton
     * and leftDeleteWord/rightButton still compile when swapped.
     */
    public ListScreenBinding(final FrameLayout root, final ProgressBar progressBar, final ButtonHeader header,
            final TempUpDownBinding toggleGroup, final Button actionButton, final RecyclerView recyclerView,
            final TextView titleText, final EditText searchEdit, final LinearLayout leftLayout,
            final LinearLayout leftButton, final AppCompatImageButton leftDeleteWord,
            final AppCompatImageButton rightButton, final TextView counterText) {
        // Assignments follow parameter order, not the field order above. For example, searchEdit
        // is the eighth argument although it is declared last.
        this.root = root;
        this.progressBar = progressBar;
        this.header = header;
        this.toggleGroup = toggleGroup;
        this.actionButton = actionButton;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.searchEdit = searchEdit;
        this.leftLayout = leftLayout;
        this.leftButton = leftButton;
        this.leftDeleteWord = leftDeleteWord;
        this.rightButton = rightButton;
        this.counterText = counterText;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
