package kr.co.belrolor.epubreader.readonbook.bookrender

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.media3.session.legacy.c_2
import app.background.AppPrefs
import app.background.CommonUtils
import app.book.query.BookDbSync
import app.book.query.BookInfoRecord
import app.book.query.BookSyncRecord
import binding.TtsSettingDialogBinding
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.tts.TTSService
import kr.co.belrolor.epubreader.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

/** Read-aloud in the EPUB reader with the platform engine, its sleep timer and its settings. */
@RunWith(RobolectricTestRunner::class)
class ReadAloudTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun waitFor(what: () -> Boolean) {
        repeat(100) {
            idle(100)
            if (what()) return
            Thread.sleep(50)
        }
        assertTrue(what())
    }

    @Before
    fun setUp() {
        AppPrefs.appContext = app
        // What the platform does for the reader: it binds the read-aloud service and plays the
        // silent sound read-aloud starts with.
        val service = Robolectric.buildService(TTSService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TTSService::class.java), service.onBind(null))
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
    }

    /** A user's EPUB of two chapters on the shelf, opened in the reader as BookOpener opens it. */
    private fun open(): ReadONBookRenderActivity {
        val file = File(app.filesDir, "userbook/Small Book.epub")
        file.parentFile!!.mkdirs()
        fun page(text: String) = """<?xml version="1.0"?><html xmlns="http://www.w3.org/1999/xhtml"><head><title>T</title></head><body><p>$text</p></body></html>"""
        ZipOutputStream(file.outputStream()).use { zip ->
            fun put(name: String, text: String) { zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()) }
            put("mimetype", "application/epub+zip")
            put("META-INF/container.xml", """<?xml version="1.0"?><container version="1.0" xmlns="urn:oasis:names:tc:opendocument:xmlns:container"><rootfiles><rootfile full-path="OEBPS/content.opf" media-type="application/oebps-package+xml"/></rootfiles></container>""")
            put("OEBPS/content.opf", """<?xml version="1.0"?><package xmlns="http://www.idpf.org/2007/opf" version="3.0" unique-identifier="id"><metadata xmlns:dc="http://purl.org/dc/elements/1.1/"><dc:identifier id="id">b1</dc:identifier><dc:title>Small Book</dc:title></metadata>
                <manifest><item id="c1" href="one.xhtml" media-type="application/xhtml+xml"/><item id="c2" href="two.xhtml" media-type="application/xhtml+xml"/><item id="ncx" href="toc.ncx" media-type="application/x-dtbncx+xml"/></manifest>
                <spine toc="ncx"><itemref idref="c1"/><itemref idref="c2"/></spine></package>""")
            put("OEBPS/one.xhtml", page("It was cold. The sun was low."))
            put("OEBPS/two.xhtml", page("The end."))
            put("OEBPS/toc.ncx", """<?xml version="1.0"?><ncx xmlns="http://www.daisy.org/z3986/2005/ncx/" version="2005-1"><navMap><navPoint id="p1"><navLabel><text>One</text></navLabel><content src="one.xhtml"/></navPoint><navPoint id="p2"><navLabel><text>Two</text></navLabel><content src="two.xhtml"/></navPoint></navMap></ncx>""")
        }
        val t = Thread {
            val dao = BookDbSync.getRecordDao()
            dao.insertPurchaseAll(PurchaseRecord(uid = "U1_0__", itemId = "U1", originItemId = "U1", ebookId = "U1",
                title = file.name, author = "", publisher = "", fileSize = file.length().toString(), contentsType = "EPUB",
                cover = "", publishTime = "", setItemId = "", orderNo = "", saleType = 0, payDate = "20260101000000", isUserBook = 1))
            dao.insertBookinfo(BookInfoRecord(uid = "U1_0__", itemId = "U1", ebookId = "U1", contentsType = "EPUB",
                isUserBook = 1, savePath = file.absolutePath, bookshelfId = "genie_shelf", downloadDate = "20260101000000"))
            dao.insertBookSyncRecord(BookSyncRecord(ebookId = "U1"))
        }
        t.start(); t.join()
        val intent = Intent(app, ReadONBookRenderActivity::class.java).putExtra("content_uuid", "U1_0__")
        val reader = Robolectric.buildActivity(ReadONBookRenderActivity::class.java, intent).setup().get()
        waitFor { reader.bookLoaded }
        return reader
    }

    /** Read-aloud started from the reader's menu on the platform engine, which reports it is up. */
    private fun startReadingAloud(reader: ReadONBookRenderActivity): TextToSpeech {
        MenuActionHandler(reader).onToolbarButtonClick(R.id.viewer_tts_btn)
        val tts = reader.tts!!
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        idle(600)
        return tts
    }

    @Test
    fun settingsPersistSpeedToneAndVoice() {
        val reader = open()
        fun openSettings(): TtsSettingDialogBinding {
            reader.binding.bookPanel.voiceButton.performClick()
            idle()
            return reader.ttsDialog!!.binding as TtsSettingDialogBinding
        }
        val b = openSettings()
        b.speedUpButton.performClick()
        b.speedUpButton.performClick()
        b.toneDownButton.performClick()
        b.speakerRadioGroup.findViewWithTag<View>("99").performClick()
        b.header.backButton.performClick()
        idle(200)

        // The platform engine (1001) at 1.2x and tone 0.9, as the reader reads them when it starts.
        assertEquals(1001, c_2.k(c_2.w()))
        startReadingAloud(reader)
        assertEquals(listOf(1.2f, 0.9f), listOf(reader.speechRate, reader.speechPitch))
        // Opened again, the dialog shows what was saved.
        val again = openSettings()
        assertEquals(listOf(99, "1.2", "0.9"), listOf(reader.ttsDialog!!.selectedVoice, again.speedText.text, again.toneText.text))
    }

    @Test
    fun sleepTimerEndsReadingAloud() {
        c_2.N(99)
        val reader = open()
        val tts = startReadingAloud(reader)
        reader.binding.bookPanel.timerButton.performClick()
        idle()
        reader.timerDialog!!.findViewById<View>(R.id.read_on_tts_timer_set_button).performClick()
        assertEquals(300, CommonUtils.getIntSp("AL_TTS_TIMER"))
        // The timer's last second.
        reader.ttsTimerMinutes = 1
        waitFor { reader.ttsTimerThread == null }
        assertEquals(0, reader.ttsState.b)
        assertTrue(shadowOf(tts).isShutdown)
        assertEquals("TTS를 종료합니다.", ShadowToast.getTextOfLatestToast())
    }
}
