package kr.co.belrolor.ebook.audiobook

import kr.co.belrolor.ebook.ui.main.Finger
import android.app.AlertDialog
import android.app.Dialog
import android.content.ComponentName
import android.content.DialogInterface
import android.os.Looper
import app.background.CommonUtils
import app.book.query.BookDbSync
import app.book.query.BookInfoRecord
import app.book.query.BookSyncRecord
import app.book.query.findBookInfo
import backend.BackendServer
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.ui.main.SignedIn
import kr.co.belrolor.ebook.ui.viewer.BookOpener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/**
 * A purchased audiobook's reading position synced with the store: the position another device of
 * the reader left is offered when the player opens, and taken when the reader agrees. (The DRM
 * stand-in refuses the book's licence, so it does not play; the offer comes all the same.)
 */
@RunWith(RobolectricTestRunner::class)
class AudioBookSyncTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val server = BackendServer.start(0, "stubs/backend/sample-data.json")

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("ebook.api.url")
    }

    @Test
    fun thePositionAnotherDeviceLeftIsOfferedAndTaken() {
        val main: MainActivity = SignedIn.mainWindow(server)
        // Reading positions are synced: the settings switch is on as it starts (nothing stored).
        // The reader's tablet left the book 5 s into its second chapter.
        val c = URL(server.baseUrl() + "Service/ScrapService/secure/RequestScrapSync").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use {
            it.write(("""{"custKey":"1001","deviceId":"tablet-1","deviceName":"Tablet","scrapEbookList":""" +
                """[{"ebookId":"200","statusCd":"U","lastReadChapterNo":"1","lastReadStartOffSet":"5"}]}""").toByteArray())
        }
        assertEquals(200, c.responseCode)

        // The downloaded audiobook on this device.
        val dir = tmp.newFolder("audio")
        writeAudioBook(dir)
        val dao = BookDbSync.bookInfoDatabaseMainThread.recordDao()
        dao.insertPurchaseAll(PurchaseRecord(uid = "200_0__", itemId = "200", originItemId = "200", ebookId = "200",
            title = "Listen", author = "Teller", publisher = "", fileSize = "0", contentsType = "AUDIO", cover = "c.jpg",
            publishTime = "", setItemId = "", orderNo = "", saleType = 0, payDate = "", isUserBook = 0))
        dao.insertBookinfo(BookInfoRecord("200_0__", "200", "200", "AUDIO", savePath = dir.path + "/",
            bookshelfId = MainActivity.DEFAULT_SHELF_ID, downloadDate = CommonUtils.getCurrentDate()))
        dao.insertBookSyncRecord(BookSyncRecord(ebookId = "200"))

        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(AudioBookService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, AudioBookService::class.java), service.binder)
        AudioBookConnector.instance = null
        // As the shelf row opens it.
        BookOpener.openBook(main, findBookInfo("200_0__")!!)
        // The refused licence's error dialog comes as the offer does, above or below it: the offer is looked for among those shown.
        val isOffer = { d: Dialog -> (d as? AlertDialog)?.let { "[Tablet]" in shadowOf(it).message } == true }
        SignedIn.waitUntil { ShadowDialog.getShownDialogs().any(isOffer) }
        val offer = ShadowDialog.getShownDialogs().last(isOffer) as AlertDialog
        assertTrue(shadowOf(offer).message.toString().startsWith("[Tablet]"))

        // The dialog hands the tap on through the main looper; the player jumps in that one task.
        Finger.tap(offer.getButton(DialogInterface.BUTTON_POSITIVE))
        val looper = shadowOf(Looper.getMainLooper())
        while (main.audioPlayerLayout!!.currentChapterIndex != 1 && !looper.isIdle) looper.runOneTask()
        assertEquals(1, service.currentIndex)
        assertEquals(5000L, service.positionMs)
    }
}
