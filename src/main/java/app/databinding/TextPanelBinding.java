package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for a text panel with a title, subtitle and divider. dividerView is typed as a plain
 * View, so any view type fits there.
 */
public final class TextPanelBinding implements ViewBinding {
  public final @NonNull View dividerView;

  public final @NonNull ConstraintLayout rootView;

  public final @NonNull AppCompatTextView subtitleText;

  public final @NonNull AppCompatTextView titleText;

  /**
   * titleText and subtitleText share AppCompatTextView, so passing them swapped compiles.
   */
  public TextPanelBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText, @NonNull View dividerView) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
