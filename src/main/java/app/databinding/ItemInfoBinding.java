/*
 * Binds an info row of an action button, a thumbnail, a status icon and two texts, inflated from
 * item_info. Both inflate overloads end in bind, which finds the five children below the root in a
 * fixed order. If one is missing, bind throws a NullPointerException with the resource name of the
 * first one it cannot find; on success every field is non-null.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class ItemInfoBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final AppCompatImageButton actionButton;
   public final ImageView thumbnail;
   public final AppCompatImageView statusIcon;
   public final TextView titleText;
   public final TextView subtitleText;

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

  @NonNull
  public static ItemInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false here and attaching by hand keeps the return value of LayoutInflater.inflate
    // equal to the inflated root rather than parent, which is the view bind must receive.
    View root = inflater.inflate(R.layout.item_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets any failed lookup jump straight to the throw with id still set. For
    // example, a row missing status_icon fails after action_button and thumbnail are found, and
    // the message names status_icon.
    missingId: {
      id = R.id.action_button;
      AppCompatImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.status_icon;
      AppCompatImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }
      return new ItemInfoBinding((ConstraintLayout) rootView, actionButton, thumbnail, statusIcon, titleText, subtitleText);
    }
    // getResourceName turns the numeric id into its package:id/entry form so the exception text is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
