package kr.co.belrolor.ebook.cpviewer

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.background.CommonUtils
import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import app.book.query.BookInfoRecord
import app.book.query.BookSyncRecord
import app.book.query.findBookInfo
import java.io.File
import java.time.Duration
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.ui.main.AppStart
import kr.co.belrolor.ebook.ui.viewer.BookOpener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A user's own book on the shelf (a picked PDF or comic ZIP) opened in the viewer, for the viewer tests. */
object ViewerBooks {
    /** Registers the shelf rows of a user book as MainActivity does (Room refuses the main thread). */
    fun userBook(id: String, type: String, file: File): BookInfoBundle {
        val uid = id + "_0__"
        val now = CommonUtils.getCurrentDate()
        val t = Thread {
            val dao = BookDbSync.getRecordDao()
            dao.insertPurchaseAll(PurchaseRecord(uid = uid, itemId = id, originItemId = id, ebookId = id,
                title = file.nameWithoutExtension, author = "", publisher = "", fileSize = file.length().toString(),
                contentsType = type, cover = "", publishTime = "", setItemId = "", orderNo = "",
                saleType = 0, payDate = now, isUserBook = 1))
            dao.insertBookinfo(BookInfoRecord(uid = uid, itemId = id, ebookId = id, contentsType = type,
                isUserBook = 1, savePath = file.absolutePath, bookshelfId = "genie_shelf", downloadDate = now))
            dao.insertBookSyncRecord(BookSyncRecord(ebookId = id))
        }
        t.start(); t.join()
        return findBookInfo(uid)!!
    }

    /** The book opened from the shelf: the viewer that BookOpener starts for it from the main window. */
    fun open(book: BookInfoBundle): ViewerActivity {
        val main = AppStart.mainWindow()
        BookOpener.openBook(main, book)
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(15, started.requestCode)
        window = Robolectric.buildActivity(ViewerActivity::class.java, started.intent).setup()
        return window.get()
    }

    /** The last viewer opened, to turn it (configurationChange) as the system does. */
    lateinit var window: org.robolectric.android.controller.ActivityController<ViewerActivity>

    fun waitFor(what: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (what()) return
            Thread.sleep(50)
        }
        assertTrue(what())
    }

    /** A finger put down at (x, y), moved through the further points and lifted at the last. */
    fun touch(view: View, vararg xy: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0))
        for (i in 2 until xy.size - 2 step 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10L * i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10L * xy.size, MotionEvent.ACTION_UP, xy[xy.size - 2], xy[xy.size - 1], 0))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
