package app.background

import analytics.EventLogger
import analytics.EventLoggerImpl
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.M0_2
import androidx.fragment.app.z0_2
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId
import androidx.media3.session.MediaSessionService
import androidx.media3.session.legacy.MediaSessionCompat
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import apiclient.ApiClientFactory
import app.database.DeviceServices
import app.render.ExchangeTracker
import app.task.DispatchTask
import audiorelease.BookmarkDeleteCallback
import androidx.emoji2.text.EmojiCompat
import com.google.common.collect.ImmutableList
import com.google.common.collect.t0_2
import com.google.firebase.messaging.EnhancedIntentService
import com.google.firebase.perf.session.SessionManager
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.GaugeMetric
import com.google.firebase.perf.v1.NetworkRequestMetric
import com.google.firebase.perf.v1.PerfMetric
import com.google.firebase.perf.v1.TraceMetric
import configstore.ConfigSnapshot
import emoji.FontMetadataLoader
import emoji.LoadCallback
import emoji.MetadataLoader
import eventcollector.EventCollector
import eventdispatch.ListenerEntry
import eventdispatch.MediaEventListener
import fontprovider.DatabaseSet
import okhttp3.ResponseBody as HttpResponseBody
import image.ImageUrlResizer
import inject.ServiceProvider
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.DialogClickHandler
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.data.remote.model.auth.ALoginResult
import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject
import kr.co.belrolor.ebook.sync.`object`.LogServiceReq
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import kr.co.belrolor.ebook.ui.max.AiRecommendViewModel
import kr.co.belrolor.ebook.ui.setting.LoginFragment
import kr.co.belrolor.ebook.ui.view.AutoFitGridRecyclerView
import kr.co.belrolor.epubreader.readonbook.bookrender.ActivityActionRunnable
import kr.co.belrolor.epubreader.readonbook.bookrender.MemoConfirmListener
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.ReaderStateHolder
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.ui.Alert
import kr.co.belrolor.lib.widget.DelayedAction
import mediautil.Log2
import mediautil.ReleaseCallback
import net.ellazo.ApiService
import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.transport.TransportManager
import playback.BookDbHolder
import playerevents.AnalyticsHolder
import playerevents.ClickListener
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowLayoutInfo
import coil.executeBlocking
import coil.request.ImageRequest
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timeline.PeriodInfo
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.ThreadPoolExecutor

class MultiTaskRunnable : Runnable {

    @JvmField
    val firstArg: Any?
    @JvmField
    val secondArg: Any?
    @JvmField
    val thirdArg: Any?
    @JvmField
    val taskId: Int

    // 지정된 인자와 taskId를 전달하는 부 생성자
    constructor(firstParam: Any?, secondParam: Any?, thirdParam: Any?, taskIdParam: Int) : this(taskIdParam, firstParam, secondParam, thirdParam)

    // 첫 두 인자의 순서를 바꿔 저장하는 부 생성자
    constructor(firstParam: Any?, secondParam: String?, thirdParam: Any?, taskIdParam: Int) : this(taskIdParam, secondParam, firstParam, thirdParam)

    // 미디어 세션 등록 작업(taskId 5)용 부 생성자
    constructor(
        sessionHost: androidx.media3.session.i,
        controller: androidx.media3.session.c_2,
        sessionCompat: MediaSessionCompat,
        extra: androidx.media3.session.a_2,
        flag: Boolean
    ) : this(5, sessionHost, controller, sessionCompat)

    // 실제 데이터가 할당되는 곳
    private constructor(taskIdParam: Int, firstParam: Any?, secondParam: Any?, thirdParam: Any?) {
        // The private constructor takes taskId first, so its signature differs from the public
        // four-argument ones. A caller whose second argument is statically a String gets the
        // swapping overload, so that String is stored in firstArg, where branches 0, 6, 7 and the
        // else branch read it. The media-session constructor always stores taskId 5 and drops
        // extra and flag.
        taskId = taskIdParam
        firstArg = firstParam
        secondArg = secondParam
        thirdArg = thirdParam
    }

    // Runnable의 오버라이딩 메소드, 모든 동작이 실행되는 부분
    override fun run() {
        // Each branch casts the three arguments to the types it expects, so a mismatch throws
        // ClassCastException only when the task runs. Any taskId outside 0..28 reaches the else
        // branch.
        when (taskId) {
            0 -> {
                val url = firstArg as String
                val activity = secondArg as Service

                val resizedUrl: String
                val cacheFile: File
                val isCached: Boolean
                // If building the URL or resolving the cache file fails, the task ends without
                // writing tempFile.
                try {
                    // 1) 리사이즈 URL 생성
                    resizedUrl = ImageUrlResizer.resize(url, 200, false)

                    // 2) 캐시 경로 계산 (IO 작업)
                    cacheFile = CommonUtils.getCacheFile(activity, resizedUrl)

                    // 3) 캐시 존재 여부 확인
                    isCached = cacheFile.exists()
                } catch (e: Exception) {
                    return
                }

                val tempFile = thirdArg as File
                try {
                    // 디스크 캐시에서 복사
                    if (isCached) {
                        try {
                            FileInputStream(cacheFile).use { inputStream ->
                                CommonUtils.copyToFile(inputStream, tempFile)
                            }
                        } catch (ex: IOException) {

                        }
                    } else {
                        // Coil로 이미지 요청
                        val imageLoader = CommonUtils.getImageLoader(activity)
                        val request = ImageRequest.Builder(activity)
                        request.data(resizedUrl)
                        request.allowConversionToBitmap(true)

                        // A null drawable passes a null bitmap to saveBitmap. A drawable that is
                        // not a BitmapDrawable throws here and is swallowed by the outer catch.
                        val drawable = imageLoader.executeBlocking(request.build()).drawable as BitmapDrawable?
                        val prevBitmap: Bitmap? = drawable?.bitmap

                        // 파일 저장
                        CommonUtils.saveBitmap(prevBitmap, tempFile.absolutePath)
                    }
                } catch (ex: Exception) {

                }
            }
            1 -> {
                val recyclerView = firstArg as AutoFitGridRecyclerView
                // The view is re-enabled whatever tag is selected.
                recyclerView.isEnabled = true

                val viewModel = secondArg as AiRecommendViewModel
                val activity = thirdArg as FragmentActivity

                // 현재 선택된 태그가 ai_rec_by_user 인 경우에만 실행
                if (viewModel.selectedTag == activity.getString(R.string.ai_rec_by_user)) {
                    val loadingStatus = viewModel.isLoading
                    // A null loading state counts as false. Both flags are cleared after the
                    // refresh is posted, so a later run reposts only if one of them is set again.
                    if (loadingStatus.value == true || viewModel.needsRefresh) {

                        // 리스트 갱신 작업 예약
                        recyclerView.post(DispatchTask(8, recyclerView))

                        // 로딩 상태 종료
                        loadingStatus.setValue(false)

                        // `needsRefresh` 플래그를 false로 변경하여 추가 갱신 방지
                        viewModel.needsRefresh = false
                    }
                }
            }
            2 -> {
                val options = firstArg as DeviceServices
                val listener = secondArg as EmojiCompat.MetadataRepoLoaderCallback
                val executor = thirdArg as ThreadPoolExecutor

                try {
                    // A null config is thrown as an exception and handled by the catch, which
                    // reports the failure and shuts the executor down.
                    val emojiCompat = DatabaseSet.loadConfig(options.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")

                    val emojiProcessor = emojiCompat.metadataLoader as MetadataLoader
                    val impl = emojiProcessor as FontMetadataLoader
                    // The executor is assigned under impl.lock before load starts. On success the
                    // executor stays running for LoadCallback, and it is shut down only on
                    // failure.
                    synchronized(impl.lock) {
                        impl.executor = executor
                    }
                    (emojiCompat.metadataLoader as MetadataLoader).load(LoadCallback(listener, executor))
                } catch (t: Throwable) {
                    listener.onFailed(t)
                    executor.shutdown()
                }
            }
            3 -> {
                val container = firstArg as ViewGroup
                val itemView = secondArg as View
                val animationEffect = thirdArg as androidx.fragment.app.e_2
                container.endViewTransition(itemView)
                animationEffect.c.a.c(animationEffect)
            }
            4 -> {
                val controller = thirdArg as androidx.fragment.app.n_2
                val inFragment = (firstArg as M0_2).c
                val outFragment = (secondArg as M0_2).c
                val transitionImpl = z0_2.a

                val animData = if (controller.o) {
                    outFragment.enterTransitionCallback
                } else {
                    inFragment.enterTransitionCallback
                }
            }
            5 -> {
                val sessionCompat = thirdArg as MediaSessionCompat
                val mediaBrowserSessionServiceOnConnectionHints = firstArg as androidx.media3.session.i
                val sessions = mediaBrowserSessionServiceOnConnectionHints.h
                val controller = secondArg as androidx.media3.session.c_2
                // The controller is removed before the add is attempted. The finally call runs
                // whether the add succeeds, fails or is skipped because the service is null.
                sessions.remove(controller)

                try {
                    val service = mediaBrowserSessionServiceOnConnectionHints.f.get() as MediaSessionService?
                    if (service != null) {
                        service.c(androidx.media3.session.h_2(sessionCompat, androidx.media3.session.j(controller)))
                    }
                } catch (e: Exception) {
                    Log2.warn(
                        "MSessionService",
                        "Failed to add a session to session service",
                        e
                    )
                } finally {
                    com.bumptech.glide.e_2.H(controller)
                }
            }
            6 -> {
                val name = firstArg as String
                val workDatabase = secondArg as WorkDatabase
                val workPersistentContainer = thirdArg as WorkManagerImpl

                // Each unfinished work spec with this name is passed in turn. An empty result does
                // nothing.
                for (workSpecId in workDatabase.workSpecDao().getUnfinishedWorkWithName(name) as kotlin.collections.List<String>) {
                    androidx.work.impl.utils.forId(java.util.UUID.fromString(workSpecId), workPersistentContainer)
                }
            }
            7 -> {
                val key = firstArg as String?
                val value = thirdArg as String?
                val crashlyticsClient = secondArg as com.google.firebase.crashlytics.internal.common.p_2

                try {
                    val exchangeTracker = crashlyticsClient.g.d.d as ExchangeTracker
                    exchangeTracker.setEntry(key, value)
                } catch (e: IllegalArgumentException) {
                    val context = crashlyticsClient.g.a
                    // 디버그 빌드에서만 예외를 다시 던짐
                    if (context != null && (context.applicationInfo.flags and 2) != 0) {
                        throw e
                    }
                }
            }
            8 -> {
                val intent = secondArg as Intent
                val proxyCallback = thirdArg as TaskCompletionSource<Void?>
                val enhancedIntentService = firstArg as EnhancedIntentService

                try {
                    enhancedIntentService.handleIntent(intent)
                } finally {
                    // The result is set in finally, so whoever waits on proxyCallback is released
                    // even when handleIntent throws. The exception still propagates.
                    proxyCallback.setResult(null)
                }
            }
            9 -> {
                val mainActivity = firstArg as MainActivity
                val mAuthResults = secondArg as ArrayList<Any>
                val callback = thirdArg as Runnable

                MainActivity.checkPermissions(mainActivity, mAuthResults, callback)
            }
            10 -> {
                val windowLayoutInfo = firstArg as WindowLayoutInfo
                val mainActivity = secondArg as MainActivity
                val newFoldingFeature =
                    windowLayoutInfo.displayFeatures.firstOrNull() as FoldingFeature?
                if (newFoldingFeature != null) {
                    // A null lookup keeps the previously stored folding feature, so the state
                    // below may come from an earlier layout.
                    mainActivity.mFoldingFeature = newFoldingFeature
                }
    
                val tag = ConfirmListener.debugLevel
                if (mainActivity.mFoldingFeature == null) {
                    // Not a folding feature.
                } else {
                    // Get the state of the folding feature.
                    val fold = (mainActivity.mFoldingFeature as FoldingFeature?)?.state

                    if (fold == FoldingFeature.State.HALF_OPENED &&
                        (mainActivity.mFoldingFeature as FoldingFeature?)!!.orientation == FoldingFeature.Orientation.VERTICAL) {
                        // These flags are only ever set to true in this branch, never reset.
                        mainActivity.mISVeticalHalfOpen = true
                    } else if (fold == FoldingFeature.State.HALF_OPENED &&
                        (mainActivity.mFoldingFeature as FoldingFeature?)!!.orientation == FoldingFeature.Orientation.HORIZONTAL) {
                        mainActivity.mISHalfOpen = true
                    } else if (fold == FoldingFeature.State.FLAT &&
                        (mainActivity.mFoldingFeature as FoldingFeature?)!!.isSeparating
                    ) {
                        if ((mainActivity.mFoldingFeature as FoldingFeature?)?.orientation == FoldingFeature.Orientation.VERTICAL) {
                        } else {
                        }
                    } else {
                    }
    
                    // 오디오 창이 열려 있으면 현재 상태를 반영
                    val audioWindow = mainActivity.audioWindow
                    if (audioWindow != null &&
                        audioWindow.isShowing
                    ) {
                        // The audio window only updates while it is showing.
                        // getAudioPlayerLayout() must be non-null at that point or the !! throws.
                        audioWindow.dismissOnOutside = mainActivity.mISVeticalHalfOpen
                        mainActivity.getAudioPlayerLayout()!!.updateDriveCover()
                    }
                }
            }
            11 -> {
                val fragmentActivity = firstArg as FragmentActivity
                val itemList = secondArg as ArrayList<Any>
                val runnable = thirdArg as Runnable

                Alert.OKCancel(
                    fragmentActivity,
                    R.string.title_peek_permission,
                    DialogClickHandler(fragmentActivity, itemList, runnable, 3)
                )
            }
            12 -> {
                val loginFragment = firstArg as LoginFragment
                val loginResult = secondArg as ALoginResult
                val ref = thirdArg as Ref.ObjectRef<String>

                LoginFragment.showSnsErrorWithToken(loginFragment, loginResult, ref)
            }
            13 -> {
                val activity = secondArg as ReadONBookRenderActivity
                activity.dismissLoadingDialog()

                val resultCode = thirdArg as Int
                val failure =
                    if (resultCode != 2001) {
                        firstArg as String?
                    } else {
                        null
                    }

                val serverMsg = failure ?: "다시 시도해주세요."

                activity.endTTS(false, false, false)
                // The license key is cleared before the stop check, so it is removed even when the
                // task returns early below.
                CommonUtils.setPreference("KEY_LICENSE_KEY", null)

                // The toast and the voice check run only if TTS actually stopped.
                if (!activity.isTtsStopped) {
                    return
                }

                ALToast.longMSG(activity.context, serverMsg)

                val selectedTtsVoice = EbookConfig.rootPath
                if (!CommonUtils.hasTtsVoice()) {
                    androidx.media3.session.legacy.c_2.N(99)
                }
            }
            14 -> {
                val ttsManager = firstArg as String?
                val readonBookRenderActivity = secondArg as ReadONBookRenderActivity
                val ttsToken = thirdArg as String?
                readonBookRenderActivity.showShareOptions(ttsManager, ttsToken)
            }
            15 -> {
                val memoListener = firstArg as MemoConfirmListener
                val request: AGsonObject = secondArg as LogServiceReq
                request.toJson()

                val tag = ConfirmListener.debugLevel
                val activity = thirdArg as ReadONBookRenderActivity
                val apiService: ApiService = ApiClientFactory.create(EbookApiType.EBOOK_SERVICE, 30, ApiService::class.java)
                val apiService2: ApiService = ApiClientFactory.create(EbookApiType.EBOOK_SERVICE, 120, ApiService::class.java)
                val jsonString = request.toJson()
                // execute() is a blocking Retrofit call, so this branch has to run off the main
                // thread. UI work is posted to activity.mainHandler2 rather than done here.
                val response = apiService2.logError(jsonString).execute()

                val resultBody = response.body() as HttpResponseBody?
                val resultString: String = resultBody?.string() ?: ""
                val isSuccess = resultString.contains("true", false)
                val handler = activity.mainHandler2
                if (isSuccess) {
                    handler.post(ActivityActionRunnable(activity, 28))
                } else {
                    val gson = Gson()
                    val resultObj = gson.fromJson(
                        resultString,
                        TypeToken.get(JsonObject::class.java)
                    ) as JsonObject
                    val members = resultObj.asMap()

                    // Only the field reads are guarded. A missing resultCode or resultMessage ends
                    // in the catch and nothing is posted. Only resultCode "-1" posts the memo
                    // action.
                    try {
                        val resultCode = (members.get("resultCode") as JsonElement).asString
                        val resultMsg = (members.get("resultMessage") as JsonElement).asString

                        if (resultCode == "-1") {
                            handler.post(ActivityActionRunnable(activity, memoListener, resultMsg))
                        }
                    } catch (e: Exception) {
                        e.message
                    }
                }
            }
            16 -> {
                val analyticsHolder = firstArg as AnalyticsHolder
                val queue = (secondArg as t0_2<*>).g()
                val collector = analyticsHolder.collector
                val player = collector.player
                val bookDbHolder = collector.queueTracker

                // The queue is copied into periodQueue. The first and reading periods change only
                // when the queue is non-empty, so an empty queue keeps their previous values.
                bookDbHolder.periodQueue = ImmutableList.u(queue)

                if (!queue.isEmpty()) {
                    bookDbHolder.firstPeriod = queue[0] as MediaPeriodId
                    bookDbHolder.readingPeriod = thirdArg as MediaPeriodId
                }
                // 현재 재생 구간이 아직 정해지지 않았으면 큐에서 찾음
                if (bookDbHolder.currentPeriod as MediaPeriodId? == null) {
                    // currentPeriod is looked up only while it is still null, so an existing value
                    // survives queue updates.
                    bookDbHolder.currentPeriod = BookDbHolder.findCurrentPeriod(
                        player,
                        bookDbHolder.periodQueue as ImmutableList<*>?,
                        bookDbHolder.firstPeriod as MediaPeriodId?,
                        bookDbHolder.timelinePeriod as PeriodInfo?
                    )
                }

                // BookDbHolder 값 갱신
                bookDbHolder.update(player.getCurrentTimeline())
            }
            17 -> {
                val listenerSet = firstArg as ClickListener
                val playerMessageTarget = listenerSet.source.collector as EventCollector
                val param =
                    secondArg as android.util.Pair<Int?, MediaPeriodId?>?
                playerMessageTarget.onSessionError(param!!.first, param.second, thirdArg as Exception?)
            }
            18 -> {
                val listenerSet = firstArg as ClickListener
                val playerMessageTarget = listenerSet.source.collector as EventCollector
                val param =
                    secondArg as android.util.Pair<Int?, MediaPeriodId?>?
                playerMessageTarget.onMediaData(param!!.first, param.second, thirdArg as MediaLoadData?)
            }
            19 -> {
                val listenerSet = firstArg as ClickListener
                val playerMessageTarget = listenerSet.source.collector as EventCollector
                val mediaPeriodIdInt =
                    secondArg as android.util.Pair<Int?, MediaPeriodId?>?
                val eventTime2 = thirdArg as com.google.android.gms.measurement.internal.z_2?
                playerMessageTarget.onLoadEvent(mediaPeriodIdInt!!.first, mediaPeriodIdInt.second, eventTime2)
            }
            20 -> {
                val call = (firstArg as ReaderStateHolder).secondary as Call<Any?>
                // When this check is true, thirdArg is ignored and g receives an IOException with
                // the message "Canceled".
                if (call.isCanceled) {
                    val param = secondArg as Callback<Any?>
                    param.onFailure(call, IOException("Canceled"))
                } else {
                    val param = secondArg as Callback<Any?>
                    param.onResponse(call, thirdArg as Response<Any?>)
                }
            }
            21 -> {
                val call = (firstArg as ReaderStateHolder).secondary as Call<Any?>
                val param = secondArg as Callback<Any?>
                param.onFailure(call, thirdArg as Throwable)
            }
            22 -> {
                val audioTrack = firstArg as AudioTrack
                val queue = secondArg as Handler
                val listener = thirdArg as ReleaseCallback
                try {
                    // Flush and release run inside try, so the callback post and the counter
                    // decrement in finally happen even if release throws.
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    // The callback is posted only while the handler's thread is still alive, since
                    // a post to a dead looper would be dropped.
                    if (queue.looper.thread.isAlive) {
                        queue.post(DelayedAction(10, listener))
                    }

                    // 마지막 해제 작업이면 실행기 종료
                    synchronized(BookmarkDeleteCallback.lock) {
                        // pendingCount is shared by every queued release and is only decremented
                        // under BookmarkDeleteCallback.lock. The executor is shut down and cleared
                        // only when the last pending release reaches zero.
                        if (--BookmarkDeleteCallback.pendingCount == 0) {
                            BookmarkDeleteCallback.executor!!.shutdown()
                            BookmarkDeleteCallback.executor = null
                        }
                    }
                }
            }
            23 -> {
                val sessionManager = firstArg as SessionManager
                val applicationContext = secondArg as Context
                val perfSession = thirdArg as PerfSession

                sessionManager.setApplicationContext(applicationContext)
            }
            24 -> {
                val segment = firstArg as ListenerEntry
                val windowIndex = segment.windowIndex
                val exception = thirdArg as Exception?
                val messageTarget = secondArg as MediaEventListener
                messageTarget.onSessionError(windowIndex, segment.mediaPeriodId, exception)
            }
            25 -> {
                val segment = firstArg as ListenerEntry
                val eventTime = thirdArg as com.google.android.gms.measurement.internal.z_2?
                val messageTarget = secondArg as MediaEventListener
                messageTarget.onLoadEvent(segment.windowIndex, segment.mediaPeriodId, eventTime)
            }
            26 -> {
                val dispatcher = firstArg as TransportManager
                val gauge = secondArg as GaugeMetric
                val state = thirdArg as ApplicationProcessState

                val pMB = PerfMetric.newBuilder()
                // The builder's setter copies the message before writing the metric; the metric is
                // then logged through the transport's public entry for this app state.
                pMB.setGaugeMetric(gauge)
                dispatcher.log(gauge, state)
            }
            27 -> {
                val dispatcher = firstArg as TransportManager
                val trace = secondArg as TraceMetric
                val state = thirdArg as ApplicationProcessState

                val pMB = PerfMetric.newBuilder()
                pMB.setTraceMetric(trace)
                dispatcher.log(trace, state)
            }
            28 -> {
                val dispatcher = firstArg as TransportManager
                val aNetworkRequestMetric = secondArg as NetworkRequestMetric
                val state = thirdArg as ApplicationProcessState
                val pMB = PerfMetric.newBuilder()
                pMB.setNetworkRequestMetric(aNetworkRequestMetric)
                dispatcher.log(aNetworkRequestMetric, state)
            }
            else -> {
                val armHolder = secondArg as com.google.firebase.remoteconfig.e_2
                val key = firstArg as String
                val config = thirdArg as ConfigSnapshot
                val personalization = armHolder.a
                // When no event logger is available, nothing is logged and the choiceId cache is
                // left untouched.
                val analytics = (personalization.analyticsProvider as ServiceProvider<*>).get() as EventLogger?

                // Analytics가 없으면 아무것도 기록하지 않음
                if (analytics != null) {
                    val activeArms = config.personalizationMetadata
                    // Logging stops when there is no personalization metadata, no config values,
                    // no metadata entry for key, or an empty choiceId.
                    if (activeArms.length() < 1) return
                    val allArmValues = config.configValues
                    if (allArmValues.length() < 1) return
                    val activeArm = activeArms.optJSONObject(key) ?: return
                    val choiceId = activeArm.optString("choiceId")
                    if (choiceId.isEmpty()) return
                    val choiceIds = personalization.choiceIdCache as MutableMap<String, String>
                    // Lock and see if we need to change the current choiceId still.
                    synchronized(choiceIds) {
                        // The comparison and the update are both made under the cache lock, so two
                        // runs for the same key with the same choiceId log only once.
                        if (choiceId == choiceIds[key]) return

                        // It was a different choiceId. Update and continue to log it...
                        choiceIds[key] = choiceId
                    }

                    val eventParameters = Bundle()
                    eventParameters.putString("arm_key", key)
                    eventParameters.putString("arm_value", allArmValues.optString(key))
                    eventParameters.putString("personalization_id", activeArm.optString("personalizationId"))
                    // If the metadata has no armIndex, the logged value is -1.
                    eventParameters.putInt("arm_index", activeArm.optInt("armIndex", -1))
                    eventParameters.putString("group", activeArm.optString("group"))

                    val logger = analytics as EventLoggerImpl
                    logger.logEvent(
                        "fp",
                        "personalization_assignment",
                        eventParameters
                    )

                    val experimentEventParameters = Bundle()
                    experimentEventParameters.putString("_fpid", choiceId)

                    // This second event carries only the choiceId.
                    logger.logEvent("fp", "_fpc", experimentEventParameters)
                }
            }
        }

    }

}
