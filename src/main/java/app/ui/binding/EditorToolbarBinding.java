/*
 * Holds typed references to an editor toolbar: a LinearLayout root with an undo button, an
 * EditText, a send button and an inner button layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;

import androidx.viewbinding.ViewBinding;

public final class EditorToolbarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton undoButton;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final AppCompatImageButton sendButton;

  /**
   * Parameter order puts buttonLayout last, while the fields declare it second, so callers must
   * follow the parameters. No null check runs at runtime.
   */
  public EditorToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton undoButton, @NonNull EditText inputEdit,
      @NonNull AppCompatImageButton sendButton, @NonNull LinearLayout buttonLayout) {
    this.rootView = rootView;
    this.undoButton = undoButton;
    this.buttonLayout = buttonLayout;
    this.inputEdit = inputEdit;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
