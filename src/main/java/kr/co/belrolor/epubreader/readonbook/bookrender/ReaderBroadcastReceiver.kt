/*
 * Receives broadcasts for the reader activity, and the receiverType fixed at construction decides
 * how every intent is handled, so one instance is registered per event source. Type 0 maps TTS
 * notification actions to activity calls, type 1 closes the reader when the storage holding the
 * current book is removed, and any other type ends TTS on a Bluetooth disconnect.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.background.CommonUtils
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.lib.ui.ALToast

/**
 * BroadcastReceiver for ReadONBookRenderActivity
 *
 * @param activity 이벤트를 처리할 액티비티
 * @param receiverType 리시버 타입 (0: TTS 버튼, 1: 저장소 마운트, 그 외: 블루투스)
 */
class ReaderBroadcastReceiver(
    private val activity: ReadONBookRenderActivity,
    private val receiverType: Int
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (receiverType) {
            0 -> handleTTSClick(intent)
            1 -> handleUsbMount(context, intent)
            else -> handleBluetooth(intent)
        }
    }

    /**
     * TTS 알림 버튼 처리
     */
    private fun handleTTSClick(intent: Intent) {
        val action = intent.action
        if (action != null) {
            // Actions other than the four names below are ignored.
            when (action) {
                "TTS_TOGGLE" -> {
                    // TTS_TOGGLE resumes when ttsState.c is true and pauses otherwise.
                    if (activity.ttsState.c) {
                        activity.resumeReading()
                    } else {
                        activity.pauseReading()
                    }
                }
                "TTS_END" -> {
                    activity.endTTS(true, false, false)
                }
                "TTS_PREV" -> {
                    activity.moveToPrevSentence()
                }
                "TTS_NEXT" -> {
                    activity.moveToNextSentence()
                }
            }
        }
    }

    /**
     * 책이 있는 저장소가 제거되면 책장으로 돌아감
     */
    private fun handleUsbMount(context: Context, intent: Intent) {
        // toString() on a missing extra yields the text "null", so path is never null and then
        // matches only save paths starting with "null".
        val path = intent.getStringExtra("mountPath").toString()

        val filePath = activity.getBookInfo().bookInfoRecord.savePath
        // Only books saved outside CommonUtils.getExternalDataDirectory() are checked; books
        // inside it are never closed here.
        if (filePath != null && !filePath.startsWith(CommonUtils.getExternalDataDirectory())) {

            val bookPath = activity.getBookInfo().bookInfoRecord.savePath
            // For example, mountPath "/storage/X" and savePath "/storage/X/books/a.epub" match, so
            // the reader shows the toast and finishes.
            if (bookPath != null && bookPath.startsWith(path)) {
                ALToast.shortMSG(context, "저장소가 제거되어 책장으로 돌아갑니다.")

                // Rendering is paused before the activity finishes.
                activity.bookCtrl.pauseRendering()

                // Reading-now info is cleared and clearedOnExit set only when EbookConfig.rootPath
                // is non-null.
                if (EbookConfig.rootPath != null) {
                    android.support.v4.media.EbookUtils.clearReadingNowBookInfo()
                    activity.clearedOnExit = true
                }

                activity.finish()
            }
        }
    }

    /**
     * 블루투스 연결 해제 이벤트 처리
     * 연결 해제 시 TTS 종료
     */
    private fun handleBluetooth(intent: Intent) {
        val action = intent.action

        // TTS ends only on ACTION_ACL_DISCONNECTED and only when ttsState.b() is true; other
        // actions are ignored.
        if (action == BluetoothDevice.ACTION_ACL_DISCONNECTED && activity.ttsState.b()) {
            activity.endTTS(true, false, false)
        }
    }
}
