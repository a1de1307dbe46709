/*
 * Binds the ten required child views of the filter_dialog layout, plus its LinearLayoutCompat
 * root, into final fields. inflate creates the tree without attaching it, adds it to the parent
 * only on request, then calls bind. bind resolves the confirm button, dialog head, five
 * RadioGridGroups and three text views one by one, and stops at the first missing id with a
 * NullPointerException naming it.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.lib.widget.DialogHead;
import kr.co.belrolor.lib.widget.RadioGridGroup;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class FilterDialogBinding implements ViewBinding {
  /**
   * The root of the inflated layout, returned by getRoot. It must be a LinearLayoutCompat for
   * bind's cast to succeed.
   */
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

  @NonNull
  public static FilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so the parent, if any, only supplies layout params. The
    // explicit addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before every lookup, so a break leaves it naming the view that failed. The
    // block itself only exits through the return or a break.
    missingId: {
      id = R.id.confirm;
      AppCompatButton confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.dialog_head;
      DialogHead dialogHead = ViewBindings.findChildViewById(rootView, id);
      if (dialogHead == null) {
        break missingId;
      }

      id = R.id.genre_group;
      // The five RadioGridGroups are distinguished only by their ids. Swapping two ids here would
      // still compile and bind each group to the wrong field.
      RadioGridGroup genreGroup = ViewBindings.findChildViewById(rootView, id);
      if (genreGroup == null) {
        break missingId;
      }

      id = R.id.age_group;
      RadioGridGroup ageGroup = ViewBindings.findChildViewById(rootView, id);
      if (ageGroup == null) {
        break missingId;
      }

      id = R.id.price_group;
      RadioGridGroup priceGroup = ViewBindings.findChildViewById(rootView, id);
      if (priceGroup == null) {
        break missingId;
      }

      id = R.id.sort_group;
      RadioGridGroup sortGroup = ViewBindings.findChildViewById(rootView, id);
      if (sortGroup == null) {
        break missingId;
      }

      id = R.id.type_group;
      RadioGridGroup typeGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeGroup == null) {
        break missingId;
      }

      id = R.id.count_text;
      AppCompatTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.range_text;
      AppCompatTextView rangeText = ViewBindings.findChildViewById(rootView, id);
      if (rangeText == null) {
        break missingId;
      }

      id = R.id.hint_text;
      AppCompatTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }
      // The root cast runs only after all ten children were found, and it throws
      // ClassCastException if the root is of another type.
      return new FilterDialogBinding((LinearLayoutCompat) rootView, confirm, dialogHead, genreGroup, ageGroup, priceGroup, sortGroup, typeGroup, countText, rangeText, hintText);
    }
    // Builds the error text from the resource name of the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
