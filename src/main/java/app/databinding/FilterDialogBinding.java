package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.lib.widget.DialogHead;
import kr.co.belrolor.lib.widget.RadioGridGroup;

/**
 * Binding for a filter dialog. Views are set once, and getRoot returns rootView.
 */
public final class FilterDialogBinding implements ViewBinding {
  public final LinearLayoutCompat rootView;

  public final AppCompatButton confirm;

  public final DialogHead dialogHead;

  public final RadioGridGroup genreGroup;

  public final RadioGridGroup ageGroup;

  public final RadioGridGroup priceGroup;

  public final RadioGridGroup sortGroup;

  public final RadioGridGroup typeGroup;

  public final AppCompatTextView countText;

  public final AppCompatTextView rangeText;

  public final AppCompatTextView hintText;

  /**
   * The five RadioGridGroup and three text arguments share types, so their order decides which
   * view each field gets.
   */
  public FilterDialogBinding(LinearLayoutCompat rootView, AppCompatButton confirm,
      DialogHead dialogHead, RadioGridGroup genreGroup,
      RadioGridGroup ageGroup, RadioGridGroup priceGroup,
      RadioGridGroup sortGroup, RadioGridGroup typeGroup,
      AppCompatTextView countText, AppCompatTextView rangeText,
      AppCompatTextView hintText) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.dialogHead = dialogHead;
    this.genreGroup = genreGroup;
    this.ageGroup = ageGroup;
    this.priceGroup = priceGroup;
    this.sortGroup = sortGroup;
    this.typeGroup = typeGroup;
    this.countText = countText;
    this.rangeText = rangeText;
    this.hintText = hintText;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
