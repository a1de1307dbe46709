/*
 * Routes player result codes and builds the audio player's dialogs around the shared
 * AudioPlayerController. onActionResult reacts to a result code, showConfirmDialog asks the user
 * to confirm an action, and showResultMessage reports the end of playback as a popup or a toast.
 * The first two reach MainActivity by casting the controller's playerCallback to ReaderDispatcher
 * and its payload to MainActivity, and they need bookData to be set, since these casts and the !!
 * throw otherwise.
 */
package kr.co.belrolor.ebook.audiobook

import android.app.AlertDialog
import android.view.View
import listeners.CancelClickListener
import app.reader.engine.ReaderDispatcher
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.MainActivityClickListener
import kr.co.belrolor.ebook.PermissionDialogListener
import kr.co.belrolor.ebook.R
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.ui.Alert

/**
 * 오디오 플레이어 결과/다이얼로그 처리.
 */
class PlayerHolder(@JvmField val audioPlayer: AudioPlayerController) {

    fun onActionResult(resultCode: Int) {
        val audioPlayer = this.audioPlayer
        // An active chapter timer takes priority over every result code: the remaining time is
        // zeroed, the loading overlay is hidden, and none of the code branches run. Codes not
        // listed here are ignored.
        when {
            audioPlayer.isTimerActive &&
                audioPlayer.timerType == AudioPlayerLayout.TimerType.CHAPTER -> {
                audioPlayer.timerRemainingMs = 0
                audioPlayer.loadingOverlay!!.visibility = View.GONE
            }

            resultCode == 1004 -> audioPlayer.persistBookState()

            resultCode == 1000 -> {
                // The book state is saved before the alert, so it is stored whichever button the
                // user picks.
                audioPlayer.persistBookState()
                val callback = audioPlayer.playerCallback
                val bookInfo = audioPlayer.bookData!!.bookInfoRecord.itemId
                val activity = (callback as ReaderDispatcher).payload as MainActivity
                Alert.OKCancel(
                    activity,
                    R.string.aladin_drm_error,
                    MainActivityClickListener(activity, bookInfo, 1),
                    PermissionDialogListener(activity, 5)
                )
            }

            resultCode == 1005 -> audioPlayer.onPlaybackComplete()
        }
    }

    /**
     * 확인용 대화상자 표시.
     */
    fun showConfirmDialog(text: String, positive: String, cancellable: Boolean) {
        val audioPlayer = this.audioPlayer
        val callback = audioPlayer.playerCallback
        val itemId = audioPlayer.bookData!!.bookInfoRecord.itemId
        val activity = (callback as ReaderDispatcher).payload as MainActivity

        val builder = AlertDialog.Builder(activity)
        builder.setMessage(text)
        // The dialog ignores back presses and outside touches, so when cancellable is false the
        // positive button is its only exit.
        builder.setCancelable(false)
        builder.setPositiveButton(positive, MainActivityClickListener(activity, itemId, 0))
        if (cancellable) {
            builder.setNegativeButton(R.string.cancel, CancelClickListener(2))
        }
        builder.create().show()
    }

    /**
     * 팝업/토스트 형태의 재생 종료 메시지 표시.
     */
    fun showResultMessage(messageResId: Int, showPopup: Boolean) {
        val audioPlayer = this.audioPlayer
        if (showPopup) {
            val dialog = audioPlayer.alertDialog
            // A dialog the controller already shows is dismissed first, so the two do not stack.
            if (dialog != null && dialog.isShowing) {
                audioPlayer.alertDialog!!.dismiss()
            }
            // Kind 4 falls to the else branch of TimerDialogClickListener, which closes the player
            // and deletes the book; kind 1 only closes the player.
            Alert.OKCancel(
                audioPlayer.contextActivity,
                messageResId,
                TimerDialogClickListener(audioPlayer, 4),
                TimerDialogClickListener(audioPlayer, 1)
            )
        } else {
            // Without a popup, the toast is the only notice and the player closes at once.
            ALToast.longMSG(audioPlayer.contextActivity, messageResId)
            audioPlayer.closePlayer(true)
        }
    }
}
