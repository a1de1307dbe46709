/*
 * Acts on button presses in the audio player's dialogs, chosen by kind: kind 0 applies the timer
 * choice, kind 2 applies the speed setting, kinds 1 and 3 close the player, and any other kind
 * closes it and deletes the book. The timer branch writes the interval, type and end value into
 * the shared AudioPlayerController and saves the end value to preferences. It then restarts the
 * controller's timerTick runnable on uiHandler, so that runnable counts down from
 * timerRemainingMs.
 */
package kr.co.belrolor.ebook.audiobook

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import kr.co.belrolor.epubreader.R

class TimerDialogClickListener(
    val owner: AudioPlayerController,
    val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            // 타이머 설정
            0 -> {
                // which is the chosen list index; it is stored before branching, and index 0
                // switches the timer off.
                owner.timerCounter = which
                val context = owner.contextActivity
                if (which == 0) {
                    owner.isTimerActive = false
                    owner.tickIntervalMs = 0
                    owner.timerTextView.setTextColor(
                        context.resources.getColor(R.color.al_font)
                    )
                    owner.timerIconView.setImageResource(R.drawable.vic_stopwatch)
                    owner.timerIconView.setColorFilter(
                        context.getColor(R.color.font_black)
                    )
                    owner.timerTimeView.visibility = View.GONE
                    // bound mirrors isTimerActive, which was just set to false.
                    owner.playbackManager!!.bound = owner.isTimerActive
                } else {
                    owner.timerIconView.setImageResource(R.drawable.vic_stopwatch)
                    owner.timerIconView.setColorFilter(
                        context.getColor(R.color.font_black)
                    )
                    owner.timerTimeView.visibility = View.VISIBLE

                    // Indexes 1 to 7 are fixed intervals in milliseconds, for example 300000 is 5
                    // minutes and 1800000 is 30 minutes. An index above 9 matches nothing and
                    // keeps the previous interval and type.
                    when (which) {
                        1 -> {
                            owner.tickIntervalMs = 300000
                            owner.timerType = AudioPlayerLayout.TimerType.TIME
                        }
                        2 -> {
                            owner.tickIntervalMs = 600000
                            owner.timerType = AudioPlayerLayout.TimerType.TIME
                        }
                        3 -> {
                            owner.tickIntervalMs = 900000
                            owner.timerType = AudioPlayerLayout.TimerType.TIME
                        }
                        4 -> {
                            owner.tickIntervalMs = 1800000
                            owner.timerType = AudioPlayerLayout.TimerType.TIME
                        }
                        5 -> {
                            owner.tickIntervalMs = 3600000
                            owner.timerType = AudioPlayerLayout.TimerType.TIME
                        }
                        6 -> {
                            owner.tickIntervalMs = 5400000 // 1시간 반
                            owner.timerType = AudioPlayerLayout.TimerType.TIME
                        }
                        7 -> {
                            owner.tickIntervalMs = 7200000 // 2시간
                            owner.timerType = AudioPlayerLayout.TimerType.TIME
                        }
                        8 -> {
                            // This is the time left in the chapter: with chapterDurationMs 600000
                            // and currentPositionMs 150000, the interval is 450000.
                            owner.tickIntervalMs = owner.chapterDurationMs - owner.currentPositionMs
                            owner.timerType = AudioPlayerLayout.TimerType.CHAPTER
                        }
                        9 -> {
                            owner.tickIntervalMs = owner.bookDurationMs - owner.currentPositionMs
                            owner.timerType = AudioPlayerLayout.TimerType.BOOK
                        }
                    }

                    // 현재 시간에서 타이머 시간만큼 더한 값 계산
                    if (owner.timerType == AudioPlayerLayout.TimerType.TIME) {
                        owner.savedPositionMs = java.util.Calendar.getInstance().timeInMillis + owner.tickIntervalMs
                    } else {
                        owner.savedPositionMs = owner.tickIntervalMs
                    }

                    // 타이머 종료 값을 SharedPreferences 에 저장
                    val timerEnd = owner.savedPositionMs
                    val appContext = app.background.AppPrefs.appContext
                    val editor = app.background.CommonUtils.getPreferences().edit()
                    editor.putLong("audio_timer", timerEnd)
                    // commit writes synchronously, so the value is stored before the tick is
                    // restarted.
                    editor.commit()

                    val wasTimerActive = owner.isTimerActive
                    val timerTask = owner.timerTick
                    val handler = owner.uiHandler

                    // The pending tick of a running timer is removed first, so only one tick chain
                    // is posted; the countdown then starts again from the full interval.
                    if (wasTimerActive) handler.removeCallbacks(timerTask)
                    owner.timerRemainingMs = owner.tickIntervalMs
                    handler.post(timerTask)
                }
                dialog.dismiss()
            }

            2 -> {
                owner.applySpeedSetting()
                dialog.dismiss()
            }

            1 -> {
                // Kind 1 closes the player but does not dismiss the dialog itself.
                owner.closePlayer(true)
            }

            3 -> {
                dialog.dismiss()
                owner.closePlayer(false)
            }

            // 기본: 콘텐츠 삭제
            else -> {
                // The player is closed before deletion; if playerCallback is null, nothing is
                // deleted.
                owner.closePlayer(true)
                owner.playerCallback?.let { callback ->
                    val bookInfo = owner.bookData!!
                    val activity = (callback as app.reader.engine.ReaderDispatcher).payload as kr.co.belrolor.ebook.MainActivity
                    val db = com.garvirio.crema.module.db.DBHelper.getInstance(activity)
                    kr.co.belrolor.ebook.manager.BookRemover.deleteBookFromInfo(db, bookInfo)

                    // The download dialog for the same itemId opens only when the item id is
                    // non-empty and a user record exists.
                    val userInfo = com.garvirio.crema.module.db.DBHelper.getInstance(activity).al_selectUserInfo_forAladin()
                    if (!TextUtils.isEmpty(bookInfo.bookInfoRecord.itemId) && userInfo != null) {
                        val itemId = bookInfo.bookInfoRecord.itemId
                        kr.co.belrolor.ebook.ui.DownAndOpenFileDialog(activity, itemId).show()
                    }
                }
            }
        }
    }
}
