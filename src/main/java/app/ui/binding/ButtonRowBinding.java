/*
 * Holds typed references to a row layout's root LinearLayout, a cancel Button and an image view,
 * and builds them from an already inflated view through bind. bind looks each required child up by
 * resource id in a fixed order. On the first child that is absent, it throws instead of returning
 * a partly filled binding. SplitPanelBinding builds one of these for its layout_key child.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class ButtonRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final AppCompatImageView fingerButton;

  public ButtonRowBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull AppCompatImageView fingerButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.fingerButton = fingerButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Looks up cancel_button first, then finger_button. id always holds the id of the lookup in
   * progress, so the exception names the first missing one. A root that is not a LinearLayout
   * fails with ClassCastException at the cast.
   */
  @NonNull
  public static ButtonRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.finger_button;
      AppCompatImageView fingerButton = ViewBindings.findChildViewById(rootView, id);
      if (fingerButton == null) {
        break missingId;
      }
      return new ButtonRowBinding((LinearLayout) rootView, cancelButton, fingerButton);
    }
    // Reached only through break, so id is the failing id, and it is resolved to its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
