package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/**
 * Binding with a nested LinearLayout and two text views under a LinearLayout root.
 */
public final class TwoRowTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout innerLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  /**
   * rootView and innerLayout share a type, as do firstText and secondText, so argument order alone
   * keeps them apart.
   */
  public TwoRowTextBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout innerLayout,
      @NonNull TextView firstText, @NonNull TextView secondText) {
    this.rootView = rootView;
    this.innerLayout = innerLayout;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
