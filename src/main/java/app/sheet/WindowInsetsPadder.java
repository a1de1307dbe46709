/*
 * Bottom-sheet callback that re-pads the sheet after layout, after movement and on each state
 * change. While the sheet reaches into the top inset, its top padding keeps the content clear of
 * that inset. The window's light-status-bar setting is switched to suit the sheet background and
 * restored once the sheet moves clear.
 */
package app.sheet;

import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.view.D0_2;
import androidx.core.view.E0_2;
import androidx.core.view.F0_2;
import androidx.core.view.G0_2;

import app.reader.dialog.ViewWindow;

import color.LuminanceUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import shape.ShapeAppearance;

import tint.DrawableTintCompat;

/**
 * Sheet callback that pads a view by the top inset while the view lies under it, and updates the
 * window's bar appearance to match.
 */
public final class WindowInsetsPadder extends SheetInsetsBase {

  public final D0_2 insets;
  /**
   * Null when no background colour could be found; applyInsetPadding then falls back to
   * lightAppearance.
   */
  public final Boolean darkBackground;
  public Window window;

  /** Bar appearance read from the window when it was set. */
  public boolean lightAppearance;

  public WindowInsetsPadder(View view, D0_2 windowInsets) {
    insets = windowInsets;
    ShapeAppearance background = BottomSheetBehavior.B(view).i;
    // Colour sources are tried in order: the shape appearance's tint, then the view's background
    // tint list, then the background drawable's colour state list.
    ColorStateList backgroundTintList = background != null ? background.state.tint : view.getBackgroundTintList();
    if (backgroundTintList != null) {
      darkBackground = LuminanceUtils.isDark(backgroundTintList.getDefaultColor());
    } else {
      ColorStateList tintList = DrawableTintCompat.getColorStateList(view.getBackground());
      Integer defaultColor = tintList != null ? tintList.getDefaultColor() : null;
      if (defaultColor != null) {
        darkBackground = LuminanceUtils.isDark(defaultColor);
      } else {
        darkBackground = null;
      }
    }
  }

  @Override
  public final void onSheetLaidOut(View view) {
    applyInsetPadding(view);
  }

  @Override
  public final void onSheetMoved(View view) {
    applyInsetPadding(view);
  }

  @Override
  public final void onStateChanged(View view, int state) {
    applyInsetPadding(view);
  }

  /**
   * Example with insets.d() of 48: a top of 20 gives a top padding of 28. A top of 100 clears the
   * padding and restores lightAppearance. A top of 0 with d() of 0 or less changes nothing.
   */
  public final void applyInsetPadding(View view) {
    if (view.getTop() < insets.d()) {
      setAppearanceLightStatusBars(darkBackground == null ? lightAppearance : !darkBackground);
      view.setPadding(
          view.getPaddingLeft(),
          insets.d() - view.getTop(),
          view.getPaddingRight(),
          view.getPaddingBottom());
    } else if (view.getTop() != 0) {
      setAppearanceLightStatusBars(lightAppearance);
      view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
    }
  }

  public final void setWindow(Window window) {
    // Setting the same window again skips re-reading it, so a value this class wrote earlier is
    // not taken as the window's own.
    if (this.window != window) {
      this.window = window;
      if (window != null) {
        View decorView = window.getDecorView();
        ViewWindow windowInsetsControllerCompat = new ViewWindow(decorView);
        int sdk = Build.VERSION.SDK_INT;
        // The controller class is picked by SDK level (35 and up, 30 to 34, below 30), the same
        // way setAppearanceLightStatusBars picks it.
        lightAppearance =
            (sdk >= 35
                    ? new G0_2(window, windowInsetsControllerCompat)
                    : sdk >= 30
                        ? new F0_2(window, windowInsetsControllerCompat)
                        : new E0_2(window, windowInsetsControllerCompat))
                .j();
      }
    }
  }

  private void setAppearanceLightStatusBars(boolean appearance) {
    // Bar changes do nothing until setWindow has supplied a window.
    if (window != null) {
      View decorView = window.getDecorView();
      ViewWindow windowInsetsControllerCompat = new ViewWindow(decorView);
      int sdk = Build.VERSION.SDK_INT;
      (sdk >= 35
              ? new G0_2(window, windowInsetsControllerCompat)
              : sdk >= 30
                  ? new F0_2(window, windowInsetsControllerCompat)
                  : new E0_2(window, windowInsetsControllerCompat))
          .m(appearance);
    }
  }
}
