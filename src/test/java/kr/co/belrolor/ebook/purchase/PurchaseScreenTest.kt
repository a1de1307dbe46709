package kr.co.belrolor.ebook.purchase

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.book.query.BookDbSync
import app.book.query.BookInfoRecord
import app.book.query.BookSyncRecord
import app.databinding.ListBinding
import app.databinding.SettingsDialogBinding
import backend.BackendServer
import java.util.TimeZone
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.manager.download.pipeline.DownloadRegistry
import kr.co.belrolor.ebook.manager.download.pipeline.PendingDownloadStore
import kr.co.belrolor.ebook.ui.BookinfoFragment
import kr.co.belrolor.ebook.ui.adapter.BookShelfHeaderViewHolder
import kr.co.belrolor.ebook.ui.purchase.PurchaseClickType
import kr.co.belrolor.ebook.ui.purchase.PurchaseDownloadFragment
import kr.co.belrolor.ebook.ui.purchase.PurchaseFragment
import kr.co.belrolor.ebook.ui.purchase.PurchaseSetFragment
import androidx.core.os.bundleOf
import kr.co.belrolor.ebook.ui.main.Finger
import kr.co.belrolor.ebook.ui.main.SignedIn
import kr.co.belrolor.ebook.ui.main.SignedIn.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The purchase tab shows what the backend stand-in holds for the signed-in reader, sorted and
 * searched, and a download of a purchased book reaches the licence step, where the stand-in refuses
 * it: the download queue shows the refusal and no book is kept.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseScreenTest {
    private lateinit var server: BackendServer
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        server = BackendServer.start(0, "stubs/backend/sample-data.json")
        main = SignedIn.mainWindow(server)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("ebook.api.url")
        DownloadRegistry.clearAll()
        // The registry outlives the test's Application (one process, many tests here).
        DownloadRegistry.appContext = null
    }

    private fun shown(destination: Int): Fragment {
        main.navController.navigate(destination)
        shadowOf(Looper.getMainLooper()).idle()
        return main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!
    }

    private fun texts(v: View): List<String> = listOfNotNull((v as? TextView)?.text?.toString()) +
        ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun downloadOfAPurchaseShowsTheRefusedLicenceInTheQueue() {
        val purchases = shown(R.id.PurchaseFragment) as PurchaseFragment
        waitUntil { (purchases.mAdapter?.items?.size ?: 0) == 3 }
        val novel = purchases.mAdapter!!.items.map { it as PurchaseRecord }.single { it.title == "Sample Novel" }
        // The row's download button, as the row hands the click on.
        purchases.mAdapter!!.purchaseListener!!.onPurchaseClick(novel, PurchaseClickType.OPEN_OR_DOWN, 0)
        val job = TransferJob.scheduled(main)

        // The download queue, opened from the purchase tab while the transfer waits.
        main.navController.navigate(R.id.action_main_of_purchase_to_download_downtab)
        shadowOf(Looper.getMainLooper()).idle()
        val queue = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.last() as PurchaseDownloadFragment
        // The system starts the job's service, as scheduled.
        TransferJob.start(job)
        // The queue screen lists the failed download with the licence service's refusal.
        val list = (queue.binding as ListBinding).itemList
        val shown = { (0 until list.childCount).flatMap { texts(list.getChildAt(it)) } }
        waitUntil { shown().any { "License issue refused" in it } }
        assertTrue(shown().any { "License issue refused" in it })
        // Nothing is left queued and no book is kept.
        assertTrue(PendingDownloadStore.getQueue(main).isEmpty())
        assertNull(BookDbSync.bookInfoDatabaseMainThread.recordDao().getBookInfo(novel.uid))
    }

    @Test
    fun purchaseListShowsTheReadersPurchasesSortedAndSearched() {
        val purchases = shown(R.id.PurchaseFragment) as PurchaseFragment
        waitUntil { (purchases.mAdapter?.items?.size ?: 0) == 3 }
        val titles = { purchases.mAdapter!!.items.map { (it as PurchaseRecord).title } }
        val byTitle = listOf("Rented Essay", "Sample Novel", "Series Vol. 1")
        // The reader's three purchases, by the sort menu's title entry.
        purchases.binding.sortSelector.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2L)
        waitUntil { titles() == byTitle }
        assertEquals(byTitle, titles())

        // The header's buttons each show a placeholder of their own.
        val b = purchases.binding
        assertEquals(8, listOf(b.storeButton, b.navigateButton, b.btnSearch, b.iconButton1, b.iconButton2, b.iconButton4, b.iconButton5, b.iconButton6).map { it.drawable.constantState }.distinct().size)
        // A search from the keyboard's search key keeps the matching purchase only.
        Finger.tap(purchases.binding.btnSearch)
        purchases.binding.searchView.setText("Novel")
        purchases.binding.searchView.binding.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { titles() == listOf("Sample Novel") }
        assertEquals(listOf("Sample Novel"), titles())
    }

    private fun novelOf(purchases: PurchaseFragment): PurchaseRecord {
        waitUntil { (purchases.mAdapter?.items?.size ?: 0) == 3 }
        return purchases.mAdapter!!.items.map { it as PurchaseRecord }.single { it.title == "Sample Novel" }
    }

    @Test
    fun downloadAllWithNothingRunningOffersTheDownloadAndCancelAllEmptiesTheSavedQueue() {
        val purchases = shown(R.id.PurchaseFragment) as PurchaseFragment
        val novel = novelOf(purchases)
        // Nothing runs: the button offers to download everything, not to cancel the queue.
        purchases.binding.btnDownloadAll.performClick()
        val asked = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertFalse(main.getString(R.string.alert_oldtypebook) in asked)
        assertTrue(asked.any { it == main.getString(R.string.alert_alldownload4) || it == main.getString(R.string.alert_alldownload5) })
        ShadowDialog.getLatestDialog().dismiss()

        purchases.mAdapter!!.purchaseListener!!.onPurchaseClick(novel, PurchaseClickType.OPEN_OR_DOWN, 0)
        TransferJob.scheduled(main)
        main.navController.navigate(R.id.action_main_of_purchase_to_download_downtab)
        shadowOf(Looper.getMainLooper()).idle()
        val queue = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.last() as PurchaseDownloadFragment
        // The queue screen's cancel-all drops the saved queue too, so the job requests nothing later.
        val list = (queue.binding as ListBinding).itemList
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        rows.flatMap { all(it) }.first { (it as? TextView)?.text == "전체다운로드 취소" }.performClick()
        assertTrue(PendingDownloadStore.getQueue(main).isEmpty())
    }

    @Test
    fun infoSheetOfAPurchaseShowsItsButtonsAndTheKoreanPurchaseDay() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"))
        try {
            val purchases = shown(R.id.PurchaseFragment) as PurchaseFragment
            val novel = novelOf(purchases)
            // Tab 0 purchases and rentals, tab 1 the subscription's books.
            assertEquals(2, purchases.binding.tabLayout.tabCount)
            purchases.mAdapter!!.purchaseListener!!.onPurchaseClick(novel, PurchaseClickType.MORE, 0)
            shadowOf(Looper.getMainLooper()).idle()
            val sheet = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
                .childFragmentManager.fragments.last() as BookinfoFragment
            val b = sheet.binding as SettingsDialogBinding
            // Paid 2026-11-02 09:30 in Korea, which is still 11-01 in California.
            assertEquals("2026-11-02구매", b.tvPurchaseDate.text.toString())
            assertEquals(main.getString(R.string.bookinfo_hide), b.btPurchaseHidden.text.toString())
            assertTrue(b.setitemRatingbar.parent === b.setitemRatingbarContainer)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun tappingTheTitleOfAnUndownloadedPurchaseQueuesItsDownload() {
        val purchases = shown(R.id.PurchaseFragment) as PurchaseFragment
        val novel = novelOf(purchases)
        val row = purchases.mAdapter!!.items.indexOf(novel)
        purchases.binding.gridList.scrollToPosition(row)
        val title = { (purchases.binding.gridList.findViewHolderForAdapterPosition(row) as? BookShelfHeaderViewHolder)?.binding?.subtitleText }
        // The row's download controls are bound once the row's own lookup is done.
        waitUntil { title()?.hasOnClickListeners() == true }
        title()!!.performClick()
        TransferJob.scheduled(main)
        assertTrue(PendingDownloadStore.getQueue(main).any { it.uid == novel.uid })
    }

    @Test
    fun theSetScreenIsHeadedByTheSetsName() {
        val purchases = shown(R.id.PurchaseFragment) as PurchaseFragment
        novelOf(purchases)
        // The set row's tap, as the purchase list hands it on.
        main.navController.navigate(R.id.action_purchase_to_set, bundleOf("ARG_KEY_SET_CODE" to "B-77", "ARG_KEY_TAB_INDEX" to 0))
        shadowOf(Looper.getMainLooper()).idle()
        val set = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as PurchaseSetFragment
        waitUntil { set.binding.label1.text.startsWith("Example Series") }
        assertEquals("Example Series (1)", set.binding.label1.text.toString())
    }

    @Test
    fun theInfoSheetOfAFinishedBookTakesARating() {
        val purchases = shown(R.id.PurchaseFragment) as PurchaseFragment
        val novel = novelOf(purchases)
        // The book on the device, read to the end.
        val dao = BookDbSync.bookInfoDatabaseMainThread.recordDao()
        dao.insertBookinfo(BookInfoRecord(novel.uid, novel.itemId, novel.ebookId, "EPUB", savePath = "/books/n.epub", bookshelfId = "genie_shelf"))
        dao.insertBookSyncRecord(BookSyncRecord(novel.ebookId, completeReadingDate = "2026-12-01T10:00:00+0900"))
        purchases.mAdapter!!.purchaseListener!!.onPurchaseClick(novel, PurchaseClickType.MORE, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val b = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.last() as BookinfoFragment).binding as SettingsDialogBinding
        assertEquals(View.VISIBLE, b.setitemRatingbarContainer.visibility)
        // The bar takes the reader's tap (its listener saves and syncs the rating).
        assertFalse(b.setitemRatingbar.isIndicator)
    }
}
