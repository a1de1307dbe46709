package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/**
 * Wraps a single RecyclerView in a ConstraintLayout root. getRoot returns the layout, not the
 * list.
 */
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
}
