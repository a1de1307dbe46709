/*
 * Binds the progress_list layout: a LinearLayoutCompat root with a FullHead header, a progress
 * bar, a RecyclerView and an AppCompatTextView for the empty case. inflate builds the tree
 * detached, adds it to the parent only when asked, and calls bind. bind checks four ids in order
 * and throws a NullPointerException naming the first absent one.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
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

public final class ProgressListBinding implements ViewBinding {

    public final LinearLayoutCompat container;

    public final FullHead header;

    public final ProgressBar progressBar;

    public final RecyclerView itemList;

    /**
     * emptyText requires an AppCompatTextView in the layout; a plain TextView under empty_text
     * throws ClassCastException in bind.
     */
    public final AppCompatTextView emptyText;

    public ProgressListBinding(final LinearLayoutCompat container, final FullHead header,
                               final ProgressBar progressBar, final RecyclerView itemList,
                               final AppCompatTextView emptyText) {
        this.container = container;
        this.header = header;
        this.progressBar = progressBar;
        this.itemList = itemList;
        this.emptyText = emptyText;
    }

    @Override
    public View getRoot() {
        return container;
    }

  @NonNull
  public static ProgressListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the returned view is the list root, which bind casts. The parent
    // only supplies LayoutParams.
    View root = inflater.inflate(R.layout.progress_list, parent, false);
    // A null parent with attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The lookup order header, progress_bar, item_list, empty_text decides which id is named
      // when several are absent.
      id = R.id.header;
      FullHead header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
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

      id = R.id.empty_text;
      AppCompatTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }
      // rootView must be a LinearLayoutCompat, or this cast throws ClassCastException.
      return new ProgressListBinding((LinearLayoutCompat) rootView, header, progressBar, itemList, emptyText);
    }
    // For example, with only empty_text absent, three lookups pass and the message ends in
    // :id/empty_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
