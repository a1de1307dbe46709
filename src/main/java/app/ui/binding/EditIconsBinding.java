/*
 * Binds a LinearLayout holding four ImageViews and an instruction TextView, with ids taken from
 * AppResourceIds rather than R. bind checks six ids in order and either returns a full binding or
 * throws NullPointerException naming the first absent one. SplitPanelBinding calls it twice, once
 * for each of its two icon layouts, so one missing child in either layout fails that outer bind as
 * well.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import kr.co.belrolor.ebook.ui2.AppResourceIds;
import androidx.viewbinding.ViewBinding;

public final class EditIconsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * editIcon1 to editIcon4 come from appLock_img_edit1 to appLock_img_edit4, in the same order.
   */
  @NonNull
  public final ImageView editIcon1;

  @NonNull
  public final ImageView editIcon2;

  @NonNull
  public final ImageView editIcon3;

  @NonNull
  public final ImageView editIcon4;

  @NonNull
  public final TextView inputInstruction;

  /**
   * Stores the passed views as given. inputInstruction is last in both the parameters and the
   * fields.
   */
  public EditIconsBinding(@NonNull LinearLayout rootView, @NonNull ImageView editIcon1,
      @NonNull ImageView editIcon2, @NonNull ImageView editIcon3, @NonNull ImageView editIcon4,
      @NonNull TextView inputInstruction) {
    this.rootView = rootView;
    this.editIcon1 = editIcon1;
    this.editIcon2 = editIcon2;
    this.editIcon3 = editIcon3;
    this.editIcon4 = editIcon4;
    this.inputInstruction = inputInstruction;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Builds the binding from an already inflated view. If findChildViewById returns null for any id below, this
   * throws NullPointerException naming the first such id.
   */
  @NonNull
  public static EditIconsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error can name the missing one.
    int id;
    // Each step sets id before calling findChildViewById, so a break leaves id on the failing step.
    missingId: {
      id = AppResourceIds.id.appLock_img_edit1;
      // The explicit cast means a view of another class under this id throws ClassCastException
      // here instead of taking the missing-id path.
      ImageView editIcon1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (editIcon1 == null) {
        break missingId;
      }

      id = AppResourceIds.id.appLock_img_edit2;
      ImageView editIcon2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (editIcon2 == null) {
        break missingId;
      }

      id = AppResourceIds.id.appLock_img_edit3;
      ImageView editIcon3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (editIcon3 == null) {
        break missingId;
      }

      id = AppResourceIds.id.appLock_img_edit4;
      ImageView editIcon4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (editIcon4 == null) {
        break missingId;
      }

      id = AppResourceIds.id.appLock_tx_inputInstruction;
      TextView inputInstruction = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (inputInstruction == null) {
        break missingId;
      }

      id = AppResourceIds.id.appLock_tx_title;
      TextView appLockTxTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appLockTxTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast, even with every
      // child present.
      return new EditIconsBinding((LinearLayout) rootView, editIcon1, editIcon2, editIcon3, editIcon4,
          inputInstruction);
    }
    // getResourceName turns the numeric id into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
