/*
 * Carries a delayed call whose argument types depend on mode. Mode 0 asks the activity's bookCtrl
 * for a page number by XPath, with a ReaderTask built from index and the dialog runnable. Any
 * other mode forwards a load-start event to a Media3 MediaSourceEventListener.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.util.Pair
import app.dispatch.ReaderTask

class DeferredCallTask(val owner: Any?, val args: Any?, val callback: Any?, val extra: Any?, val index: Int, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                (owner as ReadONBookRenderActivity).bookCtrl.getPageNumberByXPath(args as String?, callback as String?, ReaderTask(index, 2, extra as ServerSyncDialogRunnable?))
            }

            else -> {
                val listener = owner as androidx.media3.exoplayer.source.MediaSourceEventListener
                // args must be an android.util.Pair of the window index and a MediaPeriodId, or
                // the casts throw.
                val pair = args as Pair<*, *>
                listener.onLoadStarted(
                    pair.first as Int,
                    pair.second as androidx.media3.exoplayer.source.MediaSource.MediaPeriodId?,
                    callback as androidx.media3.exoplayer.source.LoadEventInfo,
                    extra as androidx.media3.exoplayer.source.MediaLoadData,
                )
            }
        }
    }
}
