/*
 * Builds the binding for the two_row_text layout: a LinearLayout root, an inner LinearLayout and
 * two text views. Either inflate overload inflates without attaching, adds the root to parent when
 * asked, then calls bind. bind resolves inner_layout, first_text and second_text in that order and
 * throws NullPointerException naming the first one not found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class TwoRowTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout innerLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  public TwoRowTextBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout innerLayout,
      @NonNull TextView firstText, @NonNull TextView secondText) {
    this.rootView = rootView;
    this.innerLayout = innerLayout;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false.
   */
  @NonNull
  public static TwoRowTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoRowTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The third argument stays false even when attaching, so inflate returns the layout root
    // rather than parent, and bind receives the right view.
    View root = inflater.inflate(R.layout.two_row_text, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If first_text and second_text are both missing, the message names first_text, the earlier
   * lookup.
   */
  @NonNull
  public static TwoRowTextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.inner_layout;
      LinearLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerLayout == null) {
        break missingId;
      }

      id = R.id.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }
      // The root is cast to LinearLayout, so another root type throws ClassCastException even with
      // all children present.
      return new TwoRowTextBinding((LinearLayout) rootView, innerLayout, firstText, secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
