/*
 * Binds a dialog made of a DialogHead header and a RecyclerView in a FrameLayout root, inflated
 * from recycler_dialog. bind needs both children and otherwise throws a NullPointerException
 * naming the first missing id.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.lib.widget.DialogHead;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class RecyclerDialogBinding implements ViewBinding {
   public final FrameLayout rootView;
   public final RecyclerView itemList;
   public final DialogHead dialogHead;

   public RecyclerDialogBinding(FrameLayout rootView, RecyclerView itemList, DialogHead dialogHead) {
      this.rootView = rootView;
      this.itemList = itemList;
      this.dialogHead = dialogHead;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }

  @NonNull
  public static RecyclerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation returns the recycler_dialog root itself for bind; attaching with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.recycler_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // item_list is searched before dialog_head, so when both are absent the message names
    // item_list only.
    missingId: {
      id = R.id.item_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.dialog_head;
      DialogHead dialogHead = ViewBindings.findChildViewById(rootView, id);
      if (dialogHead == null) {
        break missingId;
      }
      // The root must be a FrameLayout for this cast.
      return new RecyclerDialogBinding((FrameLayout) rootView, itemList, dialogHead);
    }
    // Names the missing child in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
