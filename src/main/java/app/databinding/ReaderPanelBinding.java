package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binds a panel with an icon, a title, content and footer layouts, and four texts with two icons.
 */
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
    * Texts and icons interleave: first text, first icon, second text, second icon, then the third
    * and fourth texts. The argument order must match the fields exactly.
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
}
