/*
 * Inflates the radio_grid layout and binds its close button and RadioGridGroup into a holder whose
 * root is the layout's CoordinatorLayout. Both inflate overloads end in bind, which throws naming
 * the first id it cannot find.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.lib.widget.RadioGridGroup;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class RadioGridBinding implements ViewBinding {
    public final CoordinatorLayout root;

    public final AppCompatImageButton closeButton;

    public final RadioGridGroup radioGrid;

    public RadioGridBinding(CoordinatorLayout _root,
            AppCompatImageButton closeButton, RadioGridGroup radioGrid) {
        this.root = _root;
        this.closeButton = closeButton;
        this.radioGrid = radioGrid;
    }

    @Override
    public final View getRoot() {
        return root;
    }

  @NonNull
  public static RadioGridBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without parent layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it. The
    // returned binding still wraps this layout's root, not the parent.
    View root = inflater.inflate(R.layout.radio_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioGridBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The close button is checked first, so if both views are missing the message names
      // close_button.
      id = R.id.close_button;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.radio_grid;
      RadioGridGroup radioGrid = ViewBindings.findChildViewById(rootView, id);
      if (radioGrid == null) {
        break missingId;
      }
      // The root must be a CoordinatorLayout or this cast throws ClassCastException.
      return new RadioGridBinding((CoordinatorLayout) rootView, closeButton, radioGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
