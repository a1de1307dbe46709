/*
 * Binds the drawing overlay layout view_pdf_postit: a ConstraintLayout holding a DrawingView, a
 * bottom bar, a close button and a SeekBar. bind looks up each child by ID and throws if any is
 * absent, so every field of a returned binding is non-null.
 */
package app.binding;

import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.ebook.cpviewer.postit.DrawingView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class DrawingBinding implements ViewBinding {

  public final ConstraintLayout root;

  public final ConstraintLayout bottomBar;

  public final DrawingView drawingView;

  public final AppCompatImageButton closeBtn;

  public final SeekBar seekBar;

  /**
   * Parameter names follow the layout IDs: bottomLeft is stored as closeBtn and progressBar as
   * seekBar.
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
    this.closeBtn = bottomLeft;
    this.seekBar = progressBar;
  }

  @Override
  public View getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root gets no layout params generated from a parent.
   */
  @NonNull
  public static DrawingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates against parent so its layout params apply, but never attaches here. The addView
    // below does the attaching, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_pdf_postit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step sets id before its lookup, so breaking out of this block leaves id naming the
    // first missing view. Lookups run bottom_left, drawing_view, bottom_bar, progress_bar; with
    // drawing_view and bottom_bar both absent, the error names drawing_view.
    missingId: {
      id = R.id.bottom_left;
      AppCompatImageButton bottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeft == null) {
        break missingId;
      }

      id = R.id.drawing_view;
      DrawingView drawingView = ViewBindings.findChildViewById(rootView, id);
      if (drawingView == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      ConstraintLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      SeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // The root is cast to ConstraintLayout, so binding a view of another type throws
      // ClassCastException.
      return new DrawingBinding((ConstraintLayout) rootView, bottomLeft, drawingView, bottomBar, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
