/*
 * Records frame durations for one activity and reduces them to total, slow and frozen frame
 * counts. start() creates the background HandlerThread and Handler once, keeping them in static
 * fields of MessengerIpcClient, and allocates a SparseIntArray histogram for each metric index
 * whose bit is set in trackingFlags. It then registers the client's listener on the activity
 * window and adds the activity to the client's list. snapshot() reads histogram 0 and returns an
 * empty d_2 until start() has run and that histogram exists.
 */
package app.framemetrics;

import framelisteners.FrameMetricsListener;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseIntArray;

import com.google.firebase.perf.util.d_2;

import messaging.ipc.MessengerIpcClient;

import items.CollectionItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import app.subtitle.PerfLogger;
import perfstats.FrameStats;

/** An Aggregator used to measure frame metrics (i.e. frame rate and slow/frozen frames). */
public final class FrameMetricsRecorder {

  public static final PerfLogger logger = PerfLogger.getInstance();

  public final Activity activity;
  /**
   * Holds the frame-metrics client in its value field; start() and snapshot() both cast it to
   * MessengerIpcClient and cast its metrics to SparseIntArray[].
   */
  public final CollectionItem aggregator;
  public final HashMap metricsMap;
  /**
   * Set to true at the end of start(); while it is false, snapshot() returns an empty result.
   */
  public boolean recording;

  public FrameMetricsRecorder(Activity activity) {
    this.aggregator = new CollectionItem(2);
    this.metricsMap = new HashMap<>();
    this.recording = false;

    this.activity = activity;
  }
  public d_2 snapshot() {
    if (!recording) {
      logger.warnNotRecording();
      return new d_2();
    }

    // Histogram 0 is keyed by frame time, and each value is the number of frames that took that
    // long.
    SparseIntArray[] framesArray = (SparseIntArray[]) ((MessengerIpcClient) aggregator.value).metrics;

    SparseIntArray frames = framesArray[0];
    // If histogram 0 was never allocated because bit 0 is not in trackingFlags, the same warning
    // is logged as when not recording.
    if (frames == null) {
      logger.warnNotRecording();
      return new d_2();
    }

    int totalFrames = 0;
    int slowFrames = 0;
    int frozenFrames = 0;

    for (int i = 0; i < frames.size(); i++) {
      int frameTime = frames.keyAt(i);
      int numFrames = frames.valueAt(i);

      totalFrames += numFrames;
      // Both tests run for every key, so a frozen frame also counts as slow: key 800 with 3 frames
      // adds 3 to total, slow and frozen, key 20 with 5 frames adds 5 to total and slow, and key
      // 16 adds only to total.
      if (frameTime > 700) {
        frozenFrames += numFrames;
      }
      if (frameTime > 16) {
        slowFrames += numFrames;
      }
    }

    return new d_2(new FrameStats(totalFrames, slowFrames, frozenFrames));
  }
  public void start() {
    if (recording) {
      logger.warn(
          "FrameMetricsAggregator is already recording %s", activity.getClass().getSimpleName());
      return;
    }
    MessengerIpcClient client = (MessengerIpcClient) aggregator.value;
    // The frame metrics callbacks are delivered on one shared background thread.
    if (MessengerIpcClient.handlerThread == null) {
      (MessengerIpcClient.handlerThread = new HandlerThread("FrameMetricsAggregator")).start();
      MessengerIpcClient.handler = new Handler(MessengerIpcClient.handlerThread.getLooper());
    }
    // Allocate a histogram only for the metrics selected by the tracking flags.
    for (int i = 0; i <= 8; i++) {
      SparseIntArray[] metrics = (SparseIntArray[]) client.metrics;
      // Only indexes 0 to 8 are checked; flags 0b101 allocate indexes 0 and 2, and a histogram
      // that already exists is kept.
      if (metrics[i] == null && (1 << i & client.trackingFlags) != 0) {
        metrics[i] = new SparseIntArray();
      }
    }
    // Callbacks run on the shared handler's thread, not the main thread, and the activity is held
    // only through a WeakReference in the client's list.
    activity.getWindow().addOnFrameMetricsAvailableListener(
        (FrameMetricsListener) client.listener, MessengerIpcClient.handler);
    ((ArrayList) client.activities).add(new WeakReference(activity));
    // Set last, so if an earlier step throws, the recorder stays not recording.
    recording = true;
  }
}
