package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.lib.widget.ALRatingBar;
import kr.co.belrolor.lib.widget.DialogHead;
import kr.co.belrolor.lib.widget.SettingItemK;

/**
 * Binding for the settings dialog layout. It exposes the buttons, setting items, rating bar and
 * texts, with the outer FrameLayout as root.
 */
public final class SettingsDialogBinding implements ViewBinding {
  public final @NonNull AppCompatButton eighthButton;

  public final @NonNull AppCompatButton fifthButton;

  public final @NonNull AppCompatButton firstButton;

  public final @NonNull AppCompatButton fourthButton;

  public final @NonNull AppCompatButton seventhButton;

  public final @NonNull AppCompatButton sixthButton;

  public final @NonNull AppCompatButton thirdButton;

  public final @NonNull FrameLayout rootView;

  public final @NonNull AppCompatButton secondButton;

  public final @NonNull DialogHead dialogHead;

  public final @NonNull AppCompatImageButton closeButton;

  public final @NonNull SettingItemK settingItem;

  public final @NonNull ALRatingBar ratingBar;

  public final @NonNull ConstraintLayout footerLayout;

  public final @NonNull FrameLayout contentFrame;

  public final @NonNull SettingItemK secondSettingItem;

  public final @NonNull TextView titleText;

  public final @NonNull TextView descriptionText;

  public final @NonNull TextView valueText;

  public final @NonNull TextView captionText;

  // The third argument (unusedButton) is accepted but not kept.
  public SettingsDialogBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentFrame,
      @NonNull AppCompatButton unusedButton, @NonNull AppCompatButton firstButton,
      @NonNull AppCompatButton secondButton, @NonNull AppCompatButton thirdButton,
      @NonNull AppCompatButton fourthButton, @NonNull AppCompatButton fifthButton,
      @NonNull AppCompatButton sixthButton, @NonNull AppCompatButton seventhButton,
      @NonNull AppCompatButton eighthButton, @NonNull DialogHead dialogHead,
      @NonNull AppCompatImageButton closeButton, @NonNull SettingItemK settingItem,
      @NonNull ALRatingBar ratingBar, @NonNull ConstraintLayout footerLayout,
      @NonNull SettingItemK secondSettingItem, @NonNull TextView titleText,
      @NonNull TextView descriptionText, @NonNull TextView valueText,
      @NonNull TextView captionText) {
    // Every kept argument is stored without checks. rootView and contentFrame are both
    // FrameLayout, and all nine button parameters are AppCompatButton. A swapped order still
    // compiles and binds the wrong view.
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
    this.sixthButton = sixthButton;
    this.seventhButton = seventhButton;
    this.eighthButton = eighthButton;
    this.dialogHead = dialogHead;
    this.closeButton = closeButton;
    this.settingItem = settingItem;
    this.ratingBar = ratingBar;
    this.footerLayout = footerLayout;
    this.secondSettingItem = secondSettingItem;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.valueText = valueText;
    this.captionText = captionText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Returns rootView, not contentFrame.
    return rootView;
  }

}
