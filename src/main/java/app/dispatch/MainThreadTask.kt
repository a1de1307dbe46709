package app.dispatch

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.TrackChangeEvent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.PowerManager
import android.telephony.TelephonyManager
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import androidx.core.view.P_2
import androidx.core.view.Y_2
import androidx.core.widget.NestedScrollView
import androidx.media3.exoplayer.ExoPlaybackException
import com.google.android.gms.internal.measurement.K1_2
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.TraceMetric
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.FontInfo
import app.background.AppConstants
import app.background.CommonUtils
import app.coroutines.DefaultDispatcherHolder
import app.audiobook.playback.PlaybackStateHandler
import app.databinding.ProductDetailPanelBinding
import app.reader.PageController
import app.reader.SelectionTask
import app.reader.render.JsHighlightCallback
import app.render.RenderValue
import perf.metric.TraceMetricMutator
import java.io.File
import java.util.ArrayList
import java.util.Arrays
import java.util.Objects
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref.BooleanRef
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.ui.main.BookshelfBookSearchAddFragment
import kr.co.belrolor.ebook.ui.main.BookshelfEditFragment
import kr.co.belrolor.ebook.ui.main.SetBookshelfFragment
import kr.co.belrolor.ebook.ui.max.MaxProductDetailFragment
import kr.co.belrolor.ebook.ui.purchase.PurchaseBaseFragment
import kr.co.belrolor.ebook.ui.purchase.PurchaseSearchFragment
import kr.co.belrolor.ebook.ui.purchase.SearchTextWatcher
import kr.co.belrolor.ebook.ui.setting.SettingFragment
import kr.co.belrolor.epubreader.readonbook.bookrender.ActivityActionRunnable
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import kr.co.belrolor.epubreader.readonbook.bookrender.TtsEndRunnable
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadOnBookActions
import kr.co.belrolor.lib.ui.ALToast
import timeline.Timeline
import audio.BindingAdapters
import playback.PlaybackInfoUpdate
import util.Log2
import util.MetricsCollector
import util.NetworkTypeObserver
import util.TelephonyCallback2
import util.WeakListenerNotifier
import player.ExoPlayerImpl
import player.PeriodHolder
import player.PlayerMessage
import player.PlayerPositionInfo
import player.TimelineSnapshot
import player.ValueTransform
import metrics.ReportingEventSender
import receiver.NetworkBroadcastReceiver
import adapter.AdapterBase
import util.ListenerSet

/**
 * One Runnable whose work is chosen by taskId. Each branch casts target and payload to the types
 * it expects, so a mismatched pair throws ClassCastException only when run() executes. Any id not
 * listed, 25 to 28 aside, falls to the else branch, which reports PlaybackMetrics.
 */
class MainThreadTask(val taskId: Int, val target: Any?, val payload: Any?) : Runnable {

    override fun run() {
        when (taskId) {
            0 -> {
                val annotationAction = (target as ActionState).controller

                val readerActions: ReadOnBookActions = annotationAction.readerActions
                var activity = readerActions.activity
                val baseCode = AppConstants.BASE_CODE
                val selectionTask = SelectionTask(
                    5,
                    activity,
                    payload as FontSelectionListener
                )
                val session = (activity.bookCtrl.epubEngine.w0 as PageController).currentSession()
                // With no current session no script runs, but pendingSelection is still cleared
                // below.
                if (session != null) {
                    val bridge = session.scriptBridge
                    // The selected word comes back asynchronously through JsHighlightCallback,
                    // which forwards it to selectionTask.
                    bridge.engine.evaluate(
                        "Eywa.selection.getSelectedWord",
                        JsHighlightCallback(bridge, selectionTask, 3),
                        1
                    )
                }
                annotationAction.pendingSelection = null
            }

            1 -> {
                val unit = Unit
                val task = target as kotlinx.coroutines.selects.f_2
                task.c(
                    payload as kotlinx.coroutines.selects.a_2,
                    unit
                )
            }

            2 -> {
                ALToast.shortMSG(
                    target as Context,
                    payload as String
                )
            }

            3 -> BookshelfBookSearchAddFragment.onAdapterReady(
                target as AdapterBase,
                payload as BookshelfBookSearchAddFragment
            )

            4 -> BookshelfBookSearchAddFragment.showSearchResult(
                target as BookshelfBookSearchAddFragment,
                payload as ArrayList<*>
            )

            5 -> {
                val context = (target as BookshelfEditFragment).context
                // A null message means the edit succeeded. E1 to E3 get their own texts, and any
                // other code gets the generic error.
                val msg = payload as String?
                val resId =
                    if (msg != null) {
                        when (msg) {
                            "E1" -> R.string.toast_bookshelf_edit_end_error1
                            "E2" -> R.string.toast_bookshelf_edit_end_error2
                            "E3" -> R.string.toast_bookshelf_edit_end_error3
                            else -> R.string.toast_bookshelf_edit_end_error
                        }
                    } else {
                        R.string.toast_bookshelf_edit_end_msg
                    }
                ALToast.shortMSG(context, resId)
            }

            6 -> SetBookshelfFragment.onLoadFinished(target as SetBookshelfFragment, payload as List<*>)
            7 -> {
                val weakMap: WeakHashMap<*, *> = Y_2.a
                val windowInsets  = P_2.a(target as View)
                val systemBars =
                    windowInsets?.a?.f(2)
                // Insets default to 0 when the view has no window insets.
                var bottomInset  = if (systemBars != null) systemBars.bottom else 0
                val leftInset    = if (systemBars != null) systemBars.left else 0
                val rightInset   = if (systemBars != null) systemBars.right else 0

                val detailFragment = payload as MaxProductDetailFragment
                val binding = detailFragment.getBinding() as ProductDetailPanelBinding

                if (detailFragment.getViewModel().isSplitView.d() == true) {
                    val listBinding = binding.root
                    val listRoot = listBinding.findViewById<ViewGroup?>(R.id.layout_maxbooks_list)
                    val bottomRoot = listBinding.findViewById<ViewGroup?>(R.id.layout_bottom)

                    // margin 초기화 (이전 값 제거)
                    listRoot?.let {
                        val p = it.layoutParams as ViewGroup.MarginLayoutParams
                        p.leftMargin  = 0
                        p.rightMargin = 0
                        it.layoutParams = p
                    }
                    bottomRoot?.let {
                        val p = it.layoutParams as ViewGroup.MarginLayoutParams
                        p.leftMargin  = 0
                        p.rightMargin = 0
                        it.layoutParams = p
                    }

                    when {
                        // Left and right are exclusive. When both are positive, only the list gets
                        // a left margin and the bottom panel gets no right margin.
                        leftInset > 0 -> {
                            listRoot?.let {
                                val p = it.layoutParams as ViewGroup.MarginLayoutParams
                                p.leftMargin = leftInset
                                it.layoutParams = p
                            }
                        }
                        rightInset > 0 -> {
                            bottomRoot?.let {
                                val p = it.layoutParams as ViewGroup.MarginLayoutParams
                                p.rightMargin = rightInset
                                it.layoutParams = p
                            }
                        }
                    }

                    if (bottomInset > 0) {
                        val scrollView = bottomRoot?.findViewById<NestedScrollView?>(R.id.scrollbar_1)
                        if (scrollView != null) {
                            // With clipping off, content draws into the bottom padding, so the
                            // last item can scroll clear of the inset.
                            scrollView.setClipToPadding(false)
                            scrollView.setPadding(
                                scrollView.paddingLeft,
                                scrollView.paddingTop,
                                scrollView.paddingRight,
                                bottomInset
                            )
                        }
                    }
                } else {
                    val recyclerViewParent = binding.listBinding.root
                    // Outside split view, insets become padding on the list root, and the top and
                    // bottom padding are kept.
                    recyclerViewParent.setPadding(
                        if (leftInset  > 0) leftInset  else 0,
                        recyclerViewParent.paddingTop,
                        if (rightInset > 0) rightInset else 0,
                        recyclerViewParent.paddingBottom
                    )
                }

            }

            8 -> PurchaseBaseFragment.showDownloadResult(
                target as BooleanRef,
                payload as PurchaseBaseFragment
            )

            9 -> {
                val editable = target as Editable?
                Objects.toString(editable)
                val baseCode = AppConstants.BASE_CODE
                val baseFragment = (payload as PurchaseBaseFragment)
                baseFragment.getViewmodel().getSearchText().j(editable.toString())
                baseFragment.getPurchaseLoadDB(false)
            }

            10 -> {
                val editable = target as Editable?
                Objects.toString(editable)
                val baseCode = AppConstants.BASE_CODE
                val searchFragment = (payload as PurchaseSearchFragment)
                searchFragment.getViewmodel()
                    .getSearchText().j(editable.toString())
                searchFragment.getViewmodel()
                    .purchaseInfoLoadSearch(searchFragment.getSortValue())
            }

            11 -> SettingFragment.showBookshelfSyncResult(
                target as String,
                payload as SettingFragment
            )

            12 -> {
                val activity0= target as ReadONBookRenderActivity
                val uri = payload as Intent?
                val NO_VALUE =
                    ReadONBookRenderActivity.NO_VALUE
                try {
                    // Blocks the running thread for 500 ms before any file work. Results go back
                    // to the activity only through its handler.
                    Thread.sleep(500L)
                    val file = File(
                        CommonUtils.getBaseDir() + "userfont/"
                    )
                    if (!file.exists()) {
                        // mkdir creates only the last path segment and returns false instead of
                        // throwing.
                        file.mkdir()
                    }
                    val context1 = activity0.context
                    val fileName =
                        CommonUtils.getFileName(context1, uri!!.data)
                    var ext: String? = null
                    if (fileName != null) {
                        // The text after the last dot. "Nanum.ttf" gives "ttf", and a name with no
                        // dot yields the whole name.
                        ext = fileName.substring(
                            fileName.lastIndexOf(".") + 1
                        )
                    }
                    if (ext != null && !kotlin.text.l_2.W(
                            ext,
                            "ttf",
                            false
                        ) && !kotlin.text.l_2.W(ext, "otf", false)
                    ) {
                        activity0.getHandler()
                            .post(ActivityActionRunnable(activity0, 3))
                    }
                    val baseCode = AppConstants.BASE_CODE
                    val context3 = activity0.context
                    val instance =
                        DBHelper.getInstance(context3)
                    var fontName = if (fileName != null) {
                        // "Nanum.ttf" gives "Nanum". A name with no dot makes this substring(0,
                        // -1) throw, which ends in action 5.
                        fileName.substring(
                            0,
                            fileName.lastIndexOf(".")
                        )
                    } else {
                        null
                    }
                    var fontInfo: FontInfo? = null
                    if (fontName != null) {
                        val fontInfo1 = instance.selectFontInfoFromFontFamily(fontName)
                        if (fontInfo1 != null) {
                            fontInfo = fontInfo1
                        }
                    }
                    Objects.toString(fontInfo)
                    // A font family that is already stored posts action 4 and inserts nothing.
                    // Otherwise the file is copied and a new row is inserted.
                    if (fontInfo != null) {
                        activity0.getHandler().post(
                            ActivityActionRunnable(activity0, 4)
                        )
                    } else {
                        val context2 = activity0.context
                        val filePath =
                            CommonUtils.copyToDir(context2,uri.data,"fonts/userfont",false
                            )
                        val fileSize = File(filePath).length()
                        val fontInfo1 = FontInfo()
                        fontInfo1.fontName = fileName
                        fontInfo1.fontPosType =
                            "fontcustom"
                        if (fileName != null) {
                            fontName = fileName.substring(
                                0,
                                fileName.lastIndexOf(".")
                            )
                        }
                        fontInfo1.fontFamily = fontName
                        fontInfo1.url = filePath
                        fontInfo1.path = filePath
                        fontInfo1.downloaded = "true"
                        fontInfo1.version = "1.0"
                        fontInfo1.updateDate = ""
                        fontInfo1.fileSize = "" + CommonUtils.formatSize(fileSize)
                        instance.insertFontInfo(fontInfo1)
                    }
                } catch (e: Exception) {
                    val activity1 = activity0
                    activity1.getHandler().post(
                        ActivityActionRunnable(activity1, 5)
                    )
                }
            }

            13 -> {
                val baseCode = AppConstants.BASE_CODE
                var activity2 = payload as ReadONBookRenderActivity
                // Cleared before the delayed post, which runs on ttsHandler after 1000 ms.
                activity2.pendingAction = null
                activity2.ttsHandler.postDelayed(
                    ActivityActionRunnable(target as TtsEndRunnable, activity2),
                    1000L
                )
            }

            14 -> {
                // Stored before signal() so whoever waits on the collector sees the AudioManager.
                BindingAdapters.audioManager =
                    (target as Context).getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                (payload as MetricsCollector).signal()
            }

            15 -> {
                val renderValue = target as kotlinx.coroutines.i
                val dispatchedTask = payload as DefaultDispatcherHolder
                renderValue.E(dispatchedTask)
            }

            16 -> {
                // The value is replaced before listeners are notified, so they receive the
                // transformed value.
                val originalValue = (target as RenderValue).value
                // apply transform
                val newValue = (payload as ValueTransform).apply(originalValue)
                (target as RenderValue).value = newValue

                val eventRunnable = WeakListenerNotifier(
                    target,
                    newValue,
                    1
                )
                val holder: ListenerSet = (target as RenderValue).holder as ListenerSet
                // Nothing is posted when the listener handler's thread has already ended.
                if (holder.handler.looper.thread.isAlive) {
                    holder.post(eventRunnable)
                }
            }


            17 -> {
                var networkTypeObserver = target as NetworkTypeObserver
                val context = payload as Context
                val filter = IntentFilter()
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                context.registerReceiver(
                    NetworkBroadcastReceiver(6
                    , networkTypeObserver), filter
                )
            }

            18 -> {
                var networkTypeObserver =  (target as NetworkBroadcastReceiver).owner as NetworkTypeObserver
                val context = payload as Context
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                val networkType: Int

                // A missing ConnectivityManager or a SecurityException gives 0. No active network,
                // or one that is not connected, gives 1.
                networkType = if (connectivityManager == null) {
                    0
                } else {
                    try {
                        val networkInfo = connectivityManager.activeNetworkInfo
                        if (networkInfo == null || !networkInfo.isConnected) {
                            1
                        } else when (networkInfo.type) {
                            6 -> 5
                            9 -> 7
                            0, 4, 5 -> when (networkInfo.subtype) {
                                1 -> 3
                                2 -> 3
                                3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> 4
                                13 -> 5
                                18 -> 2
                                // Subtype 20 maps to 9 only on API 29 and later, otherwise to 0.
                                20 -> if (Build.VERSION.SDK_INT >= 29) 9 else 0
                                else -> 6
                            }
                            1 -> 2
                            else -> 8
                        }
                    } catch (e: SecurityException) {
                        0
                    }
                }

                // On API 31 and later, type 5 is not passed on directly. A telephony callback is
                // registered and then unregistered at once. updateNetworkType(5) is called here
                // only when registration throws a RuntimeException.
                if (Build.VERSION.SDK_INT >= 31 && networkType == 5) {
                    try {
                        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        val callback  = TelephonyCallback2(networkTypeObserver)
                        manager.registerTelephonyCallback(networkTypeObserver.executor, callback)
                        manager.unregisterTelephonyCallback(callback)
                    } catch (ignored: RuntimeException) {
                        networkTypeObserver.updateNetworkType(5)
                    }
                } else {
                    networkTypeObserver.updateNetworkType(networkType)
                }
            }

            19 -> {
                val wakeLockHolderq = (target as PlaybackStateHandler).primary as android.support.v4.media.session.q
                val wakeLockHeldRef = payload as AtomicBoolean
                // The held flag is read here. The release itself runs on a separate named thread.
                if (wakeLockHeldRef.get()) {
                    val releaseThread = Thread(
                         MainThreadTask(20, wakeLockHolderq, wakeLockHeldRef),
                        "ExoPlayer:WakeLockManager"
                    )
                    releaseThread.start()
                }
            }

            20 -> {
                var wakeLockHolderq = target as android.support.v4.media.session.q
                var wakeLockHeldRef = payload as AtomicBoolean
                synchronized(wakeLockHolderq) {
                    // The flag is checked again under the holder's lock because it can change
                    // between starting the thread and this point.
                    if (wakeLockHeldRef.get()) {
                        val wakeLock = wakeLockHolderq.x0 as PowerManager.WakeLock?
                        wakeLock?.release()
                    }
                }
            }

            21 -> {
                var wifiLockManagerHolder = (target as PlaybackStateHandler).primary as K1_2
                var wifiLockHeldRef = payload as AtomicBoolean
                // Same pattern as the wake lock: check here, release on a named thread.
                if (wifiLockHeldRef.get()) {
                    val releaseThread = Thread(
                         MainThreadTask(
                            22, wifiLockManagerHolder, wifiLockHeldRef
                        ), "ExoPlayer:WifiLockManager"
                    )
                    releaseThread.start()
                }
            }

            22 -> {
                var wifiLockManagerHolder = target as K1_2
                var wifiLockHeldRef = payload as AtomicBoolean
                synchronized(wifiLockManagerHolder) {
                    // Rechecked under the holder's lock for the same reason as the wake lock.
                    if (wifiLockHeldRef.get()) {
                        val wifiLock = wifiLockManagerHolder.w0 as WifiManager.WifiLock?
                        wifiLock?.release()
                    }
                }
            }

            23 -> {
                val clock = AppStartTrace.Q0
                val appStartTrace = target as AppStartTrace
                // The metric is built here, then handed on together with the FOREGROUND_BACKGROUND
                // process state.
                val firebasePerfMetricProto = (payload as TraceMetricMutator).build() as TraceMetric
                val foregroundBackgroundState = ApplicationProcessState.FOREGROUND_BACKGROUND
                appStartTrace.w0.c(firebasePerfMetricProto,foregroundBackgroundState)
            }

            24 -> {
                var periodHolder: PeriodHolder
                var exoPlayerImpl = target as ExoPlayerImpl
                val playbackInfoUpdate = payload as PlaybackInfoUpdate
                // Acks from each update are subtracted, and the update is applied only when the
                // count reaches zero. Earlier updates only record their discontinuity reason and
                // flag.
                exoPlayerImpl.pendingOperationAcks -= playbackInfoUpdate.operationAcks
                if (playbackInfoUpdate.positionDiscontinuity) {
                    exoPlayerImpl.pendingDiscontinuityReason = playbackInfoUpdate.discontinuityReason
                    exoPlayerImpl.pendingDiscontinuity = true
                }
                if (exoPlayerImpl.pendingOperationAcks == 0) {
                    val playerPositionInfo_obj = playbackInfoUpdate.playbackInfo as PlayerPositionInfo

                    // Timeline of this update
                    val newTimeline = playerPositionInfo_obj.timeline

                    // The timeline became empty: clear the masked window position
                    if (!exoPlayerImpl.playbackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
                        exoPlayerImpl.maskingWindowIndex = -1
                        exoPlayerImpl.maskingWindowPositionMs = 0L
                    }

                    // Hand each child timeline to its period holder
                    if (!newTimeline.isEmpty()) {
                        val children = newTimeline
                        val childTimelines: MutableList<Timeline> =
                            Arrays.asList(*(children as TimelineSnapshot).timelines)
                        // The loop below indexes both lists by the same index, so the child
                        // timeline count must match periodHolders.
                        com.google.common.base.o_2.t(childTimelines.size == exoPlayerImpl.periodHolders.size)
                        for (index in 0..<childTimelines.size) {
                            periodHolder = exoPlayerImpl.periodHolders[index] as PeriodHolder
                            periodHolder.timeline = childTimelines[index]
                        }
                    }

                    // Work out the position discontinuity, if one is pending
                    var positionDiscontinuity = false
                    // Long.MIN_VALUE + 1. It stays at this value unless a discontinuity is found
                    // below.
                    var discontinuityWindowStartPositionUs = -9223372036854775807L
                    var windowIndexOut = -1

                    if (exoPlayerImpl.pendingDiscontinuity) {
                        // No discontinuity when both timelines are empty or period and position are unchanged
                        val samePosition =
                            (playerPositionInfo_obj.timeline.isEmpty() && exoPlayerImpl.playbackInfo.timeline.isEmpty())
                                    || (
                                    playerPositionInfo_obj.periodId == exoPlayerImpl.playbackInfo.periodId &&
                                            playerPositionInfo_obj.startPositionUs == exoPlayerImpl.playbackInfo.positionUs
                                    )
                        positionDiscontinuity = !samePosition

                        if (positionDiscontinuity) {
                            windowIndexOut = exoPlayerImpl.currentWindowIndexInternal()

                            if (newTimeline.isEmpty() || playerPositionInfo_obj.periodId.b()) {
                                discontinuityWindowStartPositionUs = playerPositionInfo_obj.startPositionUs
                            } else {
                                // Offset the start position by the period's position in its window
                                val oldMediaPeriodId = playerPositionInfo_obj.periodId
                                val oldPeriodStartPositionUs = playerPositionInfo_obj.startPositionUs
                                val oldUid = oldMediaPeriodId.a
                                val window = exoPlayerImpl.period
                                // The return value is discarded. positionInWindowUs is read from
                                // the passed period object afterwards, so this call is relied on
                                // to fill it.
                                newTimeline.getPeriodByUid(
                                    oldUid,
                                    window
                                )
                                // For example, a start of 2_000_000 µs with positionInWindowUs
                                // 500_000 gives 2_500_000 µs.
                                discontinuityWindowStartPositionUs = oldPeriodStartPositionUs + window.positionInWindowUs
                            }
                        }
                    }

                    // Cleared whether or not a discontinuity was found, so one pending flag is
                    // reported at most once.
                    exoPlayerImpl.pendingDiscontinuity = false

                    exoPlayerImpl.updatePlaybackInfo(playerPositionInfo_obj,
                        1,
                        positionDiscontinuity,
                        exoPlayerImpl.pendingDiscontinuityReason,
                        discontinuityWindowStartPositionUs,
                        windowIndexOut,
                        false)
                }
            }

            26 -> {
                var session = (target as ReportingEventSender).playbackSession
                session.reportTrackChangeEvent(payload as TrackChangeEvent)
            }

            27 -> {
                var session = (target as ReportingEventSender).playbackSession
                session.reportNetworkEvent(payload as NetworkEvent)
            }

            28 -> {
                var session = (target as ReportingEventSender).playbackSession
                session.reportPlaybackErrorEvent(payload as PlaybackErrorEvent)
            }

            25 -> {
                var message = payload as PlayerMessage

                try {
                    // The empty synchronized block takes and releases the message's monitor. It
                    // waits for any thread still holding that lock, and writes made under it
                    // become visible here before the handler runs.
                    synchronized(message) {}
                    try {
                        message.target.handleMessage(message.type, message.payload)
                    } finally {
                        // In finally, so the message is marked processed even when handleMessage
                        // throws.
                        message.markAsProcessed(true)
                    }
                }  catch (e: ExoPlaybackException) {
                    Log2.error("Unexpected error delivering message on external thread.", e)
                    // The failure is logged, then rethrown unchecked so it ends this run instead
                    // of being swallowed.
                    throw  RuntimeException(e)
                }
            }

            else -> {
                var session = (target as ReportingEventSender).playbackSession
                session.reportPlaybackMetrics(payload as PlaybackMetrics)
            }
        }
    }

    /**
     * Always builds task 9, with the editable as target and the fragment as payload. A null
     * fragment fails its cast when the task runs.
     */
    constructor(watcher: SearchTextWatcher, editable: Editable?, fragment: PurchaseBaseFragment?) : this(9,target = editable, payload = fragment) {
    }
}
