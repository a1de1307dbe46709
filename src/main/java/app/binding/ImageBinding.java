/*
 * Pairs a root FrameLayout with the single ImageView it holds; both come from the caller, and
 * getRoot returns the frame.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

public final class ImageBinding implements ViewBinding {
  public final FrameLayout root;

  public final ImageView imageView;

  public ImageBinding(
      FrameLayout root,
      ImageView imageView) {
    this.root = root;
    this.imageView = imageView;
  }

  @Override
  public View getRoot() {
    return root;
  }


}
