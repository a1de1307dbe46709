package kr.co.belrolor.ebook.purchase

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import backend.BackendServer
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.cpviewer.ViewerActivity
import kr.co.belrolor.ebook.manager.DownloadManager
import kr.co.belrolor.ebook.manager.download.pipeline.DownloadRegistry
import kr.co.belrolor.ebook.ui.main.SignedIn
import kr.co.belrolor.ebook.ui.main.SignedIn.waitUntil
import kr.co.belrolor.ebook.ui.purchase.PurchaseFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A volume that a reader hands back to the main window is downloaded through the download dialog,
 * before the purchase tab was ever opened: the transfer is scheduled, the licence stand-in refuses
 * it, and the dialog closes; the purchase tab, opened meanwhile, drops its "downloading" button.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadDialogTest {
    private val server = BackendServer.start(0, "stubs/backend/sample-data.json")

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("ebook.api.url")
        DownloadRegistry.clearAll()
        DownloadRegistry.appContext = null
    }

    private fun purchaseTab(main: MainActivity): PurchaseFragment {
        main.navController.navigate(R.id.PurchaseFragment)
        shadowOf(Looper.getMainLooper()).idle()
        return main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as PurchaseFragment
    }

    @Test
    fun aVolumeHandedBackByTheReaderIsDownloadedThroughTheDialog() {
        // The purchases come down once, through the purchase tab.
        val first = purchaseTab(SignedIn.mainWindow(server))
        waitUntil { (first.mAdapter?.items?.size ?: 0) == 3 }
        // The app starts again (a new process: the download queue has no context) and a reader,
        // started from the shelf, hands back another volume before the purchase tab is opened.
        DownloadManager.downloadQueue.context = null
        DownloadRegistry.appContext = null
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val reader = Intent(main, ViewerActivity::class.java)
        main.startActivityForResult(reader, MainActivity.REQUEST_VIEWER)
        shadowOf(main).receiveResult(reader, Activity.RESULT_OK, Intent().putExtra("item_id", "210001"))
        val job = TransferJob.scheduled(main)
        val dialog = main.downAndOpenFileDialog!!
        // The purchase tab, opened while the transfer waits, shows its "downloading" button.
        val purchases = purchaseTab(main)
        assertEquals(View.VISIBLE, purchases.binding.btnDownloading.visibility)

        // The system starts the job; the licence stand-in refuses, the dialog closes and the button goes.
        TransferJob.start(job)
        waitUntil { !dialog.isShowing && purchases.binding.btnDownloading.visibility == View.GONE }
        assertFalse(dialog.isShowing)
        assertEquals(View.GONE, purchases.binding.btnDownloading.visibility)
    }
}
