/*
 * Connects MultiDialog's listener events to an ImageViewerDialog: a back event dismisses the
 * dialog, and an edit event is ignored.
 */
package app.imageviewer;

import kr.co.belrolor.lib.widget.MultiDialog;

public final class DismissOnBackListener implements MultiDialog.OnDialogListener {
   public final ImageViewerDialog dialog;

   public DismissOnBackListener(ImageViewerDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onBack() {
      this.dialog.dismiss();
   }

   @Override
   public final void onEdit() {
   }
}
