/*
 * Checks that the cancel action built for the download notification reaches the cancel receiver
 * and clears every queued download. The test queues two books through DownloadManager. It then
 * confirms that JobScheduler holds the transfer job and that the stored queue has two entries. A
 * broadcast with an unrelated action comes first and must change nothing. Only when the
 * notification's own intent is sent does the registry listener run once, the queue empty, the
 * manager report idle and the job go away. The shared reset runs before and after each test
 * because DownloadRegistry is process-wide.
 */
package kr.co.belrolor.ebook.entry

import android.app.job.JobScheduler
import android.content.Intent
import android.os.Looper
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.manager.DownloadManager
import kr.co.belrolor.ebook.manager.download.pipeline.DownloadCancelReceiver
import kr.co.belrolor.ebook.manager.download.pipeline.DownloadNotifications
import kr.co.belrolor.ebook.manager.download.pipeline.DownloadRegistry
import kr.co.belrolor.ebook.manager.download.pipeline.PendingDownloadStore
import kr.co.belrolor.ebook.manager.download.pipeline.TransferScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The download notification's cancel action reaches the receiver, which empties the whole queue. */
@RunWith(RobolectricTestRunner::class)
class DownloadCancelReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    @After
    fun reset() {
        DownloadRegistry.removeListener()
        DownloadRegistry.clearAll()
        // The registry outlives the test's Application (one process, many tests here).
        DownloadRegistry.appContext = null
    }

    private fun record(uid: String) = PurchaseRecord(
        uid = uid, itemId = uid, originItemId = uid, ebookId = uid, title = "t$uid", author = "", publisher = "",
        fileSize = "10", contentsType = "EPUB", cover = "", publishTime = "", setItemId = "", orderNo = "o",
        saleType = 1, payDate = ""
    )

    @Test
    fun cancelActionOfTheNotificationEmptiesTheQueue() {
        var redraws = 0
        // The counter records listener calls: zero is expected after the foreign action and
        // exactly one after the real cancel.
        DownloadRegistry.setListener { redraws++ }
        // Two books queued as the purchase tab queues them: the transfer job is scheduled.
        DownloadManager.prepare(app, null, -1, false)
        DownloadManager.enqueue(arrayListOf(record("a")), record("b"))
        val jobs = app.getSystemService(JobScheduler::class.java)
        assertTrue(jobs.getPendingJob(TransferScheduler.JOB_ID) != null)
        assertEquals(2, PendingDownloadStore.getQueue(app).size)

        // The receiver is addressed explicitly but with a different action string, so anything it
        // does here would show up as a redraw or a shorter queue.
        app.sendBroadcast(Intent(app, DownloadCancelReceiver::class.java).setAction("kr.co.belrolor.ebook.action.OTHER"))
        // Broadcasts are delivered on the main looper, so it has to be drained before asserting;
        // without idle() the receiver would not have run yet.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, redraws)

        DownloadNotifications.createCancelIntent(app).send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, redraws)
        assertTrue(PendingDownloadStore.getQueue(app).isEmpty())
        assertTrue(DownloadManager.isIdle())
        assertNull(jobs.getPendingJob(TransferScheduler.JOB_ID))
    }
}
