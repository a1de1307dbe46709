package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import app.viewbinding.FragmentBinding;

/**
 * Both views are FrameLayouts. The root comes first in the constructor, and swapping the two still
 * compiles.
 */
public final class FrameBinding implements FragmentBinding {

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
