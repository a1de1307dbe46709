/*
 * Drives the notes dialog's header buttons. Back leaves edit mode when it is active and otherwise
 * closes the dialog. The edit button acts on its current label. While it shows the edit text, a
 * tap enters edit mode and relabels the button for deleting every note. With any other label, a
 * tap asks for confirmation before that whole-list delete.
 */
package app.pelronex;

import android.view.View;
import android.view.ViewGroup;

import kr.co.belrolor.epubreader.AppResources;
import kr.co.belrolor.lib.ui.Alert;
import kr.co.belrolor.lib.widget.MultiDialog;

import app.listeners.DialogActionListener;

public final class NoteDeleteListener implements MultiDialog.OnDialogListener {

  public final PelroNexDialog dialog;

  public NoteDeleteListener (final PelroNexDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onBack() {
    if (this.dialog.isEditing) {
      this.dialog.resetEditMode();
    }
    else {
      this.dialog.dismiss();
    }
  }
  @Override
  public void onEdit() {
    // The mode is read from the button's label text, so the edit and delete-all strings must
    // differ.
    if (this.dialog.editButton.getText().equals(this.dialog.getContext().getString(AppResources.string.al_pelronex_edit_text))) {
      this.dialog.isEditing = true;
      // The label keeps its leading space, and the width changes to wrap content so the longer
      // text fits.
      this.dialog.editButton.setText(" " + PelroNexDialog.getReaderActivity(this.dialog).getString(AppResources.string.al_pelronex_entire_delete_text));
      this.dialog.editButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
      this.dialog.editButton.requestLayout();
      // Shows the edit panel; list rows show delete icons only when getView next binds them with
      // isEditing true.
      this.dialog.findViewById(AppResources.id.al_pelronex_view_edit).setVisibility(View.VISIBLE);
    }
    else {
      // A confirmation goes to DialogActionListener with 4 and this listener; a cancel only
      // dismisses the alert.
      Alert.alert(
              PelroNexDialog.getBookActivity(this.dialog),
              "",
              PelroNexDialog.getTargetActivity(this.dialog).getResources().getString(AppResources.string.al_readers_note_delete_question_all),
              new DialogActionListener(4, this),
              new DismissClickListener()
      );
    }
  }
}
