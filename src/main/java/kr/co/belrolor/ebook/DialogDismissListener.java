/*
 * Click handler shared by three dialogs, cast back by kind. Kind 0 sends the picked color to the
 * color dialog's listener and closes it. Kind 1 clears and syncs the download manager, then closes
 * the progress dialog. Other kinds close the share setting dialog.
 */
package kr.co.belrolor.ebook;

import android.view.View;

import kr.co.belrolor.ebook.manager.DownloadManager;

public final class DialogDismissListener implements View.OnClickListener {
   public final int kind;
   /**
    * Kept under a common interface type, so a kind that does not match the stored dialog's class
    * throws ClassCastException on click.
    */
   public final View.OnCreateContextMenuListener listener;

   public DialogDismissListener(View.OnCreateContextMenuListener listener, int kind) {
      this.kind = kind;
      this.listener = listener;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0:
         ColorPickerDialog dialog = (ColorPickerDialog)this.listener;
         dialog.colorListener.goToPage(dialog.selectedColor);
         dialog.dismiss();
         return;
      case 1:
         DownloadManager.clearAll();
         DownloadManager.sync();
         ((DownloadProgressDialog)this.listener).dismiss();
         return;
      default:
         ((ShareImageSettingDialog)this.listener).dismiss();
      }
   }
}
