/*
 * Binds an already inflated text panel: a ConstraintLayout root with a title, a subtitle and a
 * divider. Only bind is offered. It finds title_text, subtitle_text and divider_view in that order
 * and throws a NullPointerException naming the first id it cannot find.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class TextPanelBinding implements ViewBinding {
  public final @NonNull View dividerView;

  public final @NonNull ConstraintLayout rootView;

  public final @NonNull AppCompatTextView subtitleText;

  public final @NonNull AppCompatTextView titleText;

  /**
   * titleText and subtitleText share a type, so swapping them compiles and binds each field to the
   * other view.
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

  @NonNull
  public static TextPanelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.divider_view;
      // The divider is typed as a plain View, so any view type under this id is accepted; only its
      // absence fails.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException, after all
      // three lookups have passed.
      return new TextPanelBinding((ConstraintLayout) rootView, titleText, subtitleText, dividerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
