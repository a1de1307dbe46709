package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for a LinearLayout with one Button and one icon. It has no bind or inflate helper, so
 * callers build it through the constructor.
 */
public final class ButtonRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final AppCompatImageView actionIcon;

  public ButtonRowBinding(@NonNull LinearLayout rootView, @NonNull Button actionButton,
      @NonNull AppCompatImageView actionIcon) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionIcon = actionIcon;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
