package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.d_2;
import androidx.databinding.m_2;

import kr.co.belrolor.ebook.data.local.model.LocalProductListItem;
import kr.co.belrolor.ebook.ui.max.MaxProductDetailViewModel;

/**
 * Abstract base with a final title text. The item and viewModel fields stay null until assigned.
 */
public abstract class ProductDetailBaseBinding extends m_2 {
   public static final int DEFAULT_VALUE;
   public final AppCompatTextView titleText;
   public LocalProductListItem item;
   public MaxProductDetailViewModel viewModel;

   static {
      DEFAULT_VALUE = 0;
   }

   public ProductDetailBaseBinding(d_2 _bindingComponent, View _root, AppCompatTextView titleText) {
      super(_root, 0, _bindingComponent);
      this.titleText = titleText;
   }
}
