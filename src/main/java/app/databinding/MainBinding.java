/*
 * Binds the main layout into a CoordinatorLayout root, fourteen views that bind fetches by id, and
 * a fifteenth, backButton, that the constructor looks up itself. inflate builds the tree without
 * attaching, adds it to the parent only on request and calls bind. bind checks its fourteen
 * lookups in order and throws a NullPointerException naming the first absent id; otherwise it
 * casts the root and calls the constructor.
 */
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
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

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

    /** Back arrow of the set page's head. */
    public final AppCompatImageButton backButton;

    /**
     * Same-typed pairs travel by position. button1 and button3 are AppCompatButton, while button2
     * is a plain Button that would also accept an AppCompatButton. constraintLayout1 and
     * constraintLayout2, and iconButton1 and iconButton2, also share types.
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
        // Unlike every other field, this one is not a constructor argument and bind never checks
        // it. findViewById runs on the coordinator, so the field holds null when the tree has no
        // back_button id. The constructor throws a NullPointerException if coordinator is null.
        this.backButton = coordinator.findViewById(kr.co.belrolor.ebook.R.id.back_button);
    }

    @Override
    public View getRoot() {
        // Returns the coordinator, which is also the view that backButton is searched from.
        return coordinator;
    }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout's own root. The parent, if
    // any, only supplies LayoutParams.
    View root = inflater.inflate(R.layout.main, parent, false);
    // Requires a non-null parent when true, since addView on null throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before each lookup, so a break leaves it holding the first absent view's
    // id. Lookups after it are skipped.
    missingId: {
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself. It yields null for every id if rootView is not a ViewGroup.
      id = R.id.button1;
      AppCompatButton button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      // button2 is a plain Button, so any Button subclass with this id is accepted.
      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.header;
      ButtonHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.button3;
      AppCompatButton button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.constraint_layout1;
      ConstraintLayout constraintLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout1 == null) {
        break missingId;
      }

      id = R.id.action_button;
      LRImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.constraint_layout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      // icon_button1 and icon_button2 share a type, so a layout that swaps their ids binds each
      // field to the other button without error.
      id = R.id.icon_button1;
      AppCompatImageButton iconButton1 = ViewBindings.findChildViewById(rootView, id);
      if (iconButton1 == null) {
        break missingId;
      }

      id = R.id.icon_button2;
      AppCompatImageButton iconButton2 = ViewBindings.findChildViewById(rootView, id);
      if (iconButton2 == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // AutoFitGridRecyclerView is a specific class. A plain RecyclerView under grid_list throws
      // ClassCastException on assignment rather than a missing-id error.
      id = R.id.grid_list;
      AutoFitGridRecyclerView gridList = ViewBindings.findChildViewById(rootView, id);
      if (gridList == null) {
        break missingId;
      }

      id = R.id.sort_selector;
      DropSelectview sortSelector = ViewBindings.findChildViewById(rootView, id);
      if (sortSelector == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshBase refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      // label is the last checked view. If only it is absent, thirteen lookups succeed first and
      // the message ends in :id/label.
      if (label == null) {
        break missingId;
      }
      // The root is cast to CoordinatorLayout after all lookups, so a wrong root type surfaces as
      // ClassCastException only when every id was found. back_button is resolved afterwards,
      // inside the constructor.
      return new MainBinding((CoordinatorLayout) rootView, button1, button2, header, button3, constraintLayout1, actionButton, constraintLayout2, iconButton1, iconButton2, progressBar, gridList, sortSelector, refreshLayout, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
