/*
 * Holds a ConstraintLayout root and the single WheelView inside it. Only a constructor is shown,
 * and it stores both views without checks.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import kr.co.belrolor.ebook.ui.custom.WheelView;
import androidx.viewbinding.ViewBinding;

public final class WheelPickerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final WheelView wheelView;

  public WheelPickerBinding(@NonNull ConstraintLayout rootView, @NonNull WheelView wheelView) {
    this.rootView = rootView;
    this.wheelView = wheelView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
