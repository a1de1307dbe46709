/*
 * Binds a list screen with a CoordinatorLayout root: an action button, a DialogHead, a back
 * button, a RecyclerView and a bottom bar. Both inflate overloads inflate main_list and pass its
 * root to bind. bind looks up the five children in order and builds the binding; the first one
 * missing stops the search and ends in a NullPointerException naming its id.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.lib.widget.DialogHead;
import kr.co.belrolor.lib.widget.LRImageButton;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class MainListBinding implements ViewBinding {
  public final @NonNull AppCompatButton actionButton;

  public final @NonNull LinearLayoutCompat bottomBar;

  public final @NonNull LRImageButton backButton;

  public final @NonNull DialogHead dialogHead;

  public final @NonNull RecyclerView itemList;

  public final @NonNull CoordinatorLayout rootView;

  /**
   * Arguments come in the order bind finds the views: rootView, actionButton, dialogHead,
   * backButton, itemList, bottomBar.
   */
  public MainListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatButton actionButton, @NonNull DialogHead dialogHead,
      @NonNull LRImageButton backButton, @NonNull RecyclerView itemList,
      @NonNull LinearLayoutCompat bottomBar) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.dialogHead = dialogHead;
    this.backButton = backButton;
    this.itemList = itemList;
    this.bottomBar = bottomBar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static MainListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, inflate returns the main_list root itself, which bind needs; a
    // non-null parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.main_list, parent, false);
    if (attachToParent) {
      // Valid only with a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.action_button;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.dialog_head;
      DialogHead dialogHead = ViewBindings.findChildViewById(rootView, id);
      if (dialogHead == null) {
        break missingId;
      }

      id = R.id.back_button;
      LRImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.item_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      LinearLayoutCompat bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      // All five lookups have succeeded here; the root must be a CoordinatorLayout or the cast
      // throws ClassCastException.
      return new MainListBinding((CoordinatorLayout) rootView, actionButton, dialogHead, backButton, itemList, bottomBar);
    }
    // id names the lookup that failed, since each step overwrites it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
