package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binds an icon, a label and a value text, plus left and right ConstraintLayout panels. Every
 * stored reference is final and set once in the constructor.
 */
public final class ProgressItemBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final AppCompatImageView iconImage;
   public final AppCompatTextView labelText;
   public final AppCompatTextView valueText;
   public final ConstraintLayout leftPanel;
   public final ConstraintLayout rightPanel;

   public ProgressItemBinding(ConstraintLayout rootView, AppCompatImageView iconImage, AppCompatTextView labelText, AppCompatTextView valueText, ConstraintLayout leftPanel, AppCompatImageView arrowIcon, AppCompatTextView versionText, ConstraintLayout rightPanel) {
      this.rootView = rootView;
      this.iconImage = iconImage;
      this.labelText = labelText;
      this.valueText = valueText;
      this.leftPanel = leftPanel;
      this.rightPanel = rightPanel;
   }

   /**
    * Returns the ConstraintLayout root.
    */
   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
