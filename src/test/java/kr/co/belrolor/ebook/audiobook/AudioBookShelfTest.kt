package kr.co.belrolor.ebook.audiobook

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import app.background.CommonUtils
import backend.BackendServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import app.book.query.BookDbSync
import app.book.query.BookInfoRecord
import app.book.query.BookSyncRecord
import app.book.query.BookInfoBundle
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.ui.adapter.BookShelfAdapter
import kr.co.belrolor.ebook.ui.main.AppStart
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
import org.robolectric.shadows.ShadowDialog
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

    @Before
    fun start() {
        val dir = tmp.newFolder("audio")
        writeAudioBook(dir)
        // The reader's own book, and a purchased one (the DRM stand-in refuses its licence).
        for ((id, userBook) in listOf("100" to 1, "200" to 0)) {
            val dao = BookDbSync.bookInfoDatabaseMainThread.recordDao()
            dao.insertPurchaseAll(PurchaseRecord(uid = id + "_0__", itemId = id, originItemId = id, ebookId = id,
                title = "Listen $id", author = "Teller", publisher = "", fileSize = "0", contentsType = "AUDIO", cover = "",
                publishTime = "", setItemId = "", orderNo = "", saleType = 0, payDate = "", isUserBook = userBook))
            dao.insertBookinfo(BookInfoRecord(id + "_0__", id, id, "AUDIO", isUserBook = userBook, savePath = dir.path + "/",
                bookshelfId = MainActivity.DEFAULT_SHELF_ID, downloadDate = CommonUtils.getCurrentDate()))
            dao.insertBookSyncRecord(BookSyncRecord(ebookId = id))
        }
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
    private fun openFromShelf(uid: String = "100_0__"): AudioBookService {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(AudioBookService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, AudioBookService::class.java), service.binder)
        val shelf = views(activity.window.decorView).filterIsInstance<RecyclerView>()
            .single { it.isShown && it.adapter is BookShelfAdapter }
        val row = (shelf.adapter as BookShelfAdapter).items.indexOfFirst { (it as BookInfoBundle).bookInfoRecord.uid == uid }
        // performClick, not Finger.tap: the tap's idle lets the started chapter play out before holdWhenLoaded holds it.
        views(shelf.findViewHolderForAdapterPosition(row)!!.itemView).first { it.hasOnClickListeners() }.performClick()
        return service
    }

    // performClick, not Finger.tap: taps race the player's loading (its overlay, its chapter playing on during the tap's idle).
    private fun click(id: Int) = activity.audioPlayerLayout!!.rootView!!.findViewById<View>(id).performClick()

    /**
     * Runs the main looper's tasks one at a time until the chapter's source is in the player, then
     * holds it there with the headset's pause key (as the system hands it to the service): under
     * Robolectric a playing chapter runs to its end at once.
     */
    private fun holdWhenLoaded(service: AudioBookService) {
        val looper = shadowOf(Looper.getMainLooper())
        while (!service.isTracking && !looper.isIdle) looper.runOneTask()
        service.onStartCommand(Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
            KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE)), 0, 1)
        idle()
    }

    @Test
    fun anAudiobookOpenedFromTheShelfShowsThePlayerAndPlaysIt() {
        val service = openFromShelf()
        idle()
        val controller = activity.audioPlayerLayout!!
        assertTrue(activity.audioWindow!!.isShowing)
        assertEquals(CommonUtils.getScreenWidth(activity), activity.audioWindow!!.width)
        assertEquals("Listen 100", controller.bookTitleView.text.toString())
        assertTrue(service.playerHolder!!.audioPlayer === controller)
        assertEquals(listOf("01", "02"), service.spineItems.map { it.url })
        assertTrue(service.player!!.playWhenReady)
    }

    @Test
    fun theClosedPlayerReopensAtTheSavedChapterPositionAndSpeed() {
        val first = openFromShelf()
        holdWhenLoaded(first)
        assertFalse(first.player!!.playWhenReady)
        // A speed from the speed list, the next chapter, the forward jump, then the close button.
        click(R.id.audio_ll_speed)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 3, 3L)
        click(R.id.audio_ib_skip_next)
        holdWhenLoaded(first)
        assertEquals(1, first.currentIndex)
        click(R.id.audio_cl_forward)
        click(R.id.audio_ib_close)
        idle()
        assertFalse(activity.audioWindow!!.isShowing)

        val again = openFromShelf()
        holdWhenLoaded(again)
        assertEquals("02", activity.audioPlayerLayout!!.chapterView.text.toString())
        assertEquals(1, again.currentIndex)
        assertEquals(5000L, again.getCurrentPosition())
        assertEquals(1.2f, again.player!!.playbackParameters.speed, 0.001f)
    }

    @Test
    fun aBookmarkChosenInThePlaylistTakesThePlayerBackToItsChapterAndPosition() {
        val service = openFromShelf()
        holdWhenLoaded(service)
        // A bookmark 5 s into the first chapter, then on to the second chapter.
        click(R.id.audio_cl_forward)
        click(R.id.audio_ll_bookmark)
        click(R.id.audio_ib_skip_next)
        holdWhenLoaded(service)
        assertEquals(1, service.currentIndex)

        // The playlist's bookmark tab lists it; its row is tapped.
        click(R.id.audio_ib_playlist)
        val controller = activity.audioPlayerLayout!!
        // The tab as a tap on it selects it (Robolectric's TabHost finds its tab row only in an activity).
        controller.playlistTabHost.currentTab = 1
        val list = controller.rootView!!.findViewById<ListView>(R.id.audio_lv_playlist)
        assertEquals(1, list.adapter.count)
        // The tap asks the service for the bookmark's chapter and position at once (then it plays on).
        // performClick, not Finger.tap: the tap's idle lets the chapter play on past the bookmark before it is read.
        list.adapter.getView(0, null, list).performClick()
        assertEquals(0, service.currentIndex)
        assertEquals(5000L, service.positionMs)
        assertEquals("01", controller.chapterView.text.toString())
    }

    @Test
    fun aPurchasedAudiobookGetsItsMissingCoverFromTheServerAndShowsTheDrmError() {
        // The store knows the purchase and its cover.
        val data = JsonParser.parseString(File("stubs/backend/sample-data.json").readText()).asJsonObject
        val purchase = JsonObject().apply {
            addProperty("itemId", "200"); addProperty("ebookId", "200"); addProperty("title", "Listen 200")
            addProperty("contentsType", "AUDIO"); addProperty("cover", "cover200.jpg")
        }
        data.getAsJsonArray("accounts")[0].asJsonObject.getAsJsonArray("purchases").add(purchase)
        val server = BackendServer.start(0, data)
        System.setProperty(EbookApiType.PROPERTY, server.baseUrl())
        try {
            val service = openFromShelf("200_0__")
            idle()
            assertEquals(activity.getString(R.string.aladin_drm_error),
                shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).message.toString())
            assertEquals(0, service.player!!.mediaItemCount)
            val controller = activity.audioPlayerLayout!!
            for (i in 0 until 200) {
                if (!controller.bookCoverUrl.isNullOrEmpty()) break
                Thread.sleep(20)
                idle()
            }
            assertEquals("cover200.jpg", controller.bookCoverUrl)
        } finally {
            System.clearProperty(EbookApiType.PROPERTY)
            server.stop()
        }
    }
}
