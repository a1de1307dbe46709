package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;

/**
 * Pairs a FrameLayout root with one LinearLayoutCompat. getRoot returns the frame, not
 * contentLayout.
 */
public final class ContainerBinding implements ViewBinding {
  public final @NonNull LinearLayoutCompat contentLayout;

  public final @NonNull FrameLayout rootView;

  public ContainerBinding(@NonNull FrameLayout rootView, @NonNull LinearLayoutCompat contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
