package kr.co.belrolor.ebook.audiobook

import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.ui.main.AppStart
import kr.co.belrolor.ebook.ui.main.Finger
import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.os.Looper
import android.widget.TextView
import app.background.AppPrefs
import app.background.CommonUtils
import app.book.query.BookInfoBundle
import app.book.query.BookInfoRecord
import app.data.TextRecord
import com.garvirio.crema.module.db.DBHelper
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.epubreader.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import app.book.query.BookDbSync
import org.junit.After
import org.junit.Before
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AudioPlayerControllerTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppPrefs.appContext = app
        BookDbSync.openDatabases(app)
    }

    @get:Rule
    val tmp = TemporaryFolder()

    private val services = mutableListOf<ServiceController<AudioBookService>>()

    /** Each test's service is destroyed, releasing its player, so none plays on into the next test's start. */
    @After
    fun tearDown() {
        services.forEach { it.destroy() }
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Opens the player the way a restored main screen does: the bound service already plays the
     * user's own two-chapter book and the controller takes it over.
     */
    private fun openPlayer(shown: Boolean = false, chapterMs: Long = 3000): Pair<AudioPlayerController, AudioBookService> {
        val app = RuntimeEnvironment.getApplication()
        AppPrefs.appContext = app
        val dir = tmp.newFolder("book")
        writeWav(File(dir, "01.wav"), 3000)
        writeWav(File(dir, "02.wav"), 3000)
        val chapters = arrayListOf(
            TextRecord().apply { title = "01.wav"; url = "Chapter 1"; timestamp = chapterMs },
            TextRecord().apply { title = "02.wav"; url = "Chapter 2"; timestamp = chapterMs })
        val purchase = PurchaseRecord(
            uid = "u1", itemId = "100", originItemId = "100", ebookId = "E100", title = "Book", author = "Writer",
            publisher = "", fileSize = "0", contentsType = "AUDIO", cover = "", publishTime = "", setItemId = "",
            orderNo = "", saleType = 0, payDate = "", isUserBook = 1
        )
        val bundle = BookInfoBundle(
            BookInfoRecord("u1", "100", "E100", "AUDIO", isUserBook = 1, savePath = dir.path + "/"), purchase, null, 0)

        val service = Robolectric.buildService(AudioBookService::class.java).create().also { services += it }.get()
        // The connector is one per process; each test starts from a fresh one.
        AudioBookConnector.instance = null
        val connector = AudioBookConnector.getInstance(app)
        connector.service = service
        connector.playlist = bundle
        connector.items = chapters
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, AudioBookService::class.java), service.binder)
        service.load(bundle, chapters, 0, 0L)
        idle()
        // Held paused at the start of the first chapter.
        connector.pauseByUser(false, false)
        for (i in 0 until 250) {
            idle()
            if (service.player!!.playbackState == 3) break
            Thread.sleep(20)
        }

        val activity = if (shown) AppStart.mainWindow() else Robolectric.buildActivity(Activity::class.java).setup().get()
        val popup = AudioPlayerPopup(activity, 1080, 1920, 0)
        val controller = AudioPlayerController(activity, popup, bundle, true, (activity as? MainActivity)?.audiobookListener)
        if (shown) popup.showAtLocation(activity.window.decorView, 0, 0, 0) // as showPlayerPopup shows it
        idle()
        return controller to service
    }

    @Test
    fun theRestoredPlayerShowsTheBookAndItsPlayButtonStartsTheService() {
        val (controller, service) = openPlayer(shown = true)
        assertEquals("Book", controller.bookTitleView.text.toString())
        assertEquals("Chapter 1", controller.chapterView.text.toString())
        assertTrue(service.playerHolder!!.audioPlayer === controller)
        assertFalse(service.player!!.playWhenReady)

        Finger.tap(controller.footerPlayButton) // the restored player shows collapsed, its footer play button
        // The first task posted by the click is the service's play on the main thread.
        shadowOf(Looper.getMainLooper()).runOneTask()
        assertTrue(service.player!!.playWhenReady)
    }

    @Test
    fun theSleepTimerStopsPlaybackWhenItRunsOut() {
        val (controller, service) = openPlayer()
        val dialog = AlertDialog.Builder(controller.activity).create()
        // 5 minutes.
        TimerDialogClickListener(controller, 0).onClick(dialog, 1)
        assertTrue(controller.timerType == AudioPlayerLayout.TimerType.TIME)
        // The stored end time passes while the book plays.
        CommonUtils.getPrefs().edit().putLong("audio_timer", System.currentTimeMillis() - 500L).commit()
        controller.playPauseButton.performClick() // this player is not shown: a plain Activity, no main-screen listener
        // The progress ticker reports to the main screen's listener, which this test has not.
        controller.uiHandler.removeCallbacks(controller.progressUpdater)
        idle()
        assertFalse(service.player!!.playWhenReady)
    }

    @Test
    fun closingThePlayerSavesTheChapterPosition() {
        val (controller, service) = openPlayer()
        AudioBookConnector.getInstance(controller.activity).seekTo(1500L)
        controller.closePlayer(false)
        val saved = DBHelper.getInstance(controller.activity).al_selectBookAnnotationList_forCP("E100")
            .single { it.syncTypeCd == "2" }
        assertEquals("0", saved.chapterNo)
        assertEquals("1", saved.startOffset)
        assertFalse(service.player?.playWhenReady ?: false)
    }

    @Test
    fun thePlaylistShowsTheWholeLengthOfABookOfMoreThanADay() {
        // Two chapters of 12.5 hours: 25 hours in all.
        val (controller, _) = openPlayer(shown = true, chapterMs = 45_000_000L)
        Finger.tap(controller.footerPlayButton) // play, which reads the chapters' lengths
        Finger.tap(controller.footerPlayButton) // and pause again, before the short test files end
        Finger.tap(controller.footerBookCoverView)
        Finger.tap(controller.rootView!!.findViewById(R.id.audio_ib_playlist))
        assertEquals(" 총 25시간 00분 00초",
            controller.rootView!!.findViewById<TextView>(R.id.audio_tv_content_time).text.toString())
    }
}
