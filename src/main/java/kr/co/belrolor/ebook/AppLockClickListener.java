/*
 * Handles two kinds of click on the app lock screen, chosen by kind: kind 0 deletes the last
 * entered item and redraws the dots, and any other kind closes the activity.
 */
package kr.co.belrolor.ebook;

import android.view.View;

public final class AppLockClickListener implements View.OnClickListener {
   public final int kind;
   public final AppLockActivity activity;

   public AppLockClickListener(AppLockActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      AppLockActivity activity = this.activity;
      switch(this.kind) {
      case 0: {
         int defaultType = AppLockActivity.DEFAULT_TYPE;
         // The size check means a click on an empty entry does nothing, instead of asking the list
         // to remove index -1, which would throw.
         if (activity.getEditStrings().size() > 0) {
            activity.getEditStrings().remove(activity.getEditStrings().size() - 1);
            activity.updateDots();
         }

         return;
      }
      default: {
         int defaultType = AppLockActivity.DEFAULT_TYPE;
         activity.finish();
         return;
      }
      }
   }
}
