/*
 * Inflates the messagebox_edittext layout and binds its check box, edit text and label into a
 * holder rooted at the layout's LinearLayout. The check box and the label are stored as passCheck
 * and passHint. Both inflate overloads go through bind, which throws naming the first required id
 * it cannot find.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class EditTextBinding implements ViewBinding {
    public final LinearLayout root;

    public final AppCompatEditText editText;

    /** The password dialog's show-password box and its hint line. */
    public final AppCompatCheckBox passCheck;

    public final TextView passHint;

    /**
     * Parameter order differs from field order: checkBox comes before editText, and label is
     * stored in passHint. Callers must pass views in this parameter order.
     */
    public EditTextBinding(LinearLayout _root, AppCompatCheckBox checkBox,
            AppCompatEditText editText, TextView label) {
        this.root = _root;
        this.editText = editText;
        this.passCheck = checkBox;
        this.passHint = label;
    }

    @Override
    public final View getRoot() {
        return root;
    }

  @NonNull
  public static EditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true; the view is added afterwards so
    // that bind receives the layout's own root. A null parent with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.messagebox_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run in the order check box, edit text, label, and the first null skips the rest.
      id = R.id.check_box;
      AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.edit_text;
      AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }
      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new EditTextBinding((LinearLayout) rootView, checkBox, editText, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
