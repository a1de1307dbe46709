package kr.co.belrolor.epubreader

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.background.CommonUtils
import app.bridge.JsBridge
import app.reader.render.ChapterWebView
import com.garvirio.crema.module.db.DBHelper
import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import app.book.query.BookInfoRecord
import app.book.query.BookSyncRecord
import app.book.query.findBookInfo
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.ui.main.Finger
import kr.co.belrolor.lib.widget.SettingItemK
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** A user's own EPUB on the shelf and the reader opened on it (ReaderOpenTest's helpers, shared). */
object UserEpub {
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun waitFor(what: () -> Boolean) {
        repeat(100) {
            idle(100)
            if (what()) return
            Thread.sleep(50)
        }
        assertTrue(what())
    }

    /** A small EPUB archive with two chapters and a table of contents ([plate]: a chapter that is only a picture between them). */
    fun write(file: File, plate: Boolean = false) {
        file.parentFile!!.mkdirs()
        ZipOutputStream(file.outputStream()).use { zip ->
            fun put(name: String, text: String) { zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()) }
            put("mimetype", "application/epub+zip")
            put("META-INF/container.xml", """<?xml version="1.0"?><container version="1.0" xmlns="urn:oasis:names:tc:opendocument:xmlns:container">
                <rootfiles><rootfile full-path="OEBPS/content.opf" media-type="application/oebps-package+xml"/></rootfiles></container>""")
            put("OEBPS/content.opf", """<?xml version="1.0"?><package xmlns="http://www.idpf.org/2007/opf" version="3.0" unique-identifier="id">
                <metadata xmlns:dc="http://purl.org/dc/elements/1.1/"><dc:identifier id="id">b1</dc:identifier><dc:title>Small Book</dc:title><dc:language>en</dc:language></metadata>
                <manifest><item id="nav" href="nav.xhtml" properties="nav" media-type="application/xhtml+xml"/>
                <item id="c1" href="Text/one.xhtml" media-type="application/xhtml+xml"/>
                <item id="c2" href="Text/two.xhtml" media-type="application/xhtml+xml"/><item id="pl" href="Text/plate.xhtml" media-type="application/xhtml+xml"/>
                <item id="ncx" href="toc.ncx" media-type="application/x-dtbncx+xml"/></manifest>
                <spine toc="ncx"><itemref idref="c1"/>${if (plate) "<itemref idref=\"pl\"/>" else ""}<itemref idref="c2"/></spine></package>""")
            put("OEBPS/Text/one.xhtml", """<?xml version="1.0"?><html xmlns="http://www.w3.org/1999/xhtml"><head><title>One</title></head>
                <body><h1>Chapter One</h1><p>It was a bright cold day.</p></body></html>""")
            put("OEBPS/Text/two.xhtml", """<?xml version="1.0"?><html xmlns="http://www.w3.org/1999/xhtml"><head><title>Two</title></head>
                <body><h1>Chapter Two</h1><p>The end.</p></body></html>""")
            put("OEBPS/Text/plate.xhtml", """<?xml version="1.0"?><html xmlns="http://www.w3.org/1999/xhtml"><head><title>Plate</title></head><body><img src="plate.png" alt=""/></body></html>""")
            put("OEBPS/nav.xhtml", """<?xml version="1.0"?><html xmlns="http://www.w3.org/1999/xhtml" xmlns:epub="http://www.idpf.org/2007/ops"><body>
                <nav epub:type="toc"><ol><li><a href="Text/one.xhtml">Chapter One</a></li><li><a href="Text/two.xhtml">Chapter Two</a></li></ol></nav></body></html>""")
            put("OEBPS/toc.ncx", """<?xml version="1.0"?><ncx xmlns="http://www.daisy.org/z3986/2005/ncx/" version="2005-1"><navMap>
                <navPoint id="p1"><navLabel><text>Chapter One</text></navLabel><content src="Text/one.xhtml"/></navPoint>
                <navPoint id="p2"><navLabel><text>Chapter Two</text></navLabel><content src="Text/two.xhtml"/></navPoint>
                </navMap></ncx>""")
        }
    }

    /** The shelf rows of a user's own file, as MainActivity registers a picked EPUB (the archive itself). */
    fun add(file: File): BookInfoBundle {
        val t = Thread {
            val dao = BookDbSync.getRecordDao()
            val id = "U1"
            val uid = "${id}_0__"
            dao.insertPurchaseAll(PurchaseRecord(uid = uid, itemId = id, originItemId = id, ebookId = id,
                title = file.name, author = "", publisher = "", fileSize = file.length().toString(),
                contentsType = "EPUB", cover = "", publishTime = "", setItemId = "", orderNo = "",
                saleType = 0, payDate = "20260101000000", isUserBook = 1))
            dao.insertBookinfo(BookInfoRecord(uid = uid, itemId = id, ebookId = id, contentsType = "EPUB",
                isUserBook = 1, savePath = file.absolutePath, bookshelfId = "genie_shelf", downloadDate = CommonUtils.getCurrentDate()))
            dao.insertBookSyncRecord(BookSyncRecord(ebookId = id))
        }
        t.start(); t.join()
        // The legacy database is a process-wide singleton: the book starts with no notes of an earlier test.
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).forceDelete_BookAnnotationAndBookDrawing_All("U1")
        return findBookInfo("U1_0__")!!
    }

    /** The small book written to the user's folder and put on the shelf. */
    fun book(plate: Boolean = false): BookInfoBundle =
        add(File(RuntimeEnvironment.getApplication().filesDir, "userbook/Small Book.epub").apply { write(this, plate) })

    /** The small book on the shelf (or the book given), opened in the reader with the intent BookOpener starts it with, once the chapter with the text (the first) is handed to a page. */
    fun open(book: BookInfoBundle = book(), text: String = "bright cold day"): ReadONBookRenderActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, ReadONBookRenderActivity::class.java).putExtra("content_uuid", book.bookInfoRecord.uid)
        window = Robolectric.buildActivity(ReadONBookRenderActivity::class.java, intent).setup()
        val reader = window.get()
        waitFor { pageShowing(reader, text) != null }
        return reader
    }

    /** The controller of the reader last opened, as Android drives it (a turn of the device). */
    lateinit var window: org.robolectric.android.controller.ActivityController<ReadONBookRenderActivity>

    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The chapter page (of the pool in the page area) that was handed the HTML holding the text. */
    fun pageShowing(reader: ReadONBookRenderActivity, text: String): ChapterWebView? =
        views(reader.window.decorView).filterIsInstance<ChapterWebView>()
            .firstOrNull { shadowOf(it).lastLoadDataWithBaseURL?.data?.contains(text) == true }

    /**
     * What the page script reports once the chapter is laid out in the page (Eywa.onChapterRendered):
     * rendered, with its page count, each call with the page-move info the page was built with.
     */
    fun rendered(page: ChapterWebView, pages: Int) {
        val html = shadowOf(page).lastLoadDataWithBaseURL!!.data
        val info = Regex("var pageMoveInfo = (\\{[^;]*\\});").find(html)!!.groupValues[1]
        val bridge = shadowOf(page).getJavascriptInterface("EYWA") as JsBridge
        // Reported twice, as on a device: by the page's load listener and after onPageFinished.
        repeat(2) {
            bridge.onCompleteChapterLoad(info, pages, 1, "", "/html/body[1]:0", "/html/body[1]:0", "", "")
            bridge.onCompleteChapterTotalPageFinal(pages, "", info, "", "", "/html/body[1]:0", "/html/body[1]:0", "", "")
            idle()
        }
    }

    /** The counting view's loads answered (each load is laid out and reported once). */
    private val loads = java.util.Collections.newSetFromMap(java.util.IdentityHashMap<Any, Boolean>())

    /**
     * What the page script reports for each chapter the counting view of the paged mode loads
     * (Eywa.onChapterRendered in a counting view: the count alone), [pages] the count of a chapter's HTML.
     */
    fun counted(reader: ReadONBookRenderActivity, pages: (String) -> Int) {
        val view = reader.bookCtrl.pageController.pageCounter.webView
        repeat(20) {
            shadowOf(view).lastLoadDataWithBaseURL?.takeIf { loads.add(it) }?.let {
                val info = Regex("var pageMoveInfo = (\\{[^;]*\\});").find(it.data)!!.groupValues[1]
                (shadowOf(view).getJavascriptInterface("EYWA") as JsBridge).onCompleteChapterTotalPageFinal(
                    pages(it.data), "", info, "", "", "/html/body[1]:0", "/html/body[1]:0", "", "")
            }
            Thread.sleep(30)
            idle(50)
        }
    }

    /**
     * What the page script reports once the chapter is laid out in a view of the vertical (scroll)
     * view: its screens and where the place asked for stands (here at the chapter's top, 0 px).
     */
    fun laidOutDownwards(view: WebView, pages: Int, bridgeThread: Boolean = false) {
        val info = Regex("var pageMoveInfo = (\\{[^;]*\\});").find(shadowOf(view).lastLoadDataWithBaseURL!!.data)!!.groupValues[1]
        repeat(2) {
            // [bridgeThread]: reported on a thread of its own, as a device's script bridge reports.
            val report = Thread { (shadowOf(view).getJavascriptInterface("EYWA") as JsBridge).onCompleteChapterLoad(info, pages, 0, "", "/html/body[1]:0", "/html/body[1]:0", "", "") }
            if (bridgeThread) report.apply { start(); join() } else report.run()
            idle()
        }
    }

    /** A finger's swipe over the page, from [fromX] to [toX]. */
    fun swipe(view: View, fromX: Float, toX: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, toX, 200f, 0))
        idle()
    }

    /** The in-page menu opened and one of its buttons ([bar]: the bottom bar or the top one) pressed by a finger. */
    fun pressMenu(reader: ReadONBookRenderActivity, id: Int, bar: Int = R.id.player_controls) {
        if (reader.dialogFragment?.dialog?.isShowing != true) reader.menuController!!.toggleMenuDialog(true)
        idle()
        Finger.tap(reader.dialogFragment!!.requireView().findViewById<View>(bar).findViewById(id))
        idle()
    }

    /** A settings row scrolled into view and its switch pressed by a finger. */
    fun toggle(row: SettingItemK) {
        Finger.scrollAndTap(row.binding.toggle)
    }
}
