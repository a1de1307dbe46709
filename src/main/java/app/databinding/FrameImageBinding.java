package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for a frame holding one image; getRoot returns the frame.
 */
public final class FrameImageBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final ImageView image;

  public FrameImageBinding(FrameLayout rootView, ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
