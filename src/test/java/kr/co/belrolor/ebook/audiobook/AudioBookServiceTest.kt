/*
 * Tests the audiobook service: it plays a book's files in order, follows pause, seek and speed
 * controls, and refuses books that cannot be played. Each test builds a book from short wav files
 * in a temporary folder, then calls load with a chapter list (or null), a starting index and a
 * starting position. Next it idles the main looper so the player and its notification catch up.
 * setUp opens the book databases, sets the app context and clears the per-process
 * AudioBookConnector, so no test inherits another's service. Playback that advances on the
 * player's own thread is polled with bounded loops of looper idling and short sleeps.
 */
package kr.co.belrolor.ebook.audiobook

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import app.book.query.BookInfoBundle
import app.book.query.BookInfoRecord
import app.data.TextRecord
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import app.book.query.BookDbSync
import app.background.AppPrefs
import org.junit.Before
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AudioBookServiceTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppPrefs.appContext = app
        BookDbSync.openDatabases(app)
        // The connector is one per process; each test starts from a fresh one.
        AudioBookConnector.instance = null
    }

    @get:Rule
    val tmp = TemporaryFolder()

    private fun chapter(file: String, title: String, millis: Long) =
        TextRecord().apply { this.title = file; url = title; timestamp = millis }

    /** A book whose files lie in [dir]: the user's own (no DRM) or a purchased one. */
    private fun book(dir: File, userBook: Int = 1): BookInfoBundle {
        val purchase = PurchaseRecord(
            uid = "u1", itemId = "100", originItemId = "100", ebookId = "E100", title = "Book", author = "Writer",
            publisher = "", fileSize = "0", contentsType = "AUDIO", cover = "", publishTime = "", setItemId = "",
            orderNo = "", saleType = 0, payDate = "", isUserBook = userBook
        )
        // isUserBook is set on both the purchase and the info record, and savePath is the folder
        // followed by a slash.
        val info = BookInfoRecord("u1", "100", "E100", "AUDIO", isUserBook = userBook, savePath = dir.path + "/")
        return BookInfoBundle(info, purchase, null, 0)
    }

    private fun twoChapters(): ArrayList<TextRecord> {
        // This folder is the same one the tests later reach as File(tmp.root, "book").
        val dir = tmp.newFolder("book")
        // Each file is written as 3000 ms long, matching the 3000 given to its chapter record.
        writeWav(File(dir, "01.wav"), 3000)
        writeWav(File(dir, "02.wav"), 3000)
        return arrayListOf(chapter("01.wav", "Chapter 1", 3000), chapter("02.wav", "Chapter 2", 3000))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun playsTheBooksOwnFileAndFollowsPauseSeekSpeedAndTheNotification() {
        val app = RuntimeEnvironment.getApplication()
        val chapters = twoChapters()

        val service = Robolectric.buildService(AudioBookService::class.java).create().get()
        val connector = AudioBookConnector.getInstance(app)
        connector.service = service
        // Starts at chapter index 0 from position 0 ms.
        service.load(book(File(tmp.root, "book")), chapters, 0, 0L)
        idle()

        val player = service.player!!
        assertEquals(1, player.mediaItemCount)
        assertTrue(player.playWhenReady)
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val shown = shadowOf(nm).getNotification(service.notificationId)
        assertNotNull(shown)
        // The notification shown while playing carries three actions, and the middle one (index 1)
        // is checked again after the pause.
        assertEquals(3, shown.actions.size)

        connector.pauseByUser(false, false)
        idle()
        assertFalse(player.playWhenReady)
        // The paused notification offers play again.
        assertEquals(kr.co.belrolor.epubreader.R.drawable.vic_play,
            shadowOf(nm).getNotification(service.notificationId).actions[1].icon)

        // 1500 ms is halfway into the 3000-ms first chapter, so the seek stays inside it.
        connector.seekTo(1500L)
        assertEquals(1500L, connector.getPosition())

        connector.setSpeed(1.5f)
        assertEquals(1.5f, player.playbackParameters.speed, 0.001f)

        // Next track: the second chapter's file is prepared in place of the first.
        service.currentIndex = 1
        // Moving currentIndex first makes prepareChapter(0L) load the second chapter from its
        // start.
        service.prepareChapter(0L)
        // The finished chapter's source is dropped on the player's thread.
        for (i in 0 until 250) {
            idle()
            if (player.mediaItemCount == 1) break
            Thread.sleep(20)
        }
        assertEquals(1, connector.getCurrentIndex())
        assertEquals(1, player.mediaItemCount)
    }

    @Test
    fun playsEveryChapterInTurnAndReportsTheEndOfTheBook() {
        val chapters = twoChapters()
        val service = Robolectric.buildService(AudioBookService::class.java).create().get()
        service.load(book(File(tmp.root, "book")), chapters, 0, 0L)
        var sawSecondChapter = false
        // Each round moves the main looper 100 ms ahead and sleeps 20 ms of real time, for at most
        // 300 rounds. The loop stops as soon as state 1005 is reported.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Seeing index 1 in state 1003 or 1005 shows that the second chapter was reached, not
            // just that playback ended.
            if (service.currentIndex == 1 && service.getPlaybackState() in listOf(1003, 1005)) sawSecondChapter = true
            if (service.getPlaybackState() == 1005) break
            Thread.sleep(20)
        }
        assertTrue(sawSecondChapter)
        assertEquals(1005, service.getPlaybackState())
        assertFalse(service.isPlaying())
    }

    @Test
    fun withoutAListTheBooksOwnChaptersAreLoadedAndTheAskedOneStarts() {
        val dir = tmp.newFolder("book")
        writeAudioBook(dir)
        val service = Robolectric.buildService(AudioBookService::class.java).create().get()
        // With a null list the chapters come from the book's own files, and index 1 asks for the
        // second one.
        service.load(book(dir), null, 1, 0L)
        idle()
        // The book written in this folder yields two chapters.
        assertEquals(2, service.spineItems.size)
        assertEquals(1, service.currentIndex)
    }

    @Test
    fun aPurchasedBookIsRefusedByTheDrmAndNothingPlays() {
        val chapters = twoChapters()
        val service = Robolectric.buildService(AudioBookService::class.java).create().get()
        // userBook = 0 marks the book as purchased rather than the user's own.
        service.load(book(File(tmp.root, "book"), userBook = 0), chapters, 0, 0L)
        idle()
        assertEquals(0, service.player!!.mediaItemCount)
        assertFalse(service.isPlaying())
    }

    @Test
    fun aMissingFileLoadsNothing() {
        val service = Robolectric.buildService(AudioBookService::class.java).create().get()
        // The chapter is listed, but the folder it points to is empty.
        service.load(book(tmp.newFolder("empty")), arrayListOf(chapter("01.wav", "Chapter 1", 3000)), 0, 0L)
        idle()
        assertEquals(0, service.player!!.mediaItemCount)
    }
}
