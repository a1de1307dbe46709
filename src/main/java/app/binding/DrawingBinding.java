package app.binding;

import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.ebook.cpviewer.postit.DrawingView;

/**
 * Keeps the root, the DrawingView and the bottom bar as final references.
 */
public final class DrawingBinding implements ViewBinding {

  public final ConstraintLayout root;

  public final ConstraintLayout bottomBar;

  public final DrawingView drawingView;

  /**
   * Arguments are positional, and both root and bottomBar are ConstraintLayouts; keep this order
   * in step with every caller.
   */
  public DrawingBinding(
          ConstraintLayout root,
          AppCompatImageButton bottomLeft,
          DrawingView drawingView,
          ConstraintLayout bottomBar,
          SeekBar progressBar) {
    this.root = root;
    this.drawingView = drawingView;
    this.bottomBar = bottomBar;
  }

  @Override
  public View getRoot() {
    return root;
  }


}
