package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/**
 * Two EditIconsBinding items and a ButtonRowBinding are nested here, so one binding reaches the
 * views of three included layouts.
 */
public final class SplitPanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditIconsBinding leftItem;

  @NonNull
  public final EditIconsBinding rightItem;

  @NonNull
  public final FrameLayout leftContainer;

  @NonNull
  public final FrameLayout rightContainer;

  @NonNull
  public final ButtonRowBinding buttonBar;

  /**
   * Pass separate EditIconsBinding instances for left and right. The same one passed twice would
   * make both fields share views.
   */
  public SplitPanelBinding(@NonNull LinearLayout rootView, @NonNull EditIconsBinding leftItem,
      @NonNull EditIconsBinding rightItem, @NonNull FrameLayout leftContainer,
      @NonNull FrameLayout rightContainer, @NonNull ButtonRowBinding buttonBar) {
    this.rootView = rootView;
    this.leftItem = leftItem;
    this.rightItem = rightItem;
    this.leftContainer = leftContainer;
    this.rightContainer = rightContainer;
    this.buttonBar = buttonBar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
