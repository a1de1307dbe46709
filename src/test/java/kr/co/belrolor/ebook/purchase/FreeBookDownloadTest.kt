package kr.co.belrolor.ebook.purchase

import android.os.Looper
import backend.BackendServer
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.manager.download.pipeline.DownloadRegistry
import kr.co.belrolor.ebook.ui.main.Finger
import kr.co.belrolor.ebook.ui.main.SignedIn
import kr.co.belrolor.ebook.ui.main.SignedIn.waitUntil
import kr.co.belrolor.ebook.ui.purchase.PurchaseFragment
import kr.co.belrolor.ebook.ui.purchase.PurchaseFreeFragment
import kr.co.belrolor.ebook.ui.purchase.PurchaseFreeStateHolder
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A free book taken from the purchase tab's free list is recorded on the server, comes down with the
 * purchase list and is downloaded: the licence stand-in refuses it and the download dialog closes.
 */
@RunWith(RobolectricTestRunner::class)
class FreeBookDownloadTest {
    private val server = BackendServer.start(0, "stubs/backend/sample-data.json")

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("ebook.api.url")
        DownloadRegistry.clearAll()
        DownloadRegistry.appContext = null
    }

    @Test
    fun aFreeBookFromTheFreeListIsDownloadedThroughTheDialog() {
        val main = SignedIn.mainWindow(server)
        main.navController.navigate(R.id.PurchaseFragment)
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
        val purchases = host.primaryNavigationFragment as PurchaseFragment
        waitUntil { (purchases.mAdapter?.items?.size ?: 0) == 3 }
        // The free list, opened from the purchase tab; its row's title starts the download.
        Finger.tap(purchases.binding.navigateButton)
        waitUntil { host.fragments.any { it is PurchaseFreeFragment && it.binding.itemList.childCount == 1 } }
        val free = host.fragments.filterIsInstance<PurchaseFreeFragment>().single()
        Finger.tap((free.binding.itemList.findViewHolderForAdapterPosition(0) as PurchaseFreeStateHolder).binding.titleText)
        val job = TransferJob.scheduled(main)
        val dialog = main.downAndOpenFileDialog!!
        // The purchase tab now lists the free book the server recorded.
        waitUntil { purchases.mAdapter!!.items.any { (it as PurchaseRecord).itemId == "300001" } }
        assertTrue(purchases.mAdapter!!.items.any { (it as PurchaseRecord).itemId == "300001" })

        // The system starts the job; the licence stand-in refuses the free book and the dialog closes.
        TransferJob.start(job)
        waitUntil { !dialog.isShowing }
        assertFalse(dialog.isShowing)
        val refused = DownloadRegistry.getPendingList().single()
        assertEquals("300001", refused.purchaseInfo.itemId)
        assertTrue("License issue refused" in refused.errorMsg)
    }
}
