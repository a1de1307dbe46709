package kr.co.belrolor.epubreader.readonbook.bookrender

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.speech.tts.TextToSpeech
import android.telephony.TelephonyManager
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import app.book.query.BookInfoBundle
import book.findBookInfo
import com.garvirio.crema.module.db.DBHelper
import app.background.AppConstants
import app.background.CommonUtils
import app.background.DeviceModel
import compat.ReceiverCompat
import binding.ReadOnLoadingBinding
import app.dispatch.ViewerController
import entry.HistoryEntry
import epub.EpubViewState
import fontpicker.ConnectivityHelper
import app.viewer.gesture.MultiGestureListener
import history.PageHistory
import java.util.Locale
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.tts.TtsServiceController
import kr.co.belrolor.ebook.ui.module.ALBaseActivity
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.epubreader.definition.FontStyle
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.ui.Alert
import page.PageEntry
import app.http.ReadingTimeState
import sql.DatabaseSet
import app.calsalia.DispatchReceiver

/** 책을 볼 수 있는 화면 */
class ReadONBookRenderActivity : ALBaseActivity(), View.OnClickListener {

    lateinit var context: ReadONBookRenderActivity
    var suppressSync: Boolean = false
    var isDeviceSupported: Boolean = false
    var appLockLaunched: Boolean = false
    var lastPauseTime: Long = 0
    var lastOrientation: Int = 2
    var appLockRequired: Boolean = false
    var gestureDetector: GestureDetector? = null
    var menuController: ReadOnBookActions? = null
    var dbHelper: DBHelper? = null
    var bookInfo: BookInfoBundle? = null
    var isTtsContent: Boolean = false
    var isReadContent: Boolean = false
    var bookRenderer: ConnectivityHelper? = null
    var mainDialog: FontSettingDialog? = null // 폰트 메인 다이얼로그
    var alertDialog: EnvSettingDialog? = null // 설정 다이얼로그
    var pageTurner2: ActivityHolder? = null
    var tts: TextToSpeech? = null
    var dispatchReceiver: DispatchReceiver? = null
    var deviceReceiver: ReaderBroadcastReceiver? = null
    var telephonyManager: TelephonyManager? = null
    var mediaMountReceiver: ReaderBroadcastReceiver? = null
    var bluetoothReceiver: ReaderBroadcastReceiver? = null

    /** 미디어 영역  */
    var mediaSession: android.support.v4.media.session.q? = null
    var mediaController: android.support.v4.media.d_2? = null    // 미디어 컨트롤러

    lateinit var bookCtrl: ViewerController

    lateinit var binding: ReadOnLoadingBinding

    var needsReload: Boolean = false

    /** 뷰 모델 */
    var pageMoveListener: ReadONBookRenderViewModel? = null

    var pageLoader: ReadingTimeState? = null

    val displayMode: Int
    val cacheSize: Int
    val overlayController: InpageMenu
    var isActive = false
    val gestureHelper: PageHistory
    val uiHandler: Handler
    val playbackState: coil.util.i
    var progressPercent = 0f

    override fun onCreate(bundle: Bundle?) {
        binding = ReadOnLoadingBinding.inflate(
            layoutInflater,
            null, false
        )
        setContentView(
            binding.root
        )
        super.onCreate(bundle)
        val tag = AppConstants.BASE_CODE
        this.context = this
        // On this path none of the setup below runs, so every receiver, controller and helper
        // stays null or uninitialized.
        if (isNewOnCreate) {
            return
        }
        run {
            setTheme(if (android.support.v4.media.a_2.m()) R.style.AppTheme_eink else R.style.AppTheme_default)   // eink 테마 변경
            applyOrientation()

            telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager

            /** 화면 켜짐 유지  */
            if (androidx.media3.session.legacy.c_2.r()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }

            run {
                if (pageMoveListener == null) {
                    pageMoveListener = ViewModelProvider(
                        viewModelStore,
                        defaultViewModelProviderFactory,
                        defaultViewModelCreationExtras
                    )
                        .get(
                            ReadONBookRenderViewModel::class.java
                        )
                }

                setupBookInfoObserver()
            }

            val myLocale = Locale.KOREA
            val res = baseContext.resources
            val conf = res.configuration
            // This forces Korean for the whole process, not only this screen, whatever the device
            // language is.
            Locale.setDefault(myLocale)
            conf.setLocale(myLocale)
            res.updateConfiguration(conf, res.displayMetrics)

            isDeviceSupported = DeviceModel.isSupportedModel()

            // 페이지 기록 버퍼 초기화 (31칸, 첫 칸은 -1)
            val history = gestureHelper
            history.capacity = 31
            val entries = arrayOfNulls<HistoryEntry>(31)
            history.entries = entries
            // lastIndex must stay capacity - 1 (30 for 31 slots). Change these three values
            // together.
            history.lastIndex = 30
            entries[0] = PageEntry(-1)

            menuController = ReadOnBookActions(
                this
            )

            pageTurner2 = ActivityHolder(this)

            val screenSize =
                resources.configuration.screenLayout

            dbHelper = DBHelper.getInstance(this)

            DatabaseSet.initialize(
                context, dbHelper
            )

            val myIntent = intent
            val extras = myIntent.extras

            // Without content_uuid the block is skipped and the activity finishes further down.
            if (extras?.getString("content_uuid") != null) {
                val bookUUID: String? = extras.getString("content_uuid")

                if (bookUUID != null) {
                    needsReload = false

                    /**
                     * tts, read 콘텐츠인지 확인하기 위해
                     */
                    val type: String? = extras.getString("content_type")
                    if (type != null) {
                        // Comparison uses Locale.ROOT because the default locale was just
                        // replaced. The two prefixes differ, so at most one flag becomes true.
                        isTtsContent = type.lowercase(Locale.ROOT)
                            .startsWith("tts")
                        isReadContent = type.lowercase(Locale.ROOT)
                            .startsWith("read")
                    }
                    val bookInfo = findBookInfo(2, bookUUID, null)
                    // Returning here happens before any receiver is registered, so onDestroy finds
                    // them null and skips unregistering.
                    if (bookInfo == null) {
                        ALToast.shortMSG(context, "내부 오류로 책장으로 돌아갑니다. 도서 파일 오류")
                        finish()
                        return
                    } else {
                        this.bookInfo = bookInfo
                    }

                    run {
                        val viewModel = pageMoveListener
                        if (viewModel != null) {
                            // bookInfo was set just above, so this lookup cannot fail at this
                            // point.
                            val currentBook =
                                requireBookInfo()

                            viewModel.loadDrmV2V3Check(
                                currentBook
                            )
                        }
                    }

                    pageLoader = ReadingTimeState(this, requireBookInfo())
                    // Dispatchers.Main posts the block, so openBook runs only after onCreate has
                    // returned.
                    CoroutineScope(Dispatchers.Main)
                        .launch {
                            this@ReadONBookRenderActivity.openBook(
                                this@ReadONBookRenderActivity
                            )
                        }
                }

                mediaMountReceiver = ReaderBroadcastReceiver(
                    this,
                    1
                )

                val intentFilter = IntentFilter()
                intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED)
                intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED)
                intentFilter.addAction(Intent.ACTION_MEDIA_EJECT)

                intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED)
                intentFilter.addAction(Intent.ACTION_MEDIA_CHECKING)
                // Media broadcasts carry file: URIs. A filter without a data scheme would not
                // match them.
                intentFilter.addDataScheme("file")

                ReceiverCompat.registerReceiver(
                    this,
                    mediaMountReceiver!!,
                    intentFilter,
                    2
                )

                // 카르타 기기에서 블루투스 연결 상태를 확인하기 위한 부분
                if (DeviceModel.isCremaCartaModel()) {
                    bluetoothReceiver = ReaderBroadcastReceiver(
                        this,
                        2
                    )

                    val ifilter = IntentFilter()
                    ifilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
                    ifilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)

                    ReceiverCompat.registerReceiver(this, bluetoothReceiver!!, ifilter, 2)
                }

                // 펜 제스처 경고 정보
                if (CommonUtils.getIntPref("KEY_PENDEVICE_CHECK") == 2) {

                    // The pen gesture warning is shown once. The flag is set right after showing
                    // it so it never repeats.
                    if (!CommonUtils.getBoolPref("KEY_PENDEVICE_CHECK_Gesture")) {
                        Alert.OK(
                            context,
                            "하이라이트 기능으로 인해 펜 제스처로 페이지 넘김 기능이 제한됩니다"
                        )
                        CommonUtils.setBoolPref("KEY_PENDEVICE_CHECK_Gesture", true)
                    }
                }

                this.onBackPressedDispatcher.a(
                    androidx.activity.y_2(5, this),
                    this
                )
                return
            }

            Objects.toString(extras)
            finish()
        }
    }

    override fun onDestroy() {
        FontStyle.clearInstance()
        Objects.toString(this.playbackState)
        val tag = AppConstants.BASE_CODE

        // tts 관련 끄는 부분
        if (tts != null) {
            tts!!.shutdown()
        }
        this.playbackState.b = 0     // tts off

        val serviceLock = TtsServiceController.lock
        // The service is unbound first, and its audio track is released only if a service instance
        // is still returned.
        serviceLock.f(
            this.context
        ).unbindService()
        val ttsService =
            serviceLock.f(
                this.context
            ).service

        ttsService?.releaseAudioTrack()

        /*** 최종 클로징 되면 더이상 동작하지 않게 함  */
        try {
            // The controller may never have been created if onCreate exited early. Exceptions from
            // release are ignored so the rest of the teardown still runs.
            if (this::bookCtrl.isInitialized) {
                bookCtrl.release()
            }
        } catch (e: Exception) {
        }

        val dispatchReceiver = this.dispatchReceiver
        // Receivers stay null on the early exit paths. Unregistering a receiver that was never
        // registered throws IllegalArgumentException, hence each null check.
        if (dispatchReceiver != null) {
            unregisterReceiver(dispatchReceiver)
        }

        run {
            val mediaMountReceiver = this.mediaMountReceiver
            if (mediaMountReceiver != null) {
                unregisterReceiver(mediaMountReceiver)
            }

            val bluetoothReceiver = this.bluetoothReceiver
            if (bluetoothReceiver != null) {
                unregisterReceiver(bluetoothReceiver)
            }
        }

        val deviceReceiver = this.deviceReceiver
        if (deviceReceiver != null) {
            unregisterReceiver(deviceReceiver)
        }

        mediaSession?.W()
        mediaSession = null

        val exitTag = AppConstants.BASE_CODE
        super.onDestroy()
    }

    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        // 0x100008 : 터치패드 입력
        if ((event.getSource() and 0x100008) != 1048584) return super.onGenericMotionEvent(
            event
        )
        // The detector is built on the first matching event and reused afterwards.
        if (gestureDetector == null) gestureDetector = GestureDetector(
            this.context, MultiGestureListener(3, this)
        )
        val tag = AppConstants.BASE_CODE
        //进入MultiGestureListener
        gestureDetector?.onTouchEvent(event)
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val tag = AppConstants.BASE_CODE
        // 볼륨 키별로 seekPage에 넘길 방향
        var b_next_up = false
        var b_next_down = true

        // The default is volume up moving with false and volume down with true. Mode 1 swaps them,
        // mode 2 makes both true, and any other value keeps the default.
        when (androidx.media3.session.legacy.c_2.n()) {
            1 -> {
                b_next_up = true
                b_next_down = false
            }

            2 -> {
                b_next_down = true
                b_next_up = true
            }
        }

        val playbackState = this.playbackState
        when (keyCode) {
            // The page turns only when the controller exists, c_2.H allows it and b is 0. When b
            // is 1 the key changes the music volume instead. In every other case the key falls
            // through to super.
            KeyEvent.KEYCODE_VOLUME_UP -> if (this::bookCtrl.isInitialized && androidx.media3.session.legacy.c_2.H(
                    this.context
                ) && playbackState.b == 0
            ) {
                seekPage(b_next_up)
                return true
            } else if (playbackState.b == 1) {
                val audioManager =
                    getSystemService(AUDIO_SERVICE) as AudioManager
                audioManager.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI
                )
                return true
            }


            KeyEvent.KEYCODE_VOLUME_DOWN -> if (this::bookCtrl.isInitialized && androidx.media3.session.legacy.c_2.H(
                    this.context
                ) && playbackState.b == 0
            ) {
                seekPage(b_next_down)
                return true
            } else if (playbackState.b == 1) {
                val audioManager =
                    getSystemService(AUDIO_SERVICE) as AudioManager
                audioManager.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI
                )
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Volume key releases are always consumed, even when onKeyDown passed the press on.
            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> return true
            KeyEvent.KEYCODE_MENU -> {
                menuController!!.toggleMenuDialog(true)
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onPause() {
        val tag = AppConstants.BASE_CODE
        appLockRequired = true
        // The pause time is recorded on every pause, together with the lock flag.
        lastPauseTime = System.currentTimeMillis()


        // Both setting dialogs are dismissed so neither outlives the paused screen.
        if (mainDialog != null) mainDialog!!.dismiss()
        if (alertDialog != null) alertDialog!!.dismiss()

        val playbackState = this.playbackState

        // The reading timer is paused only when b is 0. While b is 1 it keeps running.
        if (playbackState.b == 0) {
            if (pageLoader != null) pageLoader!!.pause()
        }

        binding.progressBar.visibility = View.GONE

        overlayController.setPageClickable(false)

        if (this::bookCtrl.isInitialized) {
            Objects.toString(bookCtrl)

            // appLockLaunched is one-shot: the first pause after it is set skips saving and clears
            // it.
            if (appLockLaunched) {
                appLockLaunched = false
            } else {
                // Non-rental books without sync suppression save their position through
                // positionStore with task 12. The others report state "U" instead.
                if (suppressSync == false && !requireBookInfo()
                        .isRentOrLease
                ) {
                    val work =
                        BookActionTask(
                            this,
                            12
                        )
                    bookCtrl.positionStore.save(false, work)
                } else {
                    requireBookInfo()
                    syncReadingState("U")
                }
            }
        }

        overlayController.setPageClickable(false)

        if (playbackState.b == 1) {
            val epub = bookCtrl.epubEngine
            if (epub != null) {
                val viewState =
                    epub.w0 as EpubViewState
                val state = viewState.bookAdapterState
                if (state != null) {
                    // The current page view is marked as not playing so it no longer shows
                    // playback while paused.
                    state.currentPage().pageView.isPlaying = false
                }
            }
        }

        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == displayMode) {
            val rootPath = EbookConfig.rootPath
            if (grantResults.isEmpty()) {
                return
            }
            val grantResult = grantResults[0]
        }
    }
}
