/*
 * Checks the download queue that PendingDownloadStore keeps in SharedPreferences. One test
 * enqueues two overlapping batches. It expects one entry per uid in first-seen order and a
 * batch_total of 3. It also expects states to move from WAITING to TRANSFERRING and back. The
 * other test writes raw JSON under the queue key and expects entries that are unreadable or marked
 * DONE to be dropped on load.
 */
package kr.co.belrolor.ebook.manager

import android.content.Context
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.manager.download.pipeline.PendingDownloadStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PendingDownloadStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun record(uid: String) = PurchaseRecord(
        uid = uid, itemId = uid, originItemId = uid, ebookId = uid, title = "t$uid", author = "", publisher = "",
        fileSize = "10", contentsType = "EPUB", cover = "", publishTime = "", setItemId = "", orderNo = "o",
        saleType = 1, payDate = ""
    )

    @Test
    fun queueKeepsOneEntryPerUidAndDropsFinishedOnes() {
        // a appears twice in the first batch and b in both batches, yet the queue ends as a, b, c.
        PendingDownloadStore.enqueue(context, arrayListOf(record("a"), record("b"), record("a")))
        PendingDownloadStore.enqueue(context, arrayListOf(record("b"), record("c")))
        assertEquals(listOf("a", "b", "c"), PendingDownloadStore.getQueue(context).map { it.uid })
        assertEquals(3, PendingDownloadStore.getCounter(context, "batch_total"))
        assertEquals("ta", PendingDownloadStore.findEntry(context, "a")!!.purchase().title)

        PendingDownloadStore.markTransferring(context, "a")
        PendingDownloadStore.removeEntry(context, "b")
        // After a is marked TRANSFERRING and b is removed, the two remaining entries keep their
        // order, a and then c.
        assertEquals(listOf("TRANSFERRING", "WAITING"), PendingDownloadStore.getQueue(context).map { it.state })
        PendingDownloadStore.resetToWaiting(context, "a")
        assertEquals("WAITING", PendingDownloadStore.findEntry(context, "a")!!.state)
    }

    @Test
    fun unreadableEntriesAreSkippedOnLoad() {
        // The test writes directly to the preference file and key that getQueue reads, bypassing
        // enqueue.
        val prefs = context.getSharedPreferences("dev4_3306_pending_download", Context.MODE_PRIVATE)
        prefs.edit().putString(
            "queue",
            """[{"uid":"x","purchaseJson":"{}","state":"WAITING"},{"uid":"y","purchaseJson":"{}","state":"DONE"},{"uid":5,"state":[]}]"""
        ).commit()
        // Of three entries only x survives: y is in state DONE, and the third has a number for uid
        // and an array for state.
        assertEquals(listOf("x"), PendingDownloadStore.getQueue(context).map { it.uid })
    }
}
