/*
 * Abstract data binding base for a detail row that exposes one title text plus an item and a view
 * model. It inflates the item_series layout through DataBindingUtil, which builds whichever
 * binding class belongs to that layout.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.co.belrolor.ebook.data.local.model.LocalProductListItem;
import kr.co.belrolor.ebook.ui.max.MaxProductDetailViewModel;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import kr.co.belrolor.ebook.R;

public abstract class ProductDetailBaseBinding extends ViewDataBinding {
   public static final int DEFAULT_VALUE;
   public final AppCompatTextView titleText;
   /**
    * Plain public fields: assigning item or viewModel invalidates nothing, so the assignment alone
    * does not schedule a rebind.
    */
   public LocalProductListItem item;
   public MaxProductDetailViewModel viewModel;

   static {
      DEFAULT_VALUE = 0;
   }

   public ProductDetailBaseBinding(DataBindingComponent _bindingComponent, View _root, AppCompatTextView titleText) {
      super(_bindingComponent, _root, 0);
      this.titleText = titleText;
   }

  @NonNull
  public static ProductDetailBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.item_series, root, attachToRoot);
  }
}
