/*
 * Holds a FrameLayout root with one image button and one label, the pair that ListDialogBinding
 * keeps as footerItem. Only a constructor is shown, and it stores the three views unchecked.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;

import androidx.viewbinding.ViewBinding;

public final class IconButtonRowBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageButton iconButton;

  @NonNull
  public final TextView labelText;

  public IconButtonRowBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageButton iconButton, @NonNull TextView labelText) {
    this.rootView = rootView;
    this.iconButton = iconButton;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
