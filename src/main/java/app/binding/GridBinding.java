/*
 * Inflates popup_eraser_setting and binds its two required children, layout and night_group, to
 * gridLayout and radioGroup. Both inflate overloads end in bind, which throws if either child is
 * absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import kr.co.belrolor.lib.widget.RadioGridGroup;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class GridBinding implements ViewBinding {
    public final LinearLayout root;

    public final RadioGridGroup radioGroup;
    public final LinearLayout gridLayout;

    /**
     * Takes gridLayout before radioGroup, the reverse of the field order.
     */
    public GridBinding(final LinearLayout root, final LinearLayout gridLayout,
            final RadioGridGroup radioGroup) {
        this.root = root;
        this.gridLayout = gridLayout;
        this.radioGroup = radioGroup;
    }

    @Override
    public final View getRoot() {
        return root;
    }

  @NonNull
  public static GridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated detached, so the returned view is the layout root. When
    // attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.popup_eraser_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the id before searching. Breaking out therefore leaves id holding the first
    // missing view, and a full pass returns before the throw. For example, with layout present but
    // night_group absent, the message names night_group.
    missingId: {
      id = R.id.layout;
      // The generic lookup is assigned to LinearLayout, so a different view type under this id
      // fails here with ClassCastException.
      LinearLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.night_group;
      RadioGridGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }
      return new GridBinding((LinearLayout) rootView, gridLayout, radioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
