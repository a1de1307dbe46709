/*
 * Abstract data binding base for a product list row: it holds the row's views and a
 * LocalProductListItem. setItem stores the item and marks every binding dirty, so the subclass's
 * bindings redraw the row from it. The superclass is given zero observed local fields, so in the
 * shown code a rebind comes from setItem, not from watching the item.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.co.belrolor.ebook.data.local.model.LocalProductListItem;
import kr.co.belrolor.lib.widget.EllipsizingTextView;

public abstract class ListItemBaseBinding extends ViewDataBinding {
   public static final int DEFAULT_VALUE;
   public final AppCompatImageButton favoriteButton;
   public final FrameLayout coverFrame;
   public final CircleProgressItemBinding toolbar;
   public final ConstraintLayout contentLayout;
   public final EllipsizingTextView titleText;
   public final EllipsizingTextView authorText;
   public final LinearLayoutCompat actionBar;
   protected LocalProductListItem item;

   static {
      DEFAULT_VALUE = 0;
   }

   public ListItemBaseBinding(DataBindingComponent _bindingComponent, View _root, AppCompatImageButton favoriteButton, FrameLayout coverFrame, CircleProgressItemBinding toolbar, ConstraintLayout contentLayout, EllipsizingTextView titleText, EllipsizingTextView authorText, LinearLayoutCompat actionBar) {
      // The 0 is the observed local field count passed to ViewDataBinding.
      super(_bindingComponent, _root, 0);
      this.favoriteButton = favoriteButton;
      this.coverFrame = coverFrame;
      this.toolbar = toolbar;
      this.contentLayout = contentLayout;
      this.titleText = titleText;
      this.authorText = authorText;
      this.actionBar = actionBar;
   }

   public LocalProductListItem getItem() {
      return item;
   }

   /** A new item rebinds the row's texts (a recycled row shows the item it is given). */
   public void setItem(LocalProductListItem item) {
      this.item = item;
      invalidateAll();
   }
}
