/*
 * Binds a layout whose FrameLayout root wraps a single LinearLayoutCompat. inflate inflates
 * default_cover and passes the root to bind. bind looks up content_layout and builds the binding,
 * or throws a NullPointerException naming that id.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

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

  @NonNull
  public static ContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout inflated is default_cover; with attachToRoot false the returned view is that
    // layout's root, never parent.
    View root = inflater.inflate(R.layout.default_cover, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.content_layout;
      LinearLayoutCompat contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      // A root that is not a FrameLayout fails this cast with ClassCastException, after the child
      // lookup has already succeeded.
      return new ContainerBinding((FrameLayout) rootView, contentLayout);
    }
    // Resolves the failed id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
