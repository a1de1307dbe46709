/*
 * Inflates the dlg_sync_and_progress layout and holds its cancel button, two progress bars and two
 * text views. inflate is the only factory shown. It inflates with no parent, looks up five ids in
 * order, and either returns a binding with every field set or throws NullPointerException naming
 * the first id not found. Nothing is attached to a parent, so the caller decides where getRoot
 * goes.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import kr.co.belrolor.ebook.ui2.AppResourceIds;
import androidx.viewbinding.ViewBinding;

public final class SyncProgressDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton cancelButton;

  /**
   * downloadProgress and loadingProgress are two separate ProgressBar instances, taken from
   * progress_down and progress_loading respectively.
   */
  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  public SyncProgressDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton cancelButton, @NonNull ProgressBar downloadProgress,
      @NonNull ProgressBar loadingProgress, @NonNull TextView messageText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.downloadProgress = downloadProgress;
    this.loadingProgress = loadingProgress;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Inflating with a null parent means layout_* attributes on the layout's root are not turned
   * into layout params.
   */
  @NonNull
  public static SyncProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(AppResourceIds.layout.dlg_sync_and_progress, null, false);
    // id keeps the last looked-up view so the error can name the missing one.
    int id;
    // id is set before each findChildViewById call, so the thrown message names the first id that gave null.
    missingId: {
      id = AppResourceIds.id.btn_cancel;
      // The explicit cast throws ClassCastException if btn_cancel is some other view class,
      // bypassing the missing-id message.
      AppCompatButton cancelButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = AppResourceIds.id.progress_down;
      ProgressBar downloadProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = AppResourceIds.id.progress_loading;
      ProgressBar loadingProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = AppResourceIds.id.text_msg;
      TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = AppResourceIds.id.text_title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat, so a root of another class throws
      // ClassCastException.
      return new SyncProgressDialogBinding((LinearLayoutCompat) rootView, cancelButton,
          downloadProgress, loadingProgress, messageText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
