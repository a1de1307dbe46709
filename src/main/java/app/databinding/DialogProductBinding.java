/*
 * Declares the data-binding holder for the dialog_fragment_max_book_info layout. It has three
 * child views fixed at construction and two bindable variables, an item and a view model, whose
 * setters concrete subclasses must implement. inflate hands both the layout inflation and the
 * choice of concrete subclass to DataBindingUtil.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;

import kr.co.belrolor.ebook.data.local.model.LocalProductListItem;
import kr.co.belrolor.ebook.ui.max.MaxMoreInfoDialogViewModel;
import kr.co.belrolor.lib.widget.DialogHead;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import kr.co.belrolor.ebook.R;

public abstract class DialogProductBinding extends ViewDataBinding {
  /**
   * Set to 0 in the static block and never changed in this class.
   */
  public static final int DEFAULT_ID;

  public final FrameLayout container;

  public final AppCompatButton closeButton;

  public final DialogHead dialogHead;

  /**
   * Public mutable field that nothing in this class writes; its value depends on how subclasses
   * implement setItem.
   */
  public LocalProductListItem item;

  /**
   * Likewise left to the subclass's setViewModel; it is null until something assigns it.
   */
  public MaxMoreInfoDialogViewModel viewModel;

  static {
    DEFAULT_ID = 0;
  }

  public DialogProductBinding(DataBindingComponent _bindingComponent, View _root,
      FrameLayout container, AppCompatButton closeButton, DialogHead dialogHead) {
    // Passes 2 as the local field count, the number of observable slots ViewDataBinding tracks for
    // this binding.
    super(_bindingComponent, _root, 2);
    this.container = container;
    this.closeButton = closeButton;
    this.dialogHead = dialogHead;
  }

  public abstract void setItem(@Nullable LocalProductListItem item);

  public abstract void setViewModel(@Nullable MaxMoreInfoDialogViewModel viewModel);

  @NonNull
  public static DialogProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // DataBindingUtil creates the concrete binding class for this layout; with attachToRoot true
    // and a non-null root, the inflated view is added to root.
    return DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_max_book_info, root, attachToRoot);
  }
}
