/*
 * Tracks a playing flag and, when it changes while autoResume is set, posts start or stop work to
 * handlers. The second constructor fills executor and mainHandler with two handlers from the
 * factory: one on the given looper and one on the main looper. scheduleStart and scheduleStop cast
 * both to ListenerSet, so they rely on those objects. The first constructor fixes kind at 0 and
 * stores a String in executor.
 */
package app.audiobook.playback

import android.content.Context
import android.os.Looper
import android.support.v4.media.session.q
import com.google.android.gms.internal.measurement.K1_2
import app.dispatch.MainThreadTask
import app.task2.PooledBuffer
import kr.co.belrolor.ebook.audiobook.AudioBookService
import media.HandlerFactory
import media.ListenerSet
import media.ScheduleRunnable
import media.StateRunnable
import java.util.concurrent.atomic.AtomicBoolean

@Suppress("UNCHECKED_CAST")
class PlaybackStateHandler {

    /**
     * Picks the branch in the second constructor (2 versus any other value) and in setPlaying (1
     * versus any other value).
     */
    val kind: Int
    /**
     * Holds the Context in the first constructor, or the object built from the service's
     * application context in the second; nothing here reads it back.
     */
    val primary: Any?
    val executor: Any?
    val mainHandler: Any?
    var autoResume: Boolean = false
    var playing: Boolean = false

    constructor(context: Context, label: String, callback: PooledBuffer, autoResume: Boolean, playing: Boolean) {
        this.kind = 0
        this.primary = context
        this.executor = label
        this.mainHandler = callback
        this.autoResume = autoResume
        this.playing = playing
    }

    constructor(service: AudioBookService, looper: Looper, factory: HandlerFactory, kind: Int) {
        this.kind = kind
        // Both branches create the same pair of handlers; only the object stored in primary
        // differs.
        when (kind) {
            2 -> {
                val telephonyManager = K1_2(service.applicationContext, 21)
                primary = telephonyManager
                executor = factory.createHandler(looper, null)
                mainHandler = factory.createHandler(Looper.getMainLooper(), null)
            }
            else -> {
                val audioManager = q(service.applicationContext, 19)
                primary = audioManager
                executor = factory.createHandler(looper, null)
                mainHandler = factory.createHandler(Looper.getMainLooper(), null)
            }
        }
    }

    /**
     * When both flags are true, a StateRunnable with code 0 goes straight to executor. Otherwise
     * one AtomicBoolean token is shared by a MainThreadTask, posted on the main handler with a
     * 1000 ms delay, and a ScheduleRunnable posted to executor.
     */
    fun scheduleStart(playing: Boolean, resume: Boolean) {
        val asyncOp = playing && resume
        val executor = executor as ListenerSet
        if (asyncOp) {
            executor.post(StateRunnable(0, this, playing, resume))
        } else {
            val token = AtomicBoolean(true)
            val duration = MainThreadTask(19, this, token)
            val handler = mainHandler as ListenerSet
            handler.handler.postDelayed(duration, 1000)
            executor.post(ScheduleRunnable(this, token, playing, resume, 0))
        }
    }

    /**
     * Mirrors scheduleStart, but uses code 1 for the runnables and 21 instead of 19 for
     * MainThreadTask.
     */
    fun scheduleStop(playing: Boolean, resume: Boolean) {
        val asyncOp = playing && resume
        val executor = executor as ListenerSet
        if (asyncOp) {
            executor.post(StateRunnable(1, this, playing, resume))
        } else {
            val token = AtomicBoolean(true)
            val duration = MainThreadTask(21, this, token)
            val handler = mainHandler as ListenerSet
            handler.handler.postDelayed(duration, 1000)
            executor.post(ScheduleRunnable(this, token, playing, resume, 1))
        }
    }

    /**
     * Only a real change of the flag schedules anything, and only while autoResume is set. For
     * example, setPlaying(false) on kind 1 calls scheduleStart(true, false), which takes the
     * delayed path.
     */
    fun setPlaying(value: Boolean) {
        when (kind) {
            1 -> {
                if (this.playing != value) {
                    this.playing = value
                    if (autoResume) {
                        scheduleStart(true, value)
                    }
                }
            }
            else -> {
                if (this.playing != value) {
                    this.playing = value
                    // The type check skips scheduling when executor holds the String from the
                    // first constructor.
                    if (autoResume && executor is ListenerSet) {
                        scheduleStop(true, value)
                    }
                }
            }
        }
    }
}
