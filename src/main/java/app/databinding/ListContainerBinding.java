package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/**
 * Holds a FrameLayout root that wraps a content layout, a toolbar, emptyText and a RecyclerView.
 */
public final class ListContainerBinding implements ViewBinding {
   public final FrameLayout rootView;
   public final ConstraintLayout contentLayout;
   public final LinearLayoutCompat toolbar;
   public final AppCompatTextView emptyText;
   public final RecyclerView itemList;

   public ListContainerBinding(FrameLayout rootView, ConstraintLayout contentLayout, LinearLayoutCompat toolbar, AppCompatTextView emptyText, RecyclerView itemList) {
      this.rootView = rootView;
      this.contentLayout = contentLayout;
      this.toolbar = toolbar;
      this.emptyText = emptyText;
      this.itemList = itemList;
   }

   /**
    * Returns the FrameLayout root, not contentLayout.
    */
   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
