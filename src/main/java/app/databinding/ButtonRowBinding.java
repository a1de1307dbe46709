/*
 * Holds the views of a row with two buttons and three text views under a LinearLayoutCompat root.
 * It has only a constructor and getRoot, so whoever builds it must find the views and pass them
 * in.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;

public final class ButtonRowBinding implements ViewBinding {
  public final @NonNull LinearLayoutCompat buttonRow;

  public final @NonNull AppCompatButton leftButton;

  public final @NonNull AppCompatTextView headerText;

  public final @NonNull AppCompatTextView bodyText;

  public final @NonNull AppCompatButton rightButton;

  public final @NonNull AppCompatTextView footerText;

  public final @NonNull LinearLayoutCompat rootView;

  /**
   * Parameter order differs from field order. leftButton and rightButton share a type, as do the
   * three text views, so swapped arguments compile and bind fields to the wrong views.
   */
  public ButtonRowBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton leftButton, @NonNull AppCompatButton rightButton,
      @NonNull LinearLayoutCompat buttonRow, @NonNull AppCompatTextView headerText,
      @NonNull AppCompatTextView bodyText, @NonNull AppCompatTextView footerText) {
    this.rootView = rootView;
    this.buttonRow = buttonRow;
    this.leftButton = leftButton;
    this.headerText = headerText;
    this.bodyText = bodyText;
    this.rightButton = rightButton;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
