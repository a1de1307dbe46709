/*
 * Binds the list_panel layout into six fields: the LinearLayoutCompat root, a button, a FullHead
 * header, a footer LinearLayoutCompat, a progress bar and a RecyclerView. inflate creates the tree
 * without attaching, optionally adds it to the parent, then calls bind. bind fetches the five
 * children by id in field order, then either throws a NullPointerException naming the first one
 * absent or builds the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.lib.widget.FullHead;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class ListPanelBinding implements ViewBinding {

    public final LinearLayoutCompat container;

    public final AppCompatButton button;

    public final FullHead header;

    public final LinearLayoutCompat footerLayout;

    public final ProgressBar progressBar;

    public final RecyclerView itemList;

    /**
     * container and footerLayout share the LinearLayoutCompat type, so passing them in swapped
     * positions compiles. bind keeps them apart by taking container from the cast root and
     * footerLayout from its id.
     */
    public ListPanelBinding(final LinearLayoutCompat container, final AppCompatButton button,
                            final FullHead header, final LinearLayoutCompat footerLayout,
                            final ProgressBar progressBar, final RecyclerView itemList) {
        this.container = container;
        this.button = button;
        this.header = header;
        this.footerLayout = footerLayout;
        this.progressBar = progressBar;
        this.itemList = itemList;
    }

    @Override
    public View getRoot() {
        return container;
    }

  @NonNull
  public static ListPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the panel's own root, which bind
    // needs. addView below does the attaching.
    View root = inflater.inflate(R.layout.list_panel, parent, false);
    // Needs a non-null parent when true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPanelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The lookup order, button first and item_list last, only decides which absent id is
      // reported when several are missing.
      id = R.id.button;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.header;
      FullHead header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayoutCompat footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.item_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }
      return new ListPanelBinding((LinearLayoutCompat) rootView, button, header, footerLayout, progressBar, itemList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
