/*
 * Reacts to ExoPlayer events on behalf of an AudioBookService, keeping the service's position, the
 * on-screen audio player and the playback notification in step with the player. Buffering points
 * the UI at the service's current chapter. Ready syncs book data, restores the start position and
 * timers, then sets the playing flag. Ended dispatches on the service's action code to the player
 * holder. Errors are reported to the audio player's state handler as message 1104.
 */
package kr.co.belrolor.ebook.audiobook

import android.support.v4.media.EbookUtils
import android.view.View

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.session.legacy.c_2

import kr.co.belrolor.epubreader.R

class PlayerEventListener(private val service: AudioBookService) : Player.Listener {

    override fun onPositionDiscontinuity(
        oldPos: Player.PositionInfo, newPos: Player.PositionInfo, source: Int
    ) {
        // Discontinuity positions are copied only while the service is tracking.
        if (service.isTracking) {
            service.positionMs = newPos.positionMs
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
        when (state) {
            // State 2 (buffering): when the saved record's chapter differs from currentIndex, the
            // UI switches to currentIndex and reloads its covers.
            2 -> {
                val bd = service.bookInfo ?: return
                val record = bd.syncRecordState ?: return
                val idx = service.currentIndex
                if (record.chapterNo != idx) {
                    service.playerHolder?.audioPlayer?.apply {
                        this.currentChapterIndex = idx
                        this.updateCoverImages()
                    }
                }
            }

            3 -> {
                val playerState = service.playerState
                val bd = service.bookInfo
                val record = bd?.syncRecordState
                if (bd != null && record != null) {
                    // The UI is rebound only when it shows a different book id or chapter number
                    // than the service, and its index falls back to 0 if the manager's index is
                    // outside the chapter list.
                    service.playerHolder?.let { holder ->
                        holder.audioPlayer?.takeIf { player ->
                            player.bookData!!.bookInfoRecord.bookId != bd.bookInfoRecord.bookId ||
                                    player.bookData!!.syncRecordState.chapterNo != record.chapterNo
                        }?.apply {
                            bookData = bd
                            chapters = EbookUtils.getAudioSpinefile(bd)
                            currentChapterIndex = playbackManager!!.getCurrentIndex()
                                .takeIf { it in chapters.indices } ?: 0
                            timerRemainingMs = 0L
                            bookCoverUrl = bookData!!.cover
                            uiHandler.post(DelayedAction(2, holder))
                            loadingOverlay?.visibility = View.GONE
                        }
                    }
                    try {
                        // startOffset is in seconds; for example, 75 becomes 75000 ms.
                        service.positionMs = record.startOffset.toLong() * 1000
                    } catch (_: Exception) {}
                    if (service.coverBitmap == null) {
                        val bi = service.bookInfo!!
                        service.loadCover(bi, CoverBitmapCallback(service))
                    }
                }
                // When restoreFromStart is set and c_2.h() is false, the saved offset just stored
                // is dropped and playback begins at 0.
                if (service.restoreFromStart && !c_2.h()) {
                    service.positionMs = 0L
                }
                service.getCurrentPosition()
                service.playerHolder?.apply {
                    val positionNow = service.getCurrentPosition()
                    this.audioPlayer.apply {
                        refreshPlaybackUi()
                        if (hasMediaSession) {
                            // The start offset is taken from the current chapter's annotation and
                            // applied once, and clearing restoreFromStart keeps later READY events
                            // from seeking again. For example, an offset of 598 s in a 600000 ms
                            // chapter gives 598000 ms, which is at or past 597000 ms, so playback
                            // starts at 0.
                            val restoreService = playbackManager!!.service
                            if (restoreService?.restoreFromStart == true &&
                                chapterAnnotations!!.containsKey(currentChapterIndex)
                            ) {
                                val ann = chapterAnnotations!![currentChapterIndex]
                                currentPositionMs = ann!!.startOffset.toLong() * 1000L
                                // Starting this close to the end would finish the chapter at once.
                                if (currentPositionMs >= playbackManager!!.getDuration() - 3000L) {
                                    currentPositionMs = 0L
                                }
                                playbackManager!!.seekTo(currentPositionMs)
                                playbackManager!!.service?.restoreFromStart = false
                            }
                        }
                        // A restored, active timer is shown and its ticking restarted once, then
                        // isRestored is cleared.
                        if (isRestored && isTimerActive) {
                            timerTextView!!.setTextColor(
                                contextActivity.resources.getColor(
                                    if (EbookUtils.isEinkMode()) R.color.al_font
                                    else R.color.al_appColor
                                )
                            )
                            timerIconView!!.setImageResource(R.drawable.vic_play)
                            timerIconView!!.setColorFilter(contextActivity.getColor(R.color.font_black))
                            timerTimeView!!.visibility = View.VISIBLE
                            uiHandler.post(timerTick)
                            isRestored = false
                        }
                        // Remaining time counts down to the end of the chapter or book from
                        // currentPositionMs; for example, a 600000 ms chapter at 150000 ms leaves
                        // 450000 ms.
                        if (isTimerActive && timerType == AudioPlayerLayout.TimerType.CHAPTER) {
                            timerRemainingMs = chapterDurationMs - currentPositionMs
                        } else if (isTimerActive && timerType == AudioPlayerLayout.TimerType.BOOK) {
                            timerRemainingMs = bookDurationMs - currentPositionMs
                        }
                        if (isFinishing) {
                            currentPositionMs = positionNow
                            setPlaybackActive(true, false, false)
                        }
                    }
                }
                service.updateState()
                // playerState was read on entry to this branch, before the updates above changed
                // anything. A pause also arrives here as READY, so the notification follows
                // playWhenReady.
                if (service.player != null) {
                    // The service is marked playing only when the player wants to play and
                    // shouldResume is false for that state; every other case marks it paused.
                    if (playWhenReady && !service.shouldResume(playerState)) {
                        service.setPlaying(true, false)
                    } else {
                        service.setPlaying(false, false)
                    }
                }
            }

            4 -> {
                // State 4 (ended) is handled only when no auto play is pending or shouldResume
                // holds; action codes other than the four listed do nothing.
                if (!service.pendingAutoPlay || service.shouldResume(service.playerState)) {
                    val idx = service.currentIndex
                    when (service.getActionCode()) {
                        1000 -> {
                            service.setPlaying(false, false)
                            service.playerHolder?.onActionResult(1000)
                        }

                        1003 -> {
                            // For code 1003 the chapter's saved progress is reset to 0 before the
                            // holder is told.
                            service.playerHolder?.audioPlayer?.saveChapterProgress(idx, 0L)
                            service.playerHolder?.onActionResult(1003)
                        }

                        1004 -> {
                            service.playerHolder?.onActionResult(1004)
                        }

                        1005 -> {
                            service.setPlaying(false, false)
                            service.playerHolder?.onActionResult(1005)
                        }
                    }
                }
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        error.message
        // Every error produces the same message code whatever its cause, and nothing happens when
        // no holder or player is attached.
        service.playerHolder?.audioPlayer?.stateHandler?.sendEmptyMessage(1104)
    }
}
