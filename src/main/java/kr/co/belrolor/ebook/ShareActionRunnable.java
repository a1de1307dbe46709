/*
 * Deferred action whose work is chosen by kind. Kinds 0 and 1 both make the share image activity
 * redraw its crop view. Any other kind refreshes the given fragment through MainActivity.
 */
package kr.co.belrolor.ebook;

import androidx.fragment.app.Fragment;

public final class ShareActionRunnable implements Runnable {
   public final int kind;
   /**
    * Holds either the activity or the fragment. If it does not match kind, the cast in run throws
    * ClassCastException.
    */
   public final Object target;

   public ShareActionRunnable(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0: {
         int defaultType = ShareImageActivity.DEFAULT_TYPE;
         ((ShareImageActivity)this.target).updateCropView();
         return;
      }
      case 1: {
         int defaultType = ShareImageActivity.DEFAULT_TYPE;
         ((ShareImageActivity)this.target).updateCropView();
         return;
      }
      default:
         MainActivity.refreshFragment((Fragment)this.target);
      }
   }
}
