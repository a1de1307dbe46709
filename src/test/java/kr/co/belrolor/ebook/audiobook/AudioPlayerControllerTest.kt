package kr.co.belrolor.ebook.audiobook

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
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.epubreader.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.RandomAccessFile

@RunWith(RobolectricTestRunner::class)
class AudioPlayerControllerTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private fun writeWav(file: File, millis: Int) {
        val rate = 8000
        val samples = rate * millis / 1000
        RandomAccessFile(file, "rw").use { out ->
            fun int(v: Int) = out.write(byteArrayOf(v.toByte(), (v shr 8).toByte(), (v shr 16).toByte(), (v shr 24).toByte()))
            fun short(v: Int) = out.write(byteArrayOf(v.toByte(), (v shr 8).toByte()))
            out.writeBytes("RIFF"); int(36 + samples * 2); out.writeBytes("WAVEfmt ")
            int(16); short(1); short(1); int(rate); int(rate * 2); short(2); short(16)
            out.writeBytes("data"); int(samples * 2)
            for (i in 0 until samples) short((Math.sin(2 * Math.PI * 440 * i / rate) * 8000).toInt())
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Opens the player the way a restored main screen does: the bound service already plays the
     * user's own two-chapter book and the controller takes it over.
     */
    private fun openPlayer(): Pair<AudioPlayerController, AudioBookService> {
        val app = RuntimeEnvironment.getApplication()
        AppPrefs.appContext = app
        val dir = tmp.newFolder("book")
        writeWav(File(dir, "01.wav"), 3000)
        writeWav(File(dir, "02.wav"), 3000)
        val chapters = arrayListOf(
            TextRecord().apply { title = "01.wav"; url = "Chapter 1"; timestamp = 3000 },
            TextRecord().apply { title = "02.wav"; url = "Chapter 2"; timestamp = 3000 })
        val purchase = PurchaseRecord(
            uid = "u1", itemId = "100", originItemId = "100", ebookId = "E100", title = "Book", author = "Writer",
            publisher = "", fileSize = "0", contentsType = "AUDIO", cover = "", publishTime = "", setItemId = "",
            orderNo = "", saleType = 0, payDate = "", isUserBook = 1
        )
        val bundle = BookInfoBundle(
            BookInfoRecord("u1", "100", "E100", "AUDIO", isUserBook = 1, savePath = dir.path + "/"), purchase, null, 0)

        val service = Robolectric.buildService(AudioBookService::class.java).create().get()
        val connector = AudioBookConnector.getInstance(app)
        connector.service = service
        connector.playlist = bundle
        connector.items = chapters
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, AudioBookService::class.java), service.binder)
        service.load(bundle, chapters, 0, 0L)
        idle()

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val popup = AudioPlayerPopup(activity, 1080, 1920, 0)
        val controller = AudioPlayerController(activity, popup, bundle, true, null)
        return controller to service
    }

    @Test
    fun theRestoredPlayerShowsTheBookAndItsButtonsDriveTheService() {
        val (controller, service) = openPlayer()
        assertEquals("Book", controller.bookTitleView.text.toString())
        assertEquals("Chapter 1", controller.chapterView.text.toString())
        assertTrue(service.playerHolder!!.audioPlayer === controller)

        controller.playPauseButton.performClick()
        idle()
        assertFalse(service.player!!.playWhenReady)

        controller.playPauseButton.performClick()
        idle()
        assertTrue(service.player!!.playWhenReady)
    }

    @Test
    fun theSleepTimerStopsPlaybackWhenItRunsOut() {
        val (controller, service) = openPlayer()
        val dialog = AlertDialog.Builder(controller.activity).create()
        // 5 minutes.
        TimerDialogClickListener(controller, 0).onClick(dialog, 1)
        assertTrue(controller.timerType == AudioPlayerLayout.TimerType.TIME)
        // The stored end time passes.
        CommonUtils.getPrefs().edit().putLong("audio_timer", System.currentTimeMillis() - 500L).commit()
        controller.uiHandler.post(controller.timerTick)
        idle()
        assertFalse(service.player!!.playWhenReady)
    }

    @Test
    fun closingThePlayerSavesTheChapterAndSecond() {
        val (controller, service) = openPlayer()
        controller.currentChapterIndex = 1
        controller.currentPositionMs = 1500L
        controller.closePlayer(false)
        val record = controller.bookData!!.syncRecordState
        assertEquals(1, record.chapterNo)
        assertEquals("1", record.startOffset)
    }
}
