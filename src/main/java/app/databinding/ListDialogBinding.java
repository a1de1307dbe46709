/*
 * Binds the list_dialog layout, a LinearLayout root holding a confirm button, a DialogHead and a
 * RecyclerView, into final fields. inflate creates the tree detached, adds it to the parent only
 * when asked, and passes it to bind. bind resolves the three children in that order and throws a
 * NullPointerException naming the first missing id. When all are present, it casts the root and
 * builds the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.lib.widget.DialogHead;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class ListDialogBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final AppCompatButton confirmButton;

  public final DialogHead dialogHead;

  public final RecyclerView list;

  public ListDialogBinding(LinearLayout rootView,
      AppCompatButton confirmButton, DialogHead dialogHead,
      RecyclerView list) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.dialogHead = dialogHead;
    this.list = list;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here, so attaching happens only through addView below, which requires
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so the id left after a break is the one that returned null.
    missingId: {
      id = R.id.confirm_button;
      AppCompatButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.dialog_head;
      DialogHead dialogHead = ViewBindings.findChildViewById(rootView, id);
      if (dialogHead == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }
      // Reached only after all three children were found. A root that is not a LinearLayout makes
      // this cast throw.
      return new ListDialogBinding((LinearLayout) rootView, confirmButton, dialogHead, list);
    }
    // Formats the missing view's resource name into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
