/*
 * Binds a LinearLayout split panel made of two frames and three nested layouts. bind walks five
 * ids in order. For edit_icons, edit_icons_left and layout_key, it builds the nested binding right
 * after the lookup, so a failure inside a nested layout throws from that nested bind before later
 * ids here are checked. The two EditIconsBinding fields are separate instances, one per included
 * layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class SplitPanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditIconsBinding editIcons;

  @NonNull
  public final EditIconsBinding editIconsLeft;

  @NonNull
  public final FrameLayout frameTop;

  @NonNull
  public final FrameLayout frameLeft;

  @NonNull
  public final ButtonRowBinding layoutKey;

  public SplitPanelBinding(@NonNull LinearLayout rootView, @NonNull EditIconsBinding editIcons,
      @NonNull EditIconsBinding editIconsLeft, @NonNull FrameLayout frameTop,
      @NonNull FrameLayout frameLeft, @NonNull ButtonRowBinding layoutKey) {
    this.rootView = rootView;
    this.editIcons = editIcons;
    this.editIconsLeft = editIconsLeft;
    this.frameTop = frameTop;
    this.frameLeft = frameLeft;
    this.layoutKey = layoutKey;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Order is edit_icons, edit_icons_left, frame_top, frame_left, layout_key. For example, if
   * frame_top is missing and edit_icons also lacks one of its own children, the error comes from
   * EditIconsBinding.bind, since that runs first.
   */
  @NonNull
  public static SplitPanelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.edit_icons;
      View editIcons = ViewBindings.findChildViewById(rootView, id);
      if (editIcons == null) {
        break missingId;
      }
      // Binding at once, before the next id is set, means a nested failure reports the nested
      // layout's id rather than one of this method's ids.
      EditIconsBinding binding_editIcons = EditIconsBinding.bind(editIcons);

      id = R.id.edit_icons_left;
      View editIconsLeft = ViewBindings.findChildViewById(rootView, id);
      if (editIconsLeft == null) {
        break missingId;
      }
      EditIconsBinding binding_editIconsLeft = EditIconsBinding.bind(editIconsLeft);

      id = R.id.frame_top;
      FrameLayout frameTop = ViewBindings.findChildViewById(rootView, id);
      if (frameTop == null) {
        break missingId;
      }

      id = R.id.frame_left;
      FrameLayout frameLeft = ViewBindings.findChildViewById(rootView, id);
      if (frameLeft == null) {
        break missingId;
      }

      id = R.id.layout_key;
      View layoutKey = ViewBindings.findChildViewById(rootView, id);
      if (layoutKey == null) {
        break missingId;
      }
      // ButtonRowBinding.bind casts layoutKey to LinearLayout, so that included layout must have a
      // LinearLayout root.
      ButtonRowBinding binding_layoutKey = ButtonRowBinding.bind(layoutKey);
      return new SplitPanelBinding((LinearLayout) rootView, binding_editIcons, binding_editIconsLeft, frameTop, frameLeft, binding_layoutKey);
    }
    // Only this method's own ids reach here; nested failures throw from the nested bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
