package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for an image item: a ConstraintLayout root holding one AppCompatImageView. getRoot
 * returns the root, not the image.
 */
public final class ImageItemBinding implements ViewBinding {
  public final @NonNull AppCompatImageView imageView;

  public final @NonNull ConstraintLayout rootView;

  public ImageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
