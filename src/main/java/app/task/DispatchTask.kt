package app.task

import android.animation.ValueAnimator
import android.content.SharedPreferences
import android.os.Build
import android.os.SystemClock
import android.os.Trace
import android.util.Log
import android.view.Choreographer
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.activity.l_2
import androidx.activity.q
import androidx.activity.r_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.util.a_2
import androidx.lifecycle.J_2
import androidx.lifecycle.Lifecycle
import androidx.media3.session.MediaSessionService
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.m_2
import androidx.window.layout.j

import app.animation.FrameAnimationScheduler
import app.animation.FrameTickCallback
import app.animation.ScaleChangeListener
import app.animation.SpringMotion
import app.background.CommonUtils as AppContext
import app.background.CommonUtils as AppPreferences
import app.common.DebugLog
import app.databinding.MaxFragmentBinding
import app.emoji.FontMetadataLoader
import app.exec.TaskExecutor
import app.fontdata.MetadataListReader
import app.metadata.MetadataHolder
import app.queue.StringQueueStore
import app.reader.ReaderController
import app.readerlog.ReaderLog
import app.readerprefs.ReaderPreferences
import app.startup.StartupTasks
import app.storage.KeyValueMap
import app.storage.MetadataStore
import app.sync.BookSyncUpdate
import app.sync.DatabaseHolder
import app.trace.TraceSections
import app.render.ExchangeTracker
import app.transition.SeekEndListener
import app.transition.TransitionNotifications
import app.typeface.TypefaceFactory
import app.video.SphericalVideoView
import app.work.DeferredAction
import app.work.WorkItem
import app.work.WorkRunnable

import com.google.android.material.button.MaterialButton
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.firebase.messaging.p_2
import com.google.firebase.messaging.z_2
import com.garvirio.crema.module.db.DBHelper

import java.util.ArrayDeque
import java.util.Collections
import java.util.Objects
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.b0_2

import kr.co.belrolor.core.tts.prepocess.g2pk.FontBufferReader
import kr.co.belrolor.ebook.AladinEbookApplication
import kr.co.belrolor.ebook.SplashActivity
import kr.co.belrolor.ebook.data.local.model.LocalProductListItem
import kr.co.belrolor.ebook.tts.TTSPageMoveType
import kr.co.belrolor.ebook.ui.max.MaxFragment
import kr.co.belrolor.ebook.ui.view.AutoFitGridRecyclerView
import kr.co.belrolor.lib.widget.SearchViewRect

/**
 * Runs one of many small jobs picked by kind. The target is cast to the type that kind expects, so
 * a kind paired with the wrong target fails with a ClassCastException.
 */
class DispatchTask: Runnable {
    val target: Any?
    val kind: Int

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    // The int arguments are not used.
    constructor(tracker: ExchangeTracker, first: Int, second: Int, third: Int) {
        // This form always selects the reader speech shutdown job.
        kind = 26
        target = tracker
    }

    /**
     * With no callback registered, nothing is fetched.
     */
    private fun loadFontTypeface() {
        val loader = target as FontMetadataLoader
        synchronized(loader.lock) {
            if (loader.callback == null) {
                return
            }
        }
        try {
            val fontResult = loader.fetchFont()
            val resultCode = fontResult.resultCode
            if (resultCode == 2) {
                synchronized(loader.lock) {}
            }
            // Any non-zero result code goes through handleLoadError, so the callback gets onFailed
            // instead of onLoaded.
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }
            val metadata = try {
                // Each begin is paired with an end in a finally block, so the trace sections stay
                // nested and balanced even when building throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val fonts = arrayOf(fontResult)
                Trace.beginSection(TraceSections.shorten("TypefaceCompat.createFromFontInfo"))
                val typeface = try {
                    TypefaceFactory.impl.createFromFontInfo(loader.context, fonts, 0)
                } finally {
                    Trace.endSection()
                }
                val buffer = FontBufferReader.readFont(loader.context, fontResult.uri)
                // Both the typeface and the raw font buffer are needed to build the metadata;
                // either one missing fails the whole load.
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    p_2(typeface, MetadataListReader.read(buffer))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            // The callback is read again under the lock, so a callback that was cleared during the
            // fetch is not called.
            synchronized(loader.lock) {
                loader.callback?.onLoaded(metadata)
            }
            loader.cleanUp()
        } catch (t: Throwable) {
            handleLoadError(loader, t)
        }
    }

    private fun handleLoadError(loader: FontMetadataLoader, t: Throwable) {
        synchronized(loader.lock) {
            loader.callback?.onFailed(t)
        }
        loader.cleanUp()
    }

    private fun releaseServiceLock() {
        with(target as MediaSessionService) {
            synchronized(v0) {
            }
        }
    }

    /**
     * The queue's lock is held while joining, so entries cannot change mid-write. Example: entries
     * a and b with separator "," are stored as "a,b,".
     */
    private fun saveJoinedStrings() {
        val store = target as StringQueueStore
        synchronized(store.queue as ArrayDeque<*>) {
            val editor = (store.prefs as SharedPreferences).edit()
            val key = store.key as String
            // every entry is followed by the separator, including the last one
            val builder = StringBuilder()
            for (entry in store.queue as ArrayDeque<String>) {
                builder.append(entry)
                builder.append(store.separator as String)
            }
            editor.putString(key, builder.toString()).commit()
        }
    }

    /**
     * On the first frame after a start only the time is recorded and the current value pushed,
     * because there is no earlier frame to measure a delta from.
     */
    private fun stepAnimation(animation: SpringMotion, frameTime: Long) {
        val lastFrameTime = animation.lastFrameTime
        if (lastFrameTime == 0L) {
            animation.lastFrameTime = frameTime
            animation.setPropertyValue(animation.value)
            return
        }
        animation.lastFrameTime = frameTime
        val durationScale = SpringMotion.getScheduler().durationScale
        // Elapsed time is divided by the animator duration scale. Example: 16 ms at scale 0.5
        // counts as 32 ms. A scale of 0 means animations are off, and the delta becomes
        // Int.MAX_VALUE ms.
        val deltaTime = if (durationScale == 0.0f) 2147483647L else ((frameTime - lastFrameTime) / durationScale).toLong()
        val finished: Boolean
        // An end request skips the physics and snaps to the final position, applying any pending
        // target first.
        if (animation.endRequested) {
            val pendingPosition = animation.pendingPosition
            // Float.MAX_VALUE marks that no target change is pending.
            if (pendingPosition != Float.MAX_VALUE) {
                animation.spring.finalPosition = pendingPosition.toDouble()
                animation.pendingPosition = Float.MAX_VALUE
            }
            animation.value = animation.spring.finalPosition.toFloat()
            animation.velocity = 0.0f
            animation.endRequested = false
            finished = true
        } else {
            if (animation.pendingPosition != Float.MAX_VALUE) {
                // advance half the frame with the old target, then the rest with the new one
                val halfDelta = deltaTime / 2L
                // Example: a 16 ms frame becomes two 8 ms steps. With an odd delta the integer
                // halving drops 1 ms, so 17 ms steps only 16.
                val midState = animation.spring.updateValues(animation.value, animation.velocity.toDouble(), halfDelta)
                val spring = animation.spring
                spring.finalPosition = animation.pendingPosition.toDouble()
                animation.pendingPosition = Float.MAX_VALUE
                val endState = spring.updateValues(midState.value, midState.velocity.toDouble(), halfDelta)
                animation.value = endState.value
                animation.velocity = endState.velocity
            } else {
                val state = animation.spring.updateValues(animation.value, animation.velocity.toDouble(), deltaTime)
                animation.value = state.value
                animation.velocity = state.velocity
            }
            // Clamping happens before the rest check, so a value pinned at a bound is the one
            // compared with the target.
            animation.value = Math.max(animation.value, animation.minValue)
            animation.value = Math.min(animation.value, animation.maxValue)
            val value = animation.value
            val velocity = animation.velocity
            val spring = animation.spring
            // The spring is settled only when both its speed and its distance to the target are
            // under their thresholds. It then snaps exactly onto the target.
            if (!(Math.abs(velocity) < spring.velocityThreshold) ||
                !(Math.abs(value - spring.finalPosition.toFloat()) < spring.valueThreshold)) {
                finished = false
            } else {
                animation.value = animation.spring.finalPosition.toFloat()
                animation.velocity = 0.0f
                finished = true
            }
        }
        // Clamped again because the snapped final position may lie outside min..max.
        animation.value = Math.min(animation.value, animation.maxValue)
        animation.value = Math.max(animation.value, animation.minValue)
        animation.setPropertyValue(animation.value)
        if (finished) {
            endAnimation(animation)
        }
    }

    /**
     * Callbacks are set to null rather than removed because the kind 11 frame loop may be walking
     * that list. listDirty tells the loop to compact it afterwards.
     */
    private fun endAnimation(animation: SpringMotion) {
        animation.running = false
        val scheduler = SpringMotion.getScheduler()
        scheduler.delayedStartTimes.remove(animation)
        val callbacks = scheduler.callbacks
        val position = callbacks.indexOf(animation)
        if (position >= 0) {
            callbacks[position] = null
            scheduler.listDirty = true
        }
        // Reset so that a restart is treated as a first frame again.
        animation.lastFrameTime = 0L
        animation.startValueSet = false
        val endListeners = animation.endListeners
        var index = 0
        // Entries can be null, so each one is checked. Nulls are pruned afterwards, from the back,
        // so the remaining indices stay valid.
        while (index < endListeners.size) {
            if (endListeners[index] != null) {
                val listener = endListeners[index] as SeekEndListener
                val value = animation.value
                val controller = listener.seekController
                val notification = TransitionNotifications.onEnd
                val transitionSet = controller.transitionSet
                // Below 1 the set is seeked to its total duration and the O0 value taken from the
                // first transition gets the end notification. Otherwise the set itself is
                // notified.
                if (value < 1.0f) {
                    val totalDuration = transitionSet.totalDuration
                    val firstTransition = transitionSet.transitionAt(0)
                    val cloned = firstTransition.O0
                    firstTransition.O0 = null
                    transitionSet.seekTo(-1L, controller.currentPlayTime)
                    transitionSet.seekTo(totalDuration, -1L)
                    controller.currentPlayTime = totalDuration
                    controller.resetAction?.run()
                    transitionSet.pendingAnimators.clear()
                    if (cloned != null) {
                        cloned.y(cloned, notification, true)
                    }
                } else {
                    transitionSet.y(transitionSet, notification, false)
                }
            }
            index++
        }
        for (i in endListeners.size - 1 downTo 0) {
            if (endListeners[i] == null) {
                endListeners.removeAt(i)
            }
        }
    }

    /**
     * Kinds with no branch, including negative ones, fall through to the book-sync upsert.
     */
    override fun run() {
        when (kind) {
            0 -> (target as ScheduledOwner).delegate.dispatch()
            1 -> (target as FragmentViewWindow).pendingCount--
            2 -> with(target as VsyncTicker) {
                frameCallback.postVsyncCallback(this)
            }
            // The surface is detached from every player before it is released.
            3 -> with(target as SphericalVideoView) {
                val currentSurface = surface
                if (currentSurface != null) {
                    for (listener in listeners) listener.player.setVideoSurface(null)
                }
                val texture = surfaceTexture
                texture?.release()
                currentSurface?.release()
                surfaceTexture = null
                surface = null
            }
            // Startup exceptions are caught and do not propagate out of run.
            4 -> {
                val activity = target as SplashActivity
                try {
                    StartupTasks.execute(activity)
                    DebugLog.level
                } catch (e: Exception) {
                    e.toString()
                    DebugLog.level
                }
            }
            5 -> with(target as AladinEbookApplication) {
                try {
                    // The done flag is stored only when the migration reports success. A failure
                    // leaves it unset, and exceptions are dropped.
                    if (DBHelper.getInstance(this).migrateDeviceIdToSecureStore()) {
                        AppContext.context
                        AppPreferences.putBoolean("keystore_migration_device_done", true)
                        Log.i("SecureMigration", "[deviceId] 변환 완료")
                    }
                } catch (e: Exception) {  }
            }
            6 -> with(target as MetadataHolder) {
                val userIdRef = pendingUserId as AtomicMarkableReference<String?>
                var isDirty = false
                var value: String? = null
                // The mark is read and cleared in one locked step, so a value marked after this
                // point triggers another write. The write itself runs outside the lock.
                synchronized(userIdRef) {
                    if (userIdRef.isMarked) {
                        isDirty = true
                        value = userIdRef.reference
                        userIdRef.set(value, false)
                    }
                }
                if (isDirty) (store as MetadataStore).writeUserId(sessionId as String, value)
            }
            7 -> {
                with(target as ExchangeTracker) {
                    (pendingRef as AtomicReference<Any?>).set(null)
                    var metadata: Map<String, String>? = null
                    synchronized(this) {
                        val markedKeys = markedRef as AtomicMarkableReference<KeyValueMap>
                        if (markedKeys.isMarked) {
                            val context = markedKeys.reference
                            // The map is copied under the context's own lock and wrapped
                            // unmodifiable, so the write outside the locks works on a fixed
                            // snapshot.
                            synchronized(context) {
                                metadata = Collections.unmodifiableMap(HashMap(context.keyData))
                            }
                            // The mark is cleared only after the copy, inside the same lock as the
                            // check.
                            markedKeys.set(markedKeys.reference, false)
                        }
                    }
                    metadata?.let {
                        with(owner as MetadataHolder) {
                            (store as MetadataStore).writeKeyData(sessionId as String, it, flag)
                        }
                    }
                }
            }
            8 -> (target as AutoFitGridRecyclerView).layoutManager?.let { it as? LinearLayoutManager }?.let { it.k1(0, 0) }
            9 -> (target as AppCompatImageView).visibility = View.GONE
            10 -> with(target as SearchViewRect) {
                this.binding.queryInput.requestFocus()
                ((context.getSystemService("input_method") as InputMethodManager)).showSoftInput(this.binding.queryInput, 0)
            }
            // Frame loop: it steps every running spring, compacts the list if any spring ended,
            // and posts the next frame only while springs remain.
            11 -> {
                val frameSource = (target as FrameAnimationScheduler).frameSource
                val frameTime = SystemClock.uptimeMillis()
                val scheduler = frameSource.scheduler as FrameAnimationScheduler
                val now = SystemClock.uptimeMillis()
                val callbacks = scheduler.callbacks
                var index = 0
                // The size is re-read on each pass. Ended animations leave null slots rather than
                // shrinking the list.
                while (index < callbacks.size) {
                    val animation = callbacks[index] as SpringMotion?
                    if (animation != null) {
                        val delayedStartTimes = scheduler.delayedStartTimes
                        val startTime = delayedStartTimes.get(animation) as Long?
                        // a delayed animation is skipped until its start time has passed
                        if (startTime == null || startTime < now) {
                            // Once the delay has passed, its entry is dropped so later frames step
                            // the spring directly.
                            if (startTime != null) {
                                delayedStartTimes.remove(animation)
                            }
                            stepAnimation(animation, frameTime)
                        }
                    }
                    index++
                }
                if (scheduler.listDirty) {
                    // Removal runs from the back so that earlier indices stay valid.
                    for (i in callbacks.size - 1 downTo 0) {
                        if (callbacks[i] == null) {
                            callbacks.removeAt(i)
                        }
                    }
                    // On API 33 and later, the duration-scale listener is unregistered once no
                    // spring is left.
                    if (callbacks.size == 0 && Build.VERSION.SDK_INT >= 33) {
                        val holder = scheduler.scaleListenerHolder
                        ValueAnimator.unregisterDurationScaleChangeListener(holder.v0 as ScaleChangeListener)
                        holder.v0 = null
                    }
                    scheduler.listDirty = false
                }
                // An empty list posts no frame callback, which stops the loop until something is
                // added again.
                if (callbacks.size > 0) {
                    val choreographerHolder = scheduler.choreographerHolder
                    val tick = FrameTickCallback(scheduler.frameRunnable)
                    (choreographerHolder.choreographer as Choreographer).postFrameCallback(tick)
                }
            }
            12 -> loadFontTypeface()
            13 -> with(target as l_2) {
                w0?.run()
                w0 = null
            }
            14 -> q.a(target as q)
            15 -> with(target as r_2) {
                synchronized(b) {
                    if (c) return

                    a.invoke()
                    a()
                }
            }
            16 -> with(target as J_2) {
                val lifecycleRegistry = A0
                if (w0 == 0) {
                    x0 = true
                    lifecycleRegistry.f(Lifecycle.Event.ON_PAUSE)
                }
                if (v0 == 0 && x0) {
                    lifecycleRegistry.f(Lifecycle.Event.ON_STOP)
                    y0 = true
                }
            }
            17 -> releaseServiceLock()
            18 -> (target as m_2).reset()
            19 -> with(target as a_2) {
                accept(j(emptyList()))
            }
            20 -> (target as b0_2?)?.c(null)
            21 -> MaterialButton.a(target as MaterialButton)
            22 -> (target as CarouselLayoutManager).t0()
            23 -> saveJoinedStrings()
            24 -> with(target as z_2) {
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + a.action + " finishing.")
                b.c(null)
            }
            25 -> with(target as WorkItem) {
                val task = WorkRunnable(0, this)
                (executor as TaskExecutor).execute(task)
            }
            // Stopping speech comes first. Failures there are swallowed so the panel state,
            // release and page move below still run.
            26 -> with((target as ExchangeTracker).owner as ReaderController) {
                try {
                    speechController.stop(true)
                    speechController.shutdown()
                } catch (e: Exception) {
                    e.message
                    ReaderLog.level
                }
                if (speechController != null) {
                    val enabled = optionStore.isSet(optionKey)
                    speechController.activity.speechPanel.setPlaying(enabled)
                }
                ReaderPreferences.getInstance()
                if (!ReaderPreferences.isActiveFor(activity)) release()

                completionTask?.run()
                speechController.activity.let {
                    Objects.toString(it.moveTypeHolder.f as TTSPageMoveType)
                    DebugLog.level
                    val moveTypeHolder = it.moveTypeHolder
                    // ordinal 5 is deliberately left out
                    when ((moveTypeHolder.f as TTSPageMoveType).ordinal) {
                        2, 3, 6 -> {
                            Objects.toString(moveTypeHolder.f as TTSPageMoveType)
                            it.pendingMove?.let(it.handler::removeCallbacks); it.pendingMove = null
                            // A null label falls back to "backward".
                            val direction = (moveTypeHolder.f as TTSPageMoveType).label ?: "backward"
                            (moveTypeHolder.f as TTSPageMoveType).toString()
                            val header = it.speechState.d()?.narrationKey

                            var moveIndex = 0
                            // A narration key such as "x:12" gives move index 12. A missing colon
                            // or a non-numeric second part leaves 0.
                            if (!header.isNullOrEmpty() && header.contains(":")) {
                                try { moveIndex = header.split(":").toTypedArray()[1].toInt() } catch (e: Exception) { }
                            }
                            DebugLog.level
                            // The page move runs 100 ms later on the handler.
                            it.handler.postDelayed(DeferredAction(header, it, moveIndex, direction, 4), 100L)
                        }
                    }
                }
            }
            27 -> with(target as TextView) { requestLayout() }
            28 -> with(target as MaxFragment) {
                DebugLog.level
                val products = getViewModel().productList.d() as List<*>?
                Objects.toString(products)
                products?.size; products?.isEmpty()
                if (!products.isNullOrEmpty()) {
                    products.size; (binding as MaxFragmentBinding).recyclerView.adapter
                    products.forEachIndexed { _, item -> (item as LocalProductListItem).itemId; DebugLog.level }
                    DebugLog.level
                    // The product list is re-posted through the view model, first as null and then
                    // as the same list, only while no adapter is attached yet.
                    if ((binding as MaxFragmentBinding).recyclerView.adapter == null) {
                        getViewModel().productList.j(null)
                        getViewModel().productList.h(products)
                    }
                }
            }
            else -> {
                DatabaseHolder.bookInfoDatabase.recordDao().upsertBookSyncRecord((target as BookSyncUpdate).syncRecord)
            }
        }
    }
}
