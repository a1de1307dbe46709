package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class DoubleImageBinding implements ViewBinding {
  public final @NonNull ImageView leftImage;

  public final @NonNull ImageView rightImage;

  public final @NonNull FrameLayout rootView;

  /**
   * leftImage and rightImage share the ImageView type. Passing them swapped compiles and binds
   * each field to the other view.
   */
  public DoubleImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView leftImage,
      @NonNull ImageView rightImage) {
    this.rootView = rootView;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
