/*
 * Binds the full_head_list layout, a LinearLayoutCompat root holding a FullHead header and a
 * RecyclerView, into final fields. inflate builds the tree detached, adds it to the parent only
 * when asked, and calls bind. bind finds the head first and the list second. It throws a
 * NullPointerException naming the first id it cannot find, or else casts the root and constructs
 * the binding.
 */
package app.databinding;

import android.view.View;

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

public final class FullHeadListBinding implements ViewBinding {
  public final LinearLayoutCompat rootView;

  public final FullHead head;

  public final RecyclerView list;

  public FullHeadListBinding(LinearLayoutCompat rootView, FullHead head,
      RecyclerView list) {
    this.rootView = rootView;
    this.head = head;
    this.list = list;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FullHeadListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullHeadListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Never attached during inflation. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.full_head_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullHeadListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the most recent lookup's id, so a break reports the view that was missing.
    missingId: {
      id = R.id.head;
      FullHead head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }
      // Reached only when both children exist. The root must be a LinearLayoutCompat or the cast
      // throws.
      return new FullHeadListBinding((LinearLayoutCompat) rootView, head, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
