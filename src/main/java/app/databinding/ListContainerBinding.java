/*
 * Binds a list screen container whose FrameLayout root holds a content layout, a toolbar, an
 * empty-state text and a RecyclerView, inflated from list_container. bind finds those four
 * children in order and returns them, or throws a NullPointerException naming the first missing
 * one.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class ListContainerBinding implements ViewBinding {
   public final FrameLayout rootView;
   public final ConstraintLayout contentLayout;
   public final LinearLayoutCompat toolbar;
   public final AppCompatTextView emptyText;
   /**
    * Found under R.id.item_list, not a recycler_view id, so the field name and the layout id
    * differ.
    */
   public final RecyclerView recyclerView;

   public ListContainerBinding(FrameLayout rootView, ConstraintLayout contentLayout, LinearLayoutCompat toolbar, AppCompatTextView emptyText, RecyclerView recyclerView) {
      this.rootView = rootView;
      this.contentLayout = contentLayout;
      this.toolbar = toolbar;
      this.emptyText = emptyText;
      this.recyclerView = recyclerView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }

  @NonNull
  public static ListContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached, then added to parent only if attachToParent is true; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.list_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run content_layout, toolbar, empty_text, item_list. The first null ends the block
    // with id still set to that view's id, so only one missing view is ever reported even when
    // several are absent.
    missingId: {
      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayoutCompat toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.empty_text;
      AppCompatTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.item_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ListContainerBinding((FrameLayout) rootView, contentLayout, toolbar, emptyText, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
