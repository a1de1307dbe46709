package kr.co.belrolor.ebook;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import kr.co.belrolor.lib.widget.MultiDialog;
import kr.co.belrolor.lib.widget.SettingItemK;

/**
 * One listener class serves several views, chosen by kind. Kind 2 moves focus to the clicked view,
 * kind 8 goes to MultiDialog, and unlisted kinds go to SettingItemK.
 */
public final class ViewClickHandler implements View.OnClickListener, View.OnTouchListener {
   public final int kind;

   public ViewClickHandler(int kind) {
      this.kind = kind;
   }

   /**
    * The fragment (the TTS settings dialog) is not stored. This form always uses kind 6, which
    * returns without acting.
    */
   public ViewClickHandler(DialogFragment fragment) {
      this.kind = 6;
   }

   private final void consumeClick(View v) {
   }

   private final void skipClick(View v) {
   }

   /** As a touch listener (the viewer settings' opaque covers, kind 0) it takes every touch, so the controls beneath get none. */
   @Override
   public final boolean onTouch(View v, MotionEvent event) {
      return true;
   }

   @Override
   public final void onClick(View v) {
      switch(this.kind) {
      case 0: {
         return;
      }
      case 1:
         break;
      case 2:
         v.requestFocus();
         break;
      case 3: {
         return;
      }
      case 4: {
         return;
      }
      case 5: {
         return;
      }
      case 7: {
      }
      // falls through
      case 6:
         return;
      case 8:
         MultiDialog.onViewClicked(v);
         return;
      default:
         SettingItemK.onViewClicked(v);
         return;
      }

   }
}
