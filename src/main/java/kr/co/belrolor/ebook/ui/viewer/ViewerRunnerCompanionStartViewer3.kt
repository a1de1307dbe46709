/*
 * Shows the audiobook player popup for a book on MainActivity, reusing or replacing any player
 * already there. An active player for the same ebookId is left alone. Otherwise the old controller
 * is closed and its activity fields are nulled. A new popup is sized to the screen and stored in
 * audioWindow, and a fresh AudioPlayerController is stored in audioPlayerLayout before being
 * shown.
 */
package kr.co.belrolor.ebook.ui.viewer

import android.app.Activity
import app.book.query.BookInfoBundle
import app.background.CommonUtils
import kotlinx.coroutines.CoroutineScope
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.audiobook.AudioBookConnector
import kr.co.belrolor.ebook.audiobook.AudioPlayerController
import kr.co.belrolor.ebook.audiobook.AudioPlayerPopup

suspend fun CoroutineScope.startViewerPlayer(activity: Activity, bookInfo: BookInfoBundle) {
    // Any activity other than MainActivity throws ClassCastException here.
    val mainActivity = activity as MainActivity


    val layoutPlayerController = mainActivity.audioPlayerLayout

    // 1. 상태 확인
    AudioBookConnector.bindTo(mainActivity)
    // 2. 재생 중인 플레이어가 있으면: 같은 책이면 그대로 두고, 다른 책이면 기존 플레이어 정리
    if (AudioBookConnector.bindTo(mainActivity).isActive() && layoutPlayerController != null) {
        if (bookInfo.bookInfoRecord.ebookId == layoutPlayerController.bookData?.bookInfoRecord?.ebookId) {
            return
        }
        // 기존 팝업/컨트롤러 정리
        layoutPlayerController.closePlayer(false)

        mainActivity.audioPlayerLayout = null
        mainActivity.audioWindow = null
    }

    // 3. 컨테이너(팝업) 생성
    val popup = AudioPlayerPopup(
        mainActivity,
        CommonUtils.getScreenWidth(mainActivity),
        CommonUtils.screenHeight(),
        mainActivity.bottomHeight
    )
    popup.setTouchable(true)
    popup.setAnimationStyle(-1)
    popup.applyNavOffset = mainActivity.mIsBottomNavShowing
    popup.dismissOnOutside = mainActivity.mISVeticalHalfOpen

    mainActivity.audioWindow = popup

    // 4. 기존 컨트롤러 정리 후 AudioPlayerController 생성 및 연결
    if (mainActivity.audioPlayerLayout != null) {
        val lay2 = mainActivity.audioPlayerLayout
        lay2?.closePlayer(false)
        mainActivity.audioPlayerLayout = null
    }
    val controller = AudioPlayerController(
        mainActivity,
        popup,
        bookInfo,
        false,
        mainActivity.audiobookListener
    )

    mainActivity.audioPlayerLayout = controller

    // 5. 화면 노출
    controller.showPlayerPopup()
}
