/*
 * Adapts one of four MainActivity static handlers to a Kotlin Function1. The handler is chosen by
 * the type code fixed at construction, and each call forwards the argument together with the
 * stored activity.
 */
package kr.co.belrolor.ebook;

import kr.co.belrolor.ebook.data.remote.model.noti.MaintenanceNotice;

public final class MainActivityCallback implements kotlin.jvm.functions.Function1<Object, Object> {
   public final int type;
   public final MainActivity activity;

   public MainActivityCallback(MainActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object value) {
      // 콜백 종류에 따라 MainActivity의 처리 함수로 전달
      switch (this.type) {
         case 0:
            return MainActivity.onIntResult(this.activity, (Integer) value);
         case 1:
            return MainActivity.onBooleanResult(this.activity, (Boolean) value);
         case 2:
            return MainActivity.onBooleanState(this.activity, (Boolean) value);
         default:
            // Any type other than 0, 1 or 2 lands here; the value must then be a
            // MaintenanceNotice, or the cast throws ClassCastException.
            return MainActivity.onMaintenanceNotice(this.activity, (MaintenanceNotice) value);
      }
   }
}
