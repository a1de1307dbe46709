/*
 * Declares the data-binding holder for the item_author layout, with a container, a title text and
 * three public variables that nothing in this class sets. inflate delegates to DataBindingUtil,
 * which creates the concrete subclass for that layout.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.localdata.LocalAuthorItem;
import kr.co.belrolor.ebook.ui.max.MaxProductDetailFragment;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import kr.co.belrolor.ebook.R;

public abstract class ProductDetailBinding2 extends ViewDataBinding {
  public static final int DEFAULT_ID;

  public final LinearLayoutCompat container;

  public final AppCompatTextView titleText;

  public MaxProductDetailFragment detailFragment;

  public LocalAuthorItem state;

  /**
   * Starts false, just as state and detailFragment start null, until something outside this class
   * assigns them.
   */
  public boolean flag;

  static {
    DEFAULT_ID = 0;
  }

  public ProductDetailBinding2(DataBindingComponent _bindingComponent, View _root,
      LinearLayoutCompat container, AppCompatTextView titleText) {
    // Passes 0 as the local field count, so no observable slots are reserved.
    super(_bindingComponent, _root, 0);
    this.container = container;
    this.titleText = titleText;
  }

  @NonNull
  public static ProductDetailBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.item_author, root, attachToRoot);
  }
}
