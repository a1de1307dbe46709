/*
 * Binds a full-screen list layout: a ConstraintLayout root with a FullHead header and a
 * RecyclerView. inflate inflates full_list and passes the root to bind. bind finds both children
 * in that order and throws a NullPointerException naming the first id it cannot find.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.lib.widget.FullHead;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class FullListBinding implements ViewBinding {
  public final @NonNull FullHead fullHead;

  public final @NonNull ConstraintLayout rootView;

  public final @NonNull RecyclerView itemList;

  public FullListBinding(@NonNull ConstraintLayout rootView, @NonNull FullHead fullHead,
      @NonNull RecyclerView itemList) {
    this.rootView = rootView;
    this.fullHead = fullHead;
    this.itemList = itemList;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FullListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the returned root has no layout parameters
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.full_list, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.full_head;
      FullHead fullHead = ViewBindings.findChildViewById(rootView, id);
      if (fullHead == null) {
        break missingId;
      }

      id = R.id.item_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }
      // Reached only when both lookups succeed; a root other than ConstraintLayout fails the cast
      // with ClassCastException.
      return new FullListBinding((ConstraintLayout) rootView, fullHead, itemList);
    }
    // id still holds the lookup that failed, so the message names the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
