/*
 * Builds media periods for the current item and publishes a single-period timeline that describes
 * it. k prepares: it keeps the transfer listener, binds j to the calling thread's looper and
 * publishes the first timeline. After that, a creates one M_2 per request, m tears one down, and o
 * releases j. s rebuilds the timeline from n, o and p. t changes those fields and republishes only
 * when a value differs or m shows none has been set yet.
 */
package androidx.media3.exoplayer.source

import android.os.Looper
import com.google.android.gms.auth.c_2
import datasource.DataSourceFactory
import datasource.TransferListener
import drm.DelayedAction
import drm.DrmListenerDispatcher
import app.render3.ResourceHolder
import extractor.ExtractorFactory
import extractor.Timeline
import java.util.concurrent.CopyOnWriteArrayList
import kr.co.belrolor.ebook.audiobook.AudioRefCallback
import loader.LoaderRunnable
import media.MediaItem
import provider.BookInfo2
import app.subtitle.SubtitleSupport
import util.ConstantTime

class O_2(
    @JvmField var r: MediaItem,
    @JvmField val h: AudioRefCallback,
    @JvmField val i: BookInfo2,
    @JvmField val j: DelayedAction,
    @JvmField val k: SubtitleSupport,
    @JvmField val l: Int
) : a_2() {
    @JvmField
    var o = false
    @JvmField
    var p = false
    @JvmField
    var q: TransferListener? = null
    /**
     * Stays true until t first runs; while it is true, s wraps the timeline in N_2.
     */
    @JvmField
    var m = true
    /**
     * t replaces an incoming value equal to this sentinel with the field itself, so the sentinel
     * lasts until a real duration arrives.
     */
    @JvmField
    var n = -9223372036854775807L

    /**
     * Synchronized with r(MediaItem), so a and s read the item most recently set.
     */
    @Synchronized
    override fun g(): MediaItem = r

    override fun k(mediaTransferListener: TransferListener?) {
        q = mediaTransferListener
        // Throws if the calling thread has no Looper; q is stored before s runs.
        val looper = Looper.myLooper()!!
        val playerHandle = g!!
        j.setPlayer(looper, playerHandle)
        j.prepare()
        s()
    }

    override fun i() {}

    override fun a(
        id: z_2,
        allocator: c_2,
        startPositionUs: Long
    ): y_2 {
        // h.dataSourceRef must already hold a DataSourceFactory; the listener from k is attached
        // only if k received one.
        val bufferSourceHolder = (h.dataSourceRef.value!! as DataSourceFactory).apply {
            this@O_2.q?.let(this::addTransferListener)
        }
        val localConfiguration = g().localConfiguration!!
        g!!
        return M_2(
            localConfiguration.uri,
            bufferSourceHolder,
            com.google.common.reflect.j(i.factory as ExtractorFactory),
            j,
            DrmListenerDispatcher(d.listeners, 0, id),
            k,
            ResourceHolder(c.listeners as CopyOnWriteArrayList<*>, 0, id),
            this,
            allocator,
            localConfiguration.customCacheKey,
            l,
            ConstantTime.convert(localConfiguration.startTime), null
        )
    }

    override fun m(mediaPeriod: y_2) {
        val period = mediaPeriod as M_2
        if (period.S0) {
            for (queue in period.P0) {
                queue.i()
                val session = queue.h
                if (session != null) {
                    session.release(queue.e)
                    queue.h = null
                    queue.g = null
                }
            }
        }
        val loader = period.G0
        val currentTask = loader.currentTask
        if (currentTask != null) {
            currentTask.cancel(true)
        }
        // The release task is queued before shutdown, so it still runs after the executor stops
        // taking new work.
        val releaseTask = LoaderRunnable(0, period)
        val executor = loader.executor
        executor.execute(releaseTask)
        executor.service.shutdown()
        period.L0.removeCallbacksAndMessages(null)
        period.M0 = null
        period.k1 = true
    }

    override fun o() {
        j.release()
    }

    @Synchronized
    override fun r(mediaItem: MediaItem) {
        this.r = mediaItem
    }

    fun s() {
        val singlePeriodTimeline = V(n, o, p, g())
        l(
            if (m) N_2(singlePeriodTimeline) else singlePeriodTimeline
        )
    }

    fun t(timeUs: Long, timeline: Timeline, isPlaceholder: Boolean) {
        var resolvedDurationUs = timeUs
        // Example: a timeUs equal to the sentinel, with n at 5_000_000, keeps 5_000_000; if o and
        // p also match and m is false, nothing is republished.
        if (resolvedDurationUs == -9223372036854775807L) {
            resolvedDurationUs = n
        }
        val windowDynamic = timeline.isDynamic()

        if (m ||
            n != resolvedDurationUs ||
            o != windowDynamic ||
            this.p != isPlaceholder
        ) {
            n = resolvedDurationUs
            o = windowDynamic
            this.p = isPlaceholder
            m = false
            s()
        }
    }
}
