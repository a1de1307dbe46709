package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.lib.widget.DialogHead;
import kr.co.belrolor.lib.widget.SettingItemK;

/**
 * Holds a settings dialog with a header, a name field, two images, a close icon and three
 * SettingItemK rows.
 */
public final class SettingsDialogBinding2 implements ViewBinding {
   public final LinearLayoutCompat rootView;
   public final DialogHead dialogHead;
   public final AppCompatEditText nameInput;
   public final AppCompatImageView closeIcon;
   public final ImageView avatarImage;
   public final ImageView logoImage;
   /**
    * The three SettingItemK rows differ only by position, so the constructor argument order must
    * match these fields.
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
}
