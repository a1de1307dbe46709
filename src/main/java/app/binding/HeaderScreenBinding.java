/*
 * Inflates dialogfragment_reader_note, a FrameLayout holding a ButtonHeader, a button, a
 * LinearLayout, a progress bar, a RecyclerView and an empty-state text. bind checks the six ids in
 * a fixed order and builds the binding only when all are found. The first absent id ends the
 * search and is named in the thrown NullPointerException.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kr.co.belrolor.lib.widget.ButtonHeader;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class HeaderScreenBinding implements ViewBinding {
    public final FrameLayout root;

    public final ButtonHeader header;
    public final Button button;
    public final TextView emptyText;
    public final RecyclerView recyclerView;
    public final LinearLayout layout;
    public final ProgressBar progressBar;

    /**
     * The argument order differs from the field order: layout and progressBar come before
     * recyclerView and emptyText.
     */
    public HeaderScreenBinding(final FrameLayout root, final ButtonHeader header, final Button button,
            final LinearLayout layout, final ProgressBar progressBar, final RecyclerView recyclerView,
            final TextView emptyText) {
        this.root = root;
        this.header = header;
        this.button = button;
        this.layout = layout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

    @Override
    public final View getRoot() {
        return root;
    }

  @NonNull
  public static HeaderScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params are applied to the root and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is applied by hand after a detached inflate, which keeps root as the inflated
    // FrameLayout for bind. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.dialogfragment_reader_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups search the root's children and their descendants in child order, never the root
    // itself. For example, with both button and recycler_view missing, the break at button stops
    // the scan, so only button is reported.
    missingId: {
      id = R.id.header;
      ButtonHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }
      // The root is cast to FrameLayout; any other root type throws ClassCastException.
      return new HeaderScreenBinding((FrameLayout) rootView, header, button, layout, progressBar, recyclerView, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
