/*
 * Binds a reader panel, inflated from reader_panel, of an icon, a title, a content layout, a
 * footer layout and rows of texts and icons. inflate builds the view tree and passes its root to
 * bind, which searches for ten children in a fixed order. bind either returns a binding holding
 * all of them or throws a NullPointerException naming the first id it could not find. No text or
 * image is set here; callers fill the views through the public fields.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class ReaderPanelBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final AppCompatImageView iconImage;
   public final AppCompatTextView titleText;
   public final ConstraintLayout contentLayout;
   public final ConstraintLayout footerLayout;
   public final AppCompatTextView firstText;
   public final AppCompatImageView firstIcon;
   public final AppCompatTextView secondText;
   public final AppCompatImageView secondIcon;
   public final AppCompatTextView thirdText;
   public final AppCompatTextView fourthText;

   /**
    * Takes the ten views in bind's lookup order; nothing here checks them, so a direct caller can
    * pass null where bind never would.
    */
   public ReaderPanelBinding(ConstraintLayout rootView, AppCompatImageView iconImage, AppCompatTextView titleText, ConstraintLayout contentLayout, ConstraintLayout footerLayout, AppCompatTextView firstText, AppCompatImageView firstIcon, AppCompatTextView secondText, AppCompatImageView secondIcon, AppCompatTextView thirdText, AppCompatTextView fourthText) {
      this.rootView = rootView;
      this.iconImage = iconImage;
      this.titleText = titleText;
      this.contentLayout = contentLayout;
      this.footerLayout = footerLayout;
      this.firstText = firstText;
      this.firstIcon = firstIcon;
      this.secondText = secondText;
      this.secondIcon = secondIcon;
      this.thirdText = thirdText;
      this.fourthText = fourthText;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }

  @NonNull
  public static ReaderPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is passed for layout parameters, but attachToRoot is false so the inflated root comes
    // back. It is added only when attachToParent is true, which then needs parent non-null.
    View root = inflater.inflate(R.layout.reader_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderPanelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The checks stop at the first null: with first_icon and third_text both missing, id ends at
    // R.id.first_icon, the message names only that id, and second_text onward is never searched.
    missingId: {
      id = R.id.icon_image;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.first_text;
      AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.first_icon;
      AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.second_text;
      AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.second_icon;
      AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.third_text;
      AppCompatTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourth_text;
      AppCompatTextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }
      // The cast requires a ConstraintLayout root, else ClassCastException.
      return new ReaderPanelBinding((ConstraintLayout) rootView, iconImage, titleText, contentLayout, footerLayout, firstText, firstIcon, secondText, secondIcon, thirdText, fourthText);
    }
    // Reached only through a break, with id naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
