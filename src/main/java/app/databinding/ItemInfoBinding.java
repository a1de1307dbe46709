package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds one info row: a thumbnail, a status icon, title and subtitle texts, and an action button.
 */
public final class ItemInfoBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final AppCompatImageButton actionButton;
   public final ImageView thumbnail;
   public final AppCompatImageView statusIcon;
   public final TextView titleText;
   public final TextView subtitleText;

   /**
    * Both TextView arguments share a type, so passing them swapped would still compile.
    */
   public ItemInfoBinding(ConstraintLayout rootView, AppCompatImageButton actionButton, ImageView thumbnail, AppCompatImageView statusIcon, TextView titleText, TextView subtitleText) {
      this.rootView = rootView;
      this.actionButton = actionButton;
      this.thumbnail = thumbnail;
      this.statusIcon = statusIcon;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
