/*
 * Binds the list layout: a LinearLayoutCompat root containing a FullHead header and a
 * RecyclerView. inflate builds the tree detached, adds it to the parent only on request and passes
 * it to bind. bind finds both children by id and throws a NullPointerException naming the first
 * one absent.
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

public final class ListBinding implements ViewBinding {

    public final LinearLayoutCompat container;

    public final FullHead header;

    public final RecyclerView itemList;

    public ListBinding(final LinearLayoutCompat container, final FullHead header,
                       final RecyclerView itemList) {
        this.container = container;
        this.header = header;
        this.itemList = itemList;
    }

    @Override
    public View getRoot() {
        return container;
    }

  @NonNull
  public static ListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout attributes produce no LayoutParams and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams here. Attaching happens below so that
    // bind always receives the list root and not the parent.
    View root = inflater.inflate(R.layout.list, parent, false);
    // attachToParent true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // header is looked up before item_list, so if both are absent the exception names header.
      id = R.id.header;
      FullHead header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.item_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }
      // rootView must be a LinearLayoutCompat, or this cast throws ClassCastException after both
      // lookups succeed.
      return new ListBinding((LinearLayoutCompat) rootView, header, itemList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
