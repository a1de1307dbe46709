/*
 * Binds the grid_refresh layout, a RelativeLayout root with seven required children, into final
 * fields. inflate builds the tree detached, attaches it only on request, and calls bind. bind
 * looks up the button, header, two progress bars, the AutoFitGridRecyclerView, the
 * SwipeRefreshBase and the empty-state text in that order. It throws a NullPointerException naming
 * the first missing id, or else casts the root and constructs the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.ebook.ui.view.AutoFitGridRecyclerView;
import kr.co.belrolor.lib.widget.SwipeRefreshBase;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class GridRefreshBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final AppCompatButton button;

  public final LinearLayoutCompat header;

  /**
   * progress and loadingBar share the ProgressBar type, so only their ids keep them apart in bind
   * and in the constructor call.
   */
  public final ProgressBar progress;

  public final ProgressBar loadingBar;

  public final AutoFitGridRecyclerView grid;

  public final SwipeRefreshBase refresh;

  public final AppCompatTextView emptyText;

  public GridRefreshBinding(RelativeLayout rootView, AppCompatButton button,
      LinearLayoutCompat header, ProgressBar progress,
      ProgressBar loadingBar, AutoFitGridRecyclerView grid,
      SwipeRefreshBase refresh, AppCompatTextView emptyText) {
    this.rootView = rootView;
    this.button = button;
    this.header = header;
    this.progress = progress;
    this.loadingBar = loadingBar;
    this.grid = grid;
    this.refresh = refresh;
    this.emptyText = emptyText;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static GridRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridRefreshBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false; parent only supplies layout params until the explicit
    // addView, which needs parent non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.grid_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridRefreshBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup first stores its id so that a break leaves the failing id for the error message.
    // Only the first missing view is reported.
    missingId: {
      id = R.id.button;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayoutCompat header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.loading_bar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.grid;
      AutoFitGridRecyclerView grid = ViewBindings.findChildViewById(rootView, id);
      if (grid == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshBase refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.empty_text;
      AppCompatTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }
      // All seven children were found by this point. The root cast throws ClassCastException if
      // the layout's root is not a RelativeLayout.
      return new GridRefreshBinding((RelativeLayout) rootView, button, header, progress, loadingBar, grid, refresh, emptyText);
    }
    // Turns the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
