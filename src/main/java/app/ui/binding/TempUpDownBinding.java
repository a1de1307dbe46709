/*
 * Binds a LinearLayout of up and down buttons, with ids from AppResourceIds. bind looks up six ids
 * in order, including close and refresh, and stops with NullPointerException naming the first one
 * that is absent. When all six resolve, it returns the four up and down buttons and a layout
 * reference.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBindings;

import kr.co.belrolor.ebook.ui2.AppResourceIds;
import androidx.viewbinding.ViewBinding;

public final class TempUpDownBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton downButton;

  @NonNull
  public final AppCompatImageButton downBottomButton;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final AppCompatImageButton upButton;

  @NonNull
  public final AppCompatImageButton upTopButton;

  /**
   * Parameter order puts layout last, though it is declared third among the fields.
   */
  public TempUpDownBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton downButton, @NonNull AppCompatImageButton downBottomButton,
      @NonNull AppCompatImageButton upButton, @NonNull AppCompatImageButton upTopButton,
      @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.downButton = downButton;
    this.downBottomButton = downBottomButton;
    this.upButton = upButton;
    this.upTopButton = upTopButton;
    this.layout = layout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Order is tempUpDown_ibt_close, _down, _down_bottom, _refresh, _up, _up_top. If _refresh and
   * _up_top are both missing, the message names _refresh, the earlier of the two.
   */
  @NonNull
  public static TempUpDownBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error can name the missing one.
    int id;
    missingId: {
      id = AppResourceIds.id.tempUpDown_ibt_close;
      // close is cast to Button while the others are cast to AppCompatImageButton. A view of
      // another class under any of these ids throws ClassCastException instead of reaching the
      // missing-id path.
      Button tempUpDownIbtClose = (Button) ViewBindings.findChildViewById(rootView, id);
      if (tempUpDownIbtClose == null) {
        break missingId;
      }

      id = AppResourceIds.id.tempUpDown_ibt_down;
      AppCompatImageButton tempUpDownIbtDown = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (tempUpDownIbtDown == null) {
        break missingId;
      }

      id = AppResourceIds.id.tempUpDown_ibt_down_bottom;
      AppCompatImageButton tempUpDownIbtDownBottom = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (tempUpDownIbtDownBottom == null) {
        break missingId;
      }

      id = AppResourceIds.id.tempUpDown_ibt_refresh;
      AppCompatImageButton tempUpDownIbtRefresh = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (tempUpDownIbtRefresh == null) {
        break missingId;
      }

      id = AppResourceIds.id.tempUpDown_ibt_up;
      AppCompatImageButton tempUpDownIbtUp = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (tempUpDownIbtUp == null) {
        break missingId;
      }

      id = AppResourceIds.id.tempUpDown_ibt_up_top;
      AppCompatImageButton tempUpDownIbtUpTop = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (tempUpDownIbtUpTop == null) {
        break missingId;
      }

      LinearLayout linearLayout = (LinearLayout) rootView;
      // Arguments follow constructor order: down, down-bottom, up, up-top, then layout.
      return new TempUpDownBinding((LinearLayout) rootView, tempUpDownIbtDown, tempUpDownIbtDownBottom,
          tempUpDownIbtUp, tempUpDownIbtUpTop, linearLayout);
    }
    // Reached only by break, with id holding the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
