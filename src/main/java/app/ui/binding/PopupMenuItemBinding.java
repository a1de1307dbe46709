/*
 * Inflates the popup_menu_item_description layout and returns typed references to its description
 * text, radio image and title. inflate does both steps in one call. It inflates with no parent,
 * then looks up three ids in order and throws NullPointerException naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import kr.co.belrolor.ebook.ui2.AppResourceIds;
import androidx.viewbinding.ViewBinding;

public final class PopupMenuItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageView radioImage;

  @NonNull
  public final TextView titleText;

  public PopupMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionText, @NonNull ImageView radioImage,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.radioImage = radioImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater does not turn layout_* attributes on the layout's root into
   * layout params.
   */
  @NonNull
  public static PopupMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(AppResourceIds.layout.popup_menu_item_description, null, false);
    // id keeps the last looked-up view so the error can name the missing one.
    int id;
    // id is set before each findChildViewById call, so a break reports the id that gave null.
    missingId: {
      id = AppResourceIds.id.description_text;
      TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = AppResourceIds.id.radio_image;
      ImageView radioImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (radioImage == null) {
        break missingId;
      }

      id = AppResourceIds.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, even when all three
      // children are found.
      return new PopupMenuItemBinding((LinearLayout) rootView, descriptionText, radioImage,
          titleText);
    }
    // getResourceName turns the numeric id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
