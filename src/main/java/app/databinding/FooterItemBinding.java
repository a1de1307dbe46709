/*
 * Binds an already inflated footer panel: a ConstraintLayout root with a close button, an included
 * progress panel and three text views. There is no inflate here; callers inflate the layout
 * elsewhere and pass its root to bind. bind finds each child in order and throws a
 * NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class FooterItemBinding implements ViewBinding {
  public final @NonNull CircleProgressItemBinding includedItem;

  public final @NonNull AppCompatImageButton closeButton;

  public final @NonNull ConstraintLayout rootView;

  public final @NonNull TextView secondText;

  public final @NonNull TextView firstText;

  public final @NonNull TextView thirdText;

  /**
   * firstText, secondText and thirdText are all TextView, so passing them in another order
   * compiles and binds each field to a different view.
   */
  public FooterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull CircleProgressItemBinding includedItem,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.includedItem = includedItem;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.close_button;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The panel is looked up as a plain View and checked for null.
      // CircleProgressItemBinding.bind then wraps it before the text views are searched.
      id = R.id.progress_panel;
      View includedItem = ViewBindings.findChildViewById(rootView, id);
      if (includedItem == null) {
        break missingId;
      }
      CircleProgressItemBinding binding_includedItem = CircleProgressItemBinding.bind(includedItem);

      id = R.id.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // includedItem is passed as the wrapped binding, not the raw view, and the root is cast to
      // ConstraintLayout only at this point.
      return new FooterItemBinding((ConstraintLayout) rootView, closeButton, binding_includedItem, firstText, secondText, thirdText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
