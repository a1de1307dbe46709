/*
 * Binds a settings dialog, inflated from settings_dialog2, of a header, a name input, a close
 * icon, two images and three SettingItemK rows in a LinearLayoutCompat root. bind searches for the
 * eight children in a fixed order; on success it returns a binding whose fields are all non-null.
 * On the first failure it throws a NullPointerException with that child's resource name. Nothing
 * here reads the input or wires listeners.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.lib.widget.DialogHead;
import kr.co.belrolor.lib.widget.SettingItemK;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class SettingsDialogBinding2 implements ViewBinding {
   public final LinearLayoutCompat rootView;
   public final DialogHead dialogHead;
   public final AppCompatEditText nameInput;
   public final AppCompatImageView closeIcon;
   public final ImageView avatarImage;
   public final ImageView logoImage;
   /**
    * The three setting rows are custom SettingItemK views; bind assigns them with their concrete
    * type, so a layout that puts another view type under these ids fails with ClassCastException.
    */
   public final SettingItemK firstSetting;
   public final SettingItemK secondSetting;
   public final SettingItemK thirdSetting;

   public SettingsDialogBinding2(LinearLayoutCompat rootView, DialogHead dialogHead, AppCompatEditText nameInput, AppCompatImageView closeIcon, ImageView avatarImage, ImageView logoImage, SettingItemK firstSetting, SettingItemK secondSetting, SettingItemK thirdSetting) {
      this.rootView = rootView;
      this.dialogHead = dialogHead;
      this.nameInput = nameInput;
      this.closeIcon = closeIcon;
      this.avatarImage = avatarImage;
      this.logoImage = logoImage;
      this.firstSetting = firstSetting;
      this.secondSetting = secondSetting;
      this.thirdSetting = thirdSetting;
   }

   /**
    * Returns rootView as a plain View for ViewBinding callers.
    */
   @Override
   public final View getRoot() {
      return this.rootView;
   }

  @NonNull
  public static SettingsDialogBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDialogBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation returns the settings_dialog2 root for bind; parent is added to only when
    // attachToParent is true and must then be non-null.
    View root = inflater.inflate(R.layout.settings_dialog2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDialogBinding2 bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Order is dialog_head, name_input, close_icon, avatar_image, logo_image, then the three
    // settings. If only logo_image is missing, the first four are found, id stops at
    // R.id.logo_image and the settings are not searched.
    missingId: {
      id = R.id.dialog_head;
      DialogHead dialogHead = ViewBindings.findChildViewById(rootView, id);
      if (dialogHead == null) {
        break missingId;
      }

      id = R.id.name_input;
      AppCompatEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.close_icon;
      AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.first_setting;
      SettingItemK firstSetting = ViewBindings.findChildViewById(rootView, id);
      if (firstSetting == null) {
        break missingId;
      }

      id = R.id.second_setting;
      SettingItemK secondSetting = ViewBindings.findChildViewById(rootView, id);
      if (secondSetting == null) {
        break missingId;
      }

      id = R.id.third_setting;
      SettingItemK thirdSetting = ViewBindings.findChildViewById(rootView, id);
      if (thirdSetting == null) {
        break missingId;
      }
      // The root must be a LinearLayoutCompat for this cast.
      return new SettingsDialogBinding2((LinearLayoutCompat) rootView, dialogHead, nameInput, closeIcon, avatarImage, logoImage, firstSetting, secondSetting, thirdSetting);
    }
    // id still holds the failed lookup's id because each assignment happens before its search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
