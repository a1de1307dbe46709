/*
 * Background step of image loading for one page. It has the dialog in holder.secondary parse that
 * page's images, and stores them in the page's ReaderCallback slot in holder.primary. It then
 * posts a q1_2 task carrying the results to the dialog's handler.
 */
package app.imageviewer;

import app.render3.ResourceHolder;
import app.sheet.ReaderCallback;

import android.os.Handler;

import com.google.android.gms.measurement.internal.q1_2;

import messaging.ipc.MessengerIpcClient;

public final class ImageLoadRunnable implements Runnable {
   public final ResourceHolder holder;
   public final int index;
   public final boolean flag;

   public ImageLoadRunnable(ResourceHolder holder, int index, boolean flag) {
      this.holder = holder;
      this.index = index;
      this.flag = flag;
   }

   @Override
   public final void run() {
      ResourceHolder holder = this.holder;
      MessengerIpcClient[] images = ((ImageViewerDialog)holder.secondary).parseImages(this.index);
      ReaderCallback[] entries = (ReaderCallback[])holder.primary;
      int index = this.index;
      ReaderCallback entry = entries[index];
      // The slot is flagged as loaded even when parseImages returned null, for example for a page
      // with no img tags.
      entry.flag = true;
      entry.callback = images;
      Handler handler = ((ImageViewerDialog)holder.secondary).handler;
      // onStop sets the dialog's handler to null, so after the dialog stops the results are stored
      // but not posted.
      if (handler != null) {
         handler.post(new q1_2(this, images, false, 11));
      }
   }
}
