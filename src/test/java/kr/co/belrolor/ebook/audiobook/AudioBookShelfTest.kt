package kr.co.belrolor.ebook.audiobook

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.background.CommonUtils
import app.book.query.BookDbSync
import app.book.query.BookInfoRecord
import app.book.query.BookSyncRecord
import app.book.query.findBookInfo
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.ui.adapter.BookShelfAdapter
import kr.co.belrolor.ebook.ui.main.AppStart
import kr.co.belrolor.ebook.ui.viewer.BookOpener
import kr.co.belrolor.epubreader.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * An audiobook on the shelf, opened as the reader opens it: the shelf row, BookOpener, the player
 * popup and the service it binds. The book is the reader's own (no DRM); its folder holds the
 * package file that lists the two chapters and the WAV files made here.
 */
@RunWith(RobolectricTestRunner::class)
class AudioBookShelfTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var activity: MainActivity
    private val uid = "A1_0__"

    @Before
    fun start() {
        val dir = tmp.newFolder("audio")
        writeWav(File(dir, "01.wav"), 10000)
        writeWav(File(dir, "02.wav"), 10000)
        File(dir, "META-INF").mkdir()
        File(dir, "META-INF/container.xml").writeText(
            """<container><rootfiles><rootfile full-path="book.opf"/></rootfiles></container>""")
        File(dir, "book.opf").writeText("""<package><metadata>
            <meta property="media:duration" refines="#c1">0:10</meta><meta property="media:duration" refines="#c2">0:10</meta>
            </metadata><manifest><item id="c1" href="01.wav" media-type="audio/wav"/>
            <item id="c2" href="02.wav" media-type="audio/wav"/></manifest>
            <spine><itemref idref="c1"/><itemref idref="c2"/></spine></package>""")
        val dao = BookDbSync.bookInfoDatabaseMainThread.recordDao()
        dao.insertPurchaseAll(PurchaseRecord(uid = uid, itemId = "A1", originItemId = "A1", ebookId = "A1",
            title = "Listen", author = "Teller", publisher = "", fileSize = "0", contentsType = "AUDIO", cover = "",
            publishTime = "", setItemId = "", orderNo = "", saleType = 0, payDate = "", isUserBook = 1))
        dao.insertBookinfo(BookInfoRecord(uid, "A1", "A1", "AUDIO", isUserBook = 1, savePath = dir.path + "/",
            bookshelfId = MainActivity.DEFAULT_SHELF_ID, downloadDate = CommonUtils.getCurrentDate()))
        dao.insertBookSyncRecord(BookSyncRecord(ebookId = "A1"))
        AudioBookConnector.instance = null
        activity = AppStart.mainWindow()
        idle()
        // The reader's jump setting: 5 seconds.
        CommonUtils.getSharedPrefs().edit().putInt("jump_time", 0).commit()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Taps the book's row on the shelf. The system's part is played here: it creates the service
     * that the player starts and binds.
     */
    private fun openFromShelf(): AudioBookService {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(AudioBookService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, AudioBookService::class.java), service.binder)
        BookOpener.startViewer(activity, findBookInfo(uid)!!, null)
        idle()
        return service
    }

    private fun click(id: Int) = activity.audioPlayerLayout!!.rootView!!.findViewById<View>(id).performClick()

    // The main looper's clock stands still in these tests, so the player stays where it was put
    // (under Robolectric a playing chapter runs to its end as soon as the clock moves).

    @Test
    fun anAudiobookOpenedFromTheShelfShowsThePlayerAndPlaysItsFirstChapter() {
        val service = openFromShelf()
        val controller = activity.audioPlayerLayout!!
        assertTrue(activity.audioWindow!!.isShowing)
        assertEquals("Listen", controller.bookTitleView.text.toString())
        assertEquals("01", controller.chapterView.text.toString())
        assertTrue(service.playerHolder!!.audioPlayer === controller)
        assertEquals(0, service.currentIndex)
        assertEquals(1, service.player!!.mediaItemCount)
        assertTrue(service.player!!.playWhenReady)
    }

    @Test
    fun theClosedPlayerReopensAtTheSavedChapterAndPosition() {
        openFromShelf()
        // The next chapter, the forward jump, then the close button.
        click(R.id.audio_ib_skip_next)
        idle()
        click(R.id.audio_cl_forward)
        click(R.id.audio_ib_close)
        idle()
        assertFalse(activity.audioWindow!!.isShowing)

        val again = openFromShelf()
        assertEquals("02", activity.audioPlayerLayout!!.chapterView.text.toString())
        assertEquals(1, again.currentIndex)
        assertEquals(5000L, again.getCurrentPosition())
    }
}
