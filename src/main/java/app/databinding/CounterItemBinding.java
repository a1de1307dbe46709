package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds a row with a leading icon and three label and icon pairs.
 */
public final class CounterItemBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final AppCompatImageView leadingIcon;
   public final AppCompatTextView firstLabel;
   public final AppCompatTextView secondLabel;
   public final AppCompatImageView firstIcon;
   public final AppCompatImageView secondIcon;
   public final AppCompatTextView thirdLabel;
   public final AppCompatImageView thirdIcon;

   /**
    * The argument order differs from the numbering. The first and second labels come before the
    * first and second icons, then the third label and the third icon follow.
    */
   public CounterItemBinding(ConstraintLayout rootView, AppCompatImageView leadingIcon, AppCompatTextView firstLabel, AppCompatTextView secondLabel, AppCompatImageView firstIcon, AppCompatImageView secondIcon, AppCompatTextView thirdLabel, AppCompatImageView thirdIcon) {
      this.rootView = rootView;
      this.leadingIcon = leadingIcon;
      this.firstLabel = firstLabel;
      this.secondLabel = secondLabel;
      this.firstIcon = firstIcon;
      this.secondIcon = secondIcon;
      this.thirdLabel = thirdLabel;
      this.thirdIcon = thirdIcon;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
