/*
 * Binds a layout whose ConstraintLayout root holds one RecyclerView found under item_list,
 * inflated from recycler_layout. bind returns the pair, or throws a NullPointerException naming
 * item_list when that child is absent.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class RecyclerLayoutBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final RecyclerView itemList;

   public RecyclerLayoutBinding(ConstraintLayout rootView, RecyclerView itemList) {
      this.rootView = rootView;
      this.itemList = itemList;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }

  @NonNull
  public static RecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Detached so the returned View is the recycler_layout root; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.recycler_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With a single lookup, a break can only mean item_list is missing, so id is always
    // R.id.item_list at the throw.
    missingId: {
      id = R.id.item_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }
      // Cast needs a ConstraintLayout root.
      return new RecyclerLayoutBinding((ConstraintLayout) rootView, itemList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
