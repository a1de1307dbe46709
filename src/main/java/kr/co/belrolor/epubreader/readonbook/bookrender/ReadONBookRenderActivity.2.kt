package kr.co.belrolor.epubreader.readonbook.bookrender

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.speech.tts.TextToSpeech
import android.telephony.TelephonyCallback
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.ui.actions.DialogActionListener
import adapter.BookPageAdapter
import androidx.media3.session.legacy.c_2
import app.background.AppConstants
import app.background.AppPrefs
import app.background.CommonUtils
import binding.ReadOnLoadingBinding
import bookmark.SettingManager
import app.dispatch.ViewerController
import fontpicker.ConnectivityHelper
import history.PageHistory
import java.io.File
import kr.co.belrolor.ebook.data.DataConstants
import kr.co.belrolor.ebook.manager.EbookManager
import kr.co.belrolor.ebook.manager.ReadingManager
import kr.co.belrolor.ebook.tts.TtsServiceController
import kr.co.belrolor.ebook.ui.module.ALBaseActivity
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.ui.Alert
import memo.PopupHolder
import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import app.book.query.BookQueryKt
import app.calsalia.DispatchReceiver

class ReadONBookRenderActivity : ALBaseActivity(), View.OnClickListener {
    lateinit var context: ReadONBookRenderActivity
    lateinit var binding: ReadOnLoadingBinding
    lateinit var bookCtrl: ViewerController
    val overlayController = InpageMenu(this)
    var memoController: PopupHolder? = null

    val gestureHelper = PageHistory()

    var bookTitle: String? = null

    private val displayMode: Int = 0

    var isTtsStopped = false
    var adBanner: DispatchReceiver? = null
    var telephonyCallback: TelephonyCallback? = null
    var audioManager: AudioManager? = null
    val ttsState = coil.util.i()
    var audioFocusListener: AudioFocusListener? = null
    var savedPage = 0
    var progressPercent = 0.0f
    var tts: TextToSpeech? = null
    var isActive = false
    var pendingAction: Runnable? = null
    private val pageHandler = Handler()
    private val timerHandler = Handler()
    private val autoHideHandler = Handler()
    var isTtsActive = false
    var mainDialog: FontSettingDialog? = null
    lateinit var bookmarkManager: SettingManager
    var alertDialog: BookAlertDialog? = null

    var pendingResume = false
    @JvmField
    var bookInfo: BookInfoBundle? = null

    companion object {
        @JvmStatic
        fun updateReadingView(activity: ReadONBookRenderActivity, reload: Boolean, pageIndex: Int, chapterIndex: Int) {
            val baseCode = AppConstants.BASE_CODE
            activity.applyDisplaySettings()
            val menu = activity.overlayController

            // Reload clears the page history and recycles the adapter of the active mode before
            // refreshPages. Without this, old page content would be reused.
            if (reload) {
                // 페이지 기록 초기화
                activity.gestureHelper.clear()

                menu.updatePageInfo()
                // 페이지 내용 초기화
                val renderController = activity.bookCtrl.renderController
                when (renderController.mode) {
                    0 -> (renderController.scrollModeView.pageList.pageAdapter as BookPageAdapter).bookAdapterState?.recycleAll()
                    1 -> (renderController.pageModeView.pageList.pageAdapter as BookPageAdapter).bookAdapterState?.recycleAll()
                }

                activity.bookCtrl.refreshPages()
            } else {
                // Without a reload, the overlay menu is only hidden.
                menu.root?.visibility = View.GONE
            }

            // Scroll mode resets the layout and reopens the session at the target. Page mode moves
            // within the open book.
            if (ConnectivityHelper.getInstance().isScrollMode(activity)) {
                activity.bookCtrl.resetLayout()
                activity.bookCtrl.clearPages()
                activity.bookCtrl.openBook(activity.bookCtrl.bookSession, pageIndex, chapterIndex)
            } else {
                activity.bookCtrl.movePage(pageIndex, chapterIndex)
            }
        }

        @JvmStatic
        fun saveBookRecord(activity: ReadONBookRenderActivity, bookBundle: BookInfoBundle) {
            // The content type is applied and lastReadDateTime is updated before both records are
            // written.
            bookBundle.applyContentsType(true)

            val syncRecord = bookBundle.syncRecordState
            syncRecord?.lastReadDateTime = CommonUtils.nowDateTime()
            BookDbSync.bookInfoDatabaseMainThread.recordDao().updateBookInfoRecord(bookBundle.bookInfoRecord)
            BookDbSync.bookInfoDatabaseMainThread.recordDao().upsertBookSyncRecord(syncRecord)
        }

        /**
         * Drops a leading "[...]" block and one following space: "[Series] Title" gives "Title".
         * The cut goes to the last ']', so "[A] B [C] D" gives "D".
         */
        @JvmStatic
        fun stripBracketPrefix(s: String): String {
            var str = s
            try {
                if (str.contains("[") && str.contains("]")) {
                    val index = str.indexOf("[", 0)
                    val lastIndexOf = str.lastIndexOf("]")

                    // If '[' is not the first character, the brackets stay. A single leading space
                    // is still removed, so " [a]b" gives "[a]b".
                    if (index != 0) {
                    } else if (lastIndexOf < str.length) {
                        // If ']' is the last character, this leaves an empty string.
                        str = str.substring(lastIndexOf + 1)
                    }
                    val cut1 = str.take(1)
                    val cut2 = " "
                    if (cut1 == cut2) {
                        str = str.substring(1)
                    }
                }
            } catch (_: Exception) {
            }
            return str
        }

        @JvmStatic
        fun clearHandlerMessages(handler: Handler?) {
            // A null token removes every pending callback and message on this handler.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null)
            }
        }
    }

    fun requestAudioFocus() {
        val baseCode = AppConstants.BASE_CODE

        // The manager and listener are created once and reused on later calls.
        if (this.audioFocusListener == null) {
            if (this.audioManager == null) {
                this.audioManager =
                    getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            this.audioFocusListener = AudioFocusListener(
                this@ReadONBookRenderActivity
            )
        }

        // 해당 TTS 모드일 경우 무음 사운드 재생
        if (1001 == c_2.k(c_2.w())) {
            val create = MediaPlayer.create(context, R.raw.silent_sound)
            create.setOnCompletionListener(MediaPlayerReleaseListener())
            create.start()
        }

        val appContext = AppPrefs.appContext
        // Focus is not requested when "AL_TTS_OTHERMEDIAPLAYING" is set.
        if (!CommonUtils.getBoolean("AL_TTS_OTHERMEDIAPLAYING")) {
            val am = this.audioManager
            if (am != null) {
                val l = this.audioFocusListener
                am.requestAudioFocus(
                    AudioFocusRequest.Builder(2)
                        .setAudioAttributes(
                            AudioAttributes.Builder()
                                .setUsage(1).setContentType(2).build()
                        ).setAcceptsDelayedFocusGain(true).setWillPauseWhenDucked(true)
                        .setOnAudioFocusChangeListener(l!!).build()
                )
            }
        }
    }

    fun refreshPageInfo(closePopup: Boolean) {

        // 팝업이 떠 있으면, 팝업 닫기.
        if (closePopup) {
            // Each dialog reference is set to null after dismiss, so later null checks see it as
            // closed.
            if (this.mainDialog != null) {
                this.mainDialog?.dismiss()
                this.mainDialog = null
            }

            if (this.alertDialog != null) {
                this.alertDialog?.dismiss()
                this.alertDialog = null
            }
        }

        // 페이지 정보 다시 요청
        val annotationTask = AnnotationTask(this, closePopup)
        // AnnotationTask receives closePopup, so the page-info reply knows whether popups were
        // closed.
        bookCtrl.renderController.requestPageInfo(true, annotationTask)
    }

    fun showReadCompleteDialog(): Boolean {
        val tag = DataConstants.TAG

        var result = false

        try {
            val syncRecord = getBookInfo().syncRecordState
            val isReadComplete = syncRecord?.isCompleteReading() ?: false

            // A book already marked complete is not checked again.
            if (bookInfo != null && !isReadComplete) {
                if (bookCtrl.epubEngine.isReady()) {
                    if (bookCtrl.epubEngine.visiblePageCount() > 0 && bookCtrl.pageCount() > 0) {
                        val totalLastPage = bookCtrl.epubEngine.visiblePageCount()
                        val currentPage = bookCtrl.pageCount()
                        val remainingPages = totalLastPage - currentPage

                        val appContext = AppPrefs.appContext
                        val isAutoReadComplete = CommonUtils.getBoolean("KEY_AUTO_READCOMPLETE")
                        val percentage = bookCtrl.pageCount().toFloat() / bookCtrl.epubEngine.visiblePageCount() * 100

                        val baseCode = AppConstants.BASE_CODE

                        val bookBundle = getBookInfo()
                        // Both records are written before the completion check, even when nothing
                        // is shown.
                        BookDbSync.bookInfoDatabaseMainThread.recordDao()
                            .updateBookInfoRecord(bookBundle.bookInfoRecord)
                        BookDbSync.bookInfoDatabaseMainThread.recordDao()
                            .upsertBookSyncRecord(bookBundle.syncRecordState)

                        // Auto-complete marks the book once progress reaches 99%. For example, 198
                        // of 200 visible pages is exactly 99.0. Below that, or with auto-complete
                        // off, only the last 3 pages count.
                        if (!isAutoReadComplete || percentage < 99.0f) {
                            if (remainingPages < 3) {
                                if (isAutoReadComplete) {
                                    getBookInfo().applyContentsType(false)
                                } else {
                                    val dialogView = LayoutInflater.from(this).inflate(R.layout.al_popup_check, null)
                                    val checkBox = dialogView.findViewById<View>(R.id.alPopup_check) as CheckBox
                                    val textView = dialogView.findViewById<View>(R.id.alPopup_textView) as TextView
                                    textView.setText(R.string.viewerend_readCompleteCheck_auto)

                                    Alert.alert(
                                        this, R.string.viewerend_readCompleteCheck, dialogView,
                                        DialogActionListener(14, checkBox, this),
                                        DialogClickListener(this, 2)
                                    )
                                    // True only when the confirmation dialog was opened. The
                                    // auto-complete paths and errors return false.
                                    result = true
                                }
                            }
                        } else {
                            getBookInfo().applyContentsType(false)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.toString()
            val baseCode = AppConstants.BASE_CODE
        }

        return result
    }

    fun seekPage(forward: Boolean) {
        val baseCode = AppConstants.BASE_CODE

        // No move while bookCtrl is not yet set or ttsState.b is non-zero.
        if (!::bookCtrl.isInitialized || ttsState.b != 0) {
            return
        }
        val l = bookCtrl.currentPageNumber()
        if (l == -1) {
            return
        }
        val connectivityHelper = ConnectivityHelper.getInstance()
        val activity = context
        val is_Header = CommonUtils.isLandscapeMode()

        val isProtectedContent2 = if (is_Header) {
            connectivityHelper.getLandscapeSetting(activity, "epub_env_setting")
        } else connectivityHelper.getPortraitSetting(activity, "epub_env_setting")
        // Step is 1 page, or 2 when the "epub_env_setting" value for the current orientation is
        // on.
        var c = 1
        if (isProtectedContent2) c = 2
        // Forward moves are not clamped; only the backward target is kept at 1 or more.
        if (forward) {
            bookCtrl.moveToPage(l + c)
            return
        }
        val prevPage = l - c
        // With page 2 and a step of 2, prevPage is 0, so the move goes to page 1.
        var target = 1
        if (prevPage >= 1) {
            target = prevPage
        }
        bookCtrl.moveToPage(target)
    }

    fun reopenBook(path: String?, isNewBook: Boolean) {

        val bookBundle = BookQueryKt.findBookInfo(1, null, path)

        bookBundle?.let {
            val currentDate = CommonUtils.nowString()
            val syncRecord = it.syncRecordState!!
            syncRecord.lastReadDate = currentDate

            // A new book starts again from 0 percent, chapter 0 and an empty start path.
            if (isNewBook) {
                syncRecord.lastReadPercent = "0"
                syncRecord.chapterNo = 0
                syncRecord.startPath = ""
            }

            BookDbSync.bookInfoDatabaseMainThread.recordDao()
                .updateBookInfoRecord(it.bookInfoRecord)
            BookDbSync.bookInfoDatabaseMainThread.recordDao()
                .upsertBookSyncRecord(syncRecord)

            var fexist = false
            // The record is read back by id, so bookInfo holds the stored values.
            val refreshedBundle = BookQueryKt.findBookInfo(2, it.bookInfoRecord.id, null)
            if (refreshedBundle != null) {
                this.bookInfo = refreshedBundle

                // With a null path the file check is skipped, so fexist stays false and the flow
                // ends in setSyncCursor and finish.
                if (path == null) {
                    ALToast.shortMSG(
                        context,
                        "\ub0b4\ubd80 \uc624\ub958\ub85c \ucc45\uc7a5\uc73c\ub85c \ub3cc\uc544\uac11\ub2c8\ub2e4. \ub3c4\uc11c \uc815\ubcf4 \uc624\ub958"
                    )
                    finish()
                } else {
                    fexist = File(getBookInfo().bookInfoRecord.filePath).exists()
                }
            } else {
                ALToast.shortMSG(
                    context,
                    "\ub0b4\ubd80 \uc624\ub958\ub85c \ucc45\uc7a5\uc73c\ub85c \ub3cc\uc544\uac11\ub2c8\ub2e4. \ub3c4\uc11c \ud30c\uc77c \uc624\ub958"
                )
                finish()
            }

            // The book reopens only when the record file exists on disk.
            if (fexist) {
                val readONBookTask =
                    ReadONBookTask(this@ReadONBookRenderActivity, 2, 0.toByte())
                readONBookTask.run()
                return
            }
            EbookManager.setSyncCursor(5, path)
            finish()
        }
    }

    fun setPageIndex(page: Int) {
        val baseCode = AppConstants.BASE_CODE
        val controller = bookCtrl
        try {
            // A NullPointerException from the render controller is ignored, and the page index
            // stays as it was.
            controller.renderController.setPageIndexOrNull(page)
        } catch (e: NullPointerException) {
        }
    }

    fun pauseReading() {
        val baseCode = AppConstants.BASE_CODE

        // 현재 페이지 값을 저장
        this.savedPage = bookCtrl.renderController.getPageY()
        updatePlaybackState(false)
        ReadingManager.startReadingSync(
            this.context,
            this.getBookInfo(),
            6,
            false
        )

        // ttsState.c stays true until resumeReading clears it.
        this.ttsState.c = true

        val tts_is_stop = this.isTtsStopped
        val serviceHolder = TtsServiceController.lock
        // When isTtsStopped is set, the service controller is paused and the local TextToSpeech is
        // left alone.
        if (tts_is_stop) {
            if (serviceHolder.f(this.context).isPlaying()) {
                serviceHolder.f(this.context).pause()
            }

            System.currentTimeMillis()
            System.currentTimeMillis()
            this.binding.ttsFooter.pauseButton.visibility = View.GONE
            this.binding.ttsFooter.playButton.visibility = View.VISIBLE
            return
        }

        val speaker = this.tts
        if (speaker != null && speaker.isSpeaking) {
            serviceHolder.f(this.context).pause()

            this.tts?.stop()
            System.currentTimeMillis()
            System.currentTimeMillis()
            this.binding.ttsFooter.pauseButton.visibility = View.GONE
            this.binding.ttsFooter.playButton.visibility = View.VISIBLE
        }
    }

    fun resumeReading() {
        val pageY = this.savedPage
        val baseCode = AppConstants.BASE_CODE

        this.ttsState.c = false

        // Restores only when a position was saved and the view has moved since then.
        if (pageY != -1 && pageY != bookCtrl.renderController.getPageY()) {
            bookCtrl.restorePosition(bookCtrl.renderController.currentChapter(), this.savedPage)
        }

        // Clears the saved position so a second resume does not jump back.
        this.savedPage = -1
        val tts_is_stop = this.isTtsStopped
        val serviceHolder = TtsServiceController.lock
        if (tts_is_stop) {

            if (!serviceHolder.f(this.context).isPlaying()) {
                serviceHolder.f(this.context).resume()
                serviceHolder.f(this.context).play(null)
            }

            if (!c_2.u()) {
                serviceHolder.f(this.context).showNotification(null)
            }

            this.binding.ttsFooter.pauseButton.visibility = View.VISIBLE
            this.binding.ttsFooter.playButton.visibility = View.GONE

        } else {

            val speaker = this.tts
            if (speaker == null || !speaker.isSpeaking) {

                val controller = serviceHolder.f(this.context)
                controller.resume()
                if (!c_2.u()) {
                    controller.showNotification(null)
                }

                this.updatePlaybackState(true)
                System.currentTimeMillis()
                this.binding.ttsFooter.pauseButton.visibility = View.VISIBLE
                this.binding.ttsFooter.playButton.visibility = View.GONE

                // Without a TextToSpeech instance reading stops. If one exists but is silent, the
                // page moves so speech can continue.
                val currentTts = this.tts
                if (currentTts == null) {
                    this.stopReading()
                } else if (!currentTts.isSpeaking) {
                    this.movePageForTts()
                }
            }
        }
        // Focus is requested again on every resume.
        this.requestAudioFocus()
    }
}
