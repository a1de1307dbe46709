/*
 * Connects the memo dialog's two actions to its text field. Back hides the keyboard, passes the
 * text to the dialog's listener and closes the dialog. Edit hides the keyboard and closes the
 * dialog without saving anything.
 */
package app.pelronex;

import app.ui.binding.SearchBarBinding;

import kr.co.belrolor.lib.ui.ALToast;
import kr.co.belrolor.lib.widget.MultiDialog;

import app.background.CommonUtils;

public final class EditNoteListener implements MultiDialog.OnDialogListener {

  public final AnnotationMemoDialog dialog;
  public final SearchBarBinding binding;

  public EditNoteListener(final AnnotationMemoDialog dialog, final SearchBarBinding binding) {
    this.dialog = dialog;
    this.binding = binding;
  }

  @Override
  public void onBack() {
    // The keyboard is hidden only when some view in the dialog has focus.
    if (this.dialog.getCurrentFocus() != null) {
      CommonUtils.hideKeyboard(this.dialog.getActivity(), this.binding.searchEdit);
    }
    // When no listener is set, back neither saves nor closes the dialog.
    if (this.dialog.listener != null) {
      // In mode 1 an empty field blocks saving: a short toast appears and the dialog stays open.
      // Every other mode saves the text even when it is empty.
      if (this.dialog.mode == 1 &&
          String.valueOf(this.binding.searchEdit.getText()).length() == 0) {
        ALToast.shortMSG(this.dialog.getContext(), "신고내용 필요합니다.");
      }
      else {
        this.dialog.listener.onSave(String.valueOf(this.binding.searchEdit.getText()));
        this.dialog.dismiss();
      }
    }
  }
  @Override
  public void onEdit() {
    if (this.dialog.getCurrentFocus() != null) {
      CommonUtils.hideKeyboard(this.dialog.getActivity(), this.binding.searchEdit);
    }
    this.dialog.dismiss();
  }
}
