/*
 * Holds a root FrameLayout and an inner content FrameLayout, both passed in by the caller; getRoot
 * returns the outer one.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FrameBinding implements ViewBinding {

  public final FrameLayout contentFrame;

  public final FrameLayout root;

  public FrameBinding(
          FrameLayout root,
          FrameLayout contentFrame) {
    this.root = root;
    this.contentFrame = contentFrame;
  }

  @Override
  public View getRoot() {
    return root;
  }


  }
