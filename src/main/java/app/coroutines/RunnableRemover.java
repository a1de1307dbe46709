/*
 * Cancels a pending post: d() removes the stored runnable's queued callbacks from the holder's
 * handler, using removeCallbacks.
 */
package app.coroutines;

import kotlinx.coroutines.J_2;

public final class RunnableRemover implements J_2 {
   public final DefaultDispatcherHolder dialog;
   public final Runnable runnable;

   public RunnableRemover(DefaultDispatcherHolder dialog, Runnable runnable) {
      this.dialog = dialog;
      this.runnable = runnable;
   }

   @Override
   public final void d() {
      this.dialog.handler.removeCallbacks(this.runnable);
   }
}
