package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for a toolbar header with back, menu and share buttons, an icon and two texts.
 * headerLayout is a separate ConstraintLayout; getRoot returns the FrameLayout root.
 */
public final class ToolbarHeaderBinding implements ViewBinding {
  public final @NonNull AppCompatImageButton backButton;

  public final @NonNull AppCompatImageView iconView;

  public final @NonNull AppCompatImageButton menuButton;

  public final @NonNull AppCompatImageButton shareButton;

  public final @NonNull AppCompatTextView titleText;

  public final @NonNull ConstraintLayout headerLayout;

  public final @NonNull AppCompatTextView subtitleText;

  public final @NonNull FrameLayout rootView;

  /**
   * backButton, menuButton and shareButton share one type, as do titleText and subtitleText. The
   * compiler cannot catch a swap among them.
   */
  public ToolbarHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull AppCompatImageView iconView,
      @NonNull AppCompatImageButton menuButton, @NonNull AppCompatImageButton shareButton,
      @NonNull AppCompatTextView titleText, @NonNull ConstraintLayout headerLayout,
      @NonNull AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.iconView = iconView;
    this.menuButton = menuButton;
    this.shareButton = shareButton;
    this.titleText = titleText;
    this.headerLayout = headerLayout;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
