package kr.co.belrolor.ebook.purchase

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.background.CommonUtils
import com.google.gson.JsonParser
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kr.co.belrolor.ebook.data.preference.MainPreferences
import kr.co.belrolor.ebook.data.preference.PreferenceManager
import kr.co.belrolor.ebook.ui.adapter.BookShelfAdapter
import kr.co.belrolor.ebook.ui.setting.SettingFragment
import kr.co.belrolor.ebook.data.NotificationChannels
import kr.co.belrolor.ebook.ui.main.Finger
import kr.co.belrolor.ebook.ui.viewer.BookOpener
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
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
import app.databinding.BookItemBinding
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
import kr.co.belrolor.ebook.ui.adapter.PurchaseHeaderViewHolder
import kr.co.belrolor.ebook.ui.purchase.PurchaseClickType
import kr.co.belrolor.ebook.ui.purchase.PurchaseDownloadFragment
import kr.co.belrolor.ebook.ui.purchase.PurchaseFragment
import kr.co.belrolor.ebook.ui.purchase.PurchaseSetFragment
import androidx.core.os.bundleOf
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
        // The sample data, its rental bought today for seven days (the stand-in's date form).
        val data = JsonParser.parseString(File("stubs/backend/sample-data.json").readText()).asJsonObject
        val rent = data.getAsJsonArray("accounts")[0].asJsonObject.getAsJsonArray("purchases")[2].asJsonObject.getAsJsonObject("rent")
        val form = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
        rent.addProperty("startDate", form.format(Date()))
        rent.addProperty("endDate", form.format(Date(System.currentTimeMillis() + 7 * DAY)))
        server = BackendServer.start(0, data)
        main = SignedIn.mainWindow(server)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("ebook.api.url")
        NotificationChannels.pendingIndex = -1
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

    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun latestTexts() = texts(ShadowDialog.getLatestDialog().window!!.decorView)

    /** The cover a reader taps to open [title] on the main window's shelf. */
    private fun shelfCover(title: String): View {
        val row = {
            views(main.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown && it.adapter is BookShelfAdapter }
                .flatMap { s -> (0 until s.childCount).map { s.getChildAt(it) } }.firstOrNull { title in texts(it) }
        }
        waitUntil { row() != null }
        return views(row()!!).first { it.id == R.id.progress_bar_3fc }
    }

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
        Finger.tap(purchases.binding.sortSelector)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2L)
        waitUntil { titles() == byTitle }
        assertEquals(byTitle, titles())
        assertEquals("3 books", purchases.binding.label1.text.toString())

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
        BookDbSync.bookInfoDatabaseMainThread.recordDao().insertBookinfo(BookInfoRecord(novel.uid, novel.itemId, novel.ebookId, "EPUB", savePath = "/books/n.epub", bookshelfId = "genie_shelf"))
        // Nothing runs: the button offers to download everything, not to cancel the queue.
        Finger.tap(purchases.binding.btnDownloadAll)
        val asked = latestTexts()
        assertFalse(main.getString(R.string.alert_oldtypebook) in asked)
        assertTrue(asked.any { it == main.getString(R.string.alert_alldownload4) || it == main.getString(R.string.alert_alldownload5) })
        // Taken, it queues the books not on the device only.
        Finger.tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        TransferJob.scheduled(main)
        waitUntil { PendingDownloadStore.getQueue(main).size == 2 }
        assertEquals(setOf("210002", "210003"), PendingDownloadStore.getQueue(main).map { it.uid.substringBefore('_') }.toSet())
        main.navController.navigate(R.id.action_main_of_purchase_to_download_downtab)
        shadowOf(Looper.getMainLooper()).idle()
        val queue = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.last() as PurchaseDownloadFragment
        // The queue screen's cancel-all drops the saved queue too, so the job requests nothing later.
        val list = (queue.binding as ListBinding).itemList
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        Finger.tap(rows.flatMap { all(it) }.first { (it as? TextView)?.text == "전체다운로드 취소" })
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
            // Hiding asks about the book.
            Finger.tap(b.btPurchaseHidden)
            assertTrue(main.getString(R.string.bookinfo_hide_purchased_confirm) in latestTexts())
            // No Notes button without an action.
            assertFalse(b.btNoteOpen.isShown)
            // A subscription (Max) book's question asks to hide it too.
            ShadowDialog.getLatestDialog().dismiss()
            main.navController.popBackStack()
            BookDbSync.bookInfoDatabaseMainThread.recordDao().updatePurchase(novel.apply { saleType = 4 })
            purchases.mAdapter!!.purchaseListener!!.onPurchaseClick(novel, PurchaseClickType.MORE, 0)
            shadowOf(Looper.getMainLooper()).idle()
            Finger.tap(((main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.last() as BookinfoFragment).binding as SettingsDialogBinding).btPurchaseHidden)
            assertTrue("Hide this Max book from the list?" in latestTexts())
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    /** The row of set B-77 on the purchase list, grouping on (the settings tab's switch): the stand-in's volume 1, a paid volume 2 and a Max volume 3 (another tab's). */
    private fun setRow(): () -> BookItemBinding? {
        val dao = BookDbSync.bookInfoDatabaseMainThread.recordDao()
        val vol1 = (shown(R.id.PurchaseFragment) as PurchaseFragment).also { novelOf(it) }.mAdapter!!.items.map { it as PurchaseRecord }.single { it.bundleCode == "B-77" }
        dao.insertPurchaseAll(vol1.copy(uid = "210004_1_O-4", itemId = "210004", ebookId = "E210004", title = "Series Vol. 2", orderNo = "O-4", bundleNumber = 2))
        dao.insertPurchaseAll(vol1.copy(uid = "210005_4_O-5", itemId = "210005", ebookId = "E210005", title = "Series Vol. 3", orderNo = "O-5", bundleNumber = 3, saleType = 4))
        Finger.tap(main.findViewById(R.id.navigation_setting))
        Finger.scrollAndTap((main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as SettingFragment).binding.itemBookshelfBundle.binding.toggle)
        Finger.tap(main.findViewById(R.id.PurchaseFragment))
        val purchases = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as PurchaseFragment
        val row = { (purchases.binding.gridList.findViewHolderForAdapterPosition(purchases.mAdapter!!.items.indexOfFirst { (it as PurchaseRecord).bundleCode == "B-77" }) as? BookShelfHeaderViewHolder)?.binding }
        waitUntil { row()?.bookmarkButton?.text?.toString() == "총 2권" }
        return row
    }

    @Test
    fun aSetRowsSheetHidesTheWholeSetWithTheSetQuestion() {
        val dao = BookDbSync.bookInfoDatabaseMainThread.recordDao()
        val row = setRow()
        // The set row's menu opens the sheet of the whole set, counting the tab's volumes.
        Finger.scrollAndTap(row()!!.firstImageButton)
        val sheet = (main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last() as BookinfoFragment).binding as SettingsDialogBinding
        assertTrue("Example Series" in texts(sheet.dialogHead))
        assertTrue(sheet.tvTitleSub2.text.toString(), sheet.tvTitleSub2.text.endsWith("시리즈 도서 : 2 권"))
        Finger.tap(sheet.btPurchaseHidden)
        assertTrue(main.getString(R.string.max_purchase_alert2) in latestTexts())
        Finger.tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        waitUntil { dao.getPurchaseUid("210004_1_O-4") == null }
        assertNull(dao.getPurchaseUid("210002_1_O-2_0"))
        assertNull(dao.getPurchaseUid("210004_1_O-4"))
    }

    @Test
    fun aVolumeHiddenFromTheSetScreenLeavesItAndTheListBehind() {
        val row = setRow()
        Finger.scrollAndTap(row()!!.bookmarkButton)
        val set = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as PurchaseSetFragment
        val vol1 = { set.binding.gridList.findViewHolderForAdapterPosition(set.mAdapter!!.items.indexOfFirst { (it as PurchaseRecord).title == "Series Vol. 1" }) as? BookShelfHeaderViewHolder }
        waitUntil { set.binding.label1.text.toString() == "Example Series (2)" && vol1() != null }
        // Volume 1's menu, hidden with the one-book question: the set screen drops it at once.
        Finger.scrollAndTap(vol1()!!.binding.firstImageButton)
        Finger.tap(((main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last() as BookinfoFragment).binding as SettingsDialogBinding).btPurchaseHidden)
        Finger.tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        waitUntil { set.binding.label1.text.toString() == "Example Series (1)" }
        assertEquals("Example Series (1)", set.binding.label1.text.toString())
        // Back on the purchase list, volume 2 stands alone under its own name.
        main.onBackPressedDispatcher.onBackPressed()
        waitUntil { row()?.subtitleText?.text?.toString() == "Series Vol. 2" }
        assertEquals("Series Vol. 2", row()?.subtitleText?.text?.toString())
    }

    @Test
    fun tappingTheTitleOfAPurchaseQueuesItsDownloadOrOpensItWhenOnTheDevice() {
        val purchases = shown(R.id.PurchaseFragment) as PurchaseFragment
        val novel = novelOf(purchases)
        // The rental on the device (an EPUB folder with its rights file), the list sorted anew.
        val rental = purchases.mAdapter!!.items.map { it as PurchaseRecord }.single { it.isRent }
        val dir = File(main.filesDir, "rental").apply { File(this, "META-INF").mkdirs(); File(this, "META-INF/rights.xml").writeText("<rights/>") }
        BookDbSync.bookInfoDatabaseMainThread.recordDao().insertBookinfo(BookInfoRecord(rental.uid, rental.itemId, rental.ebookId, "EPUB", savePath = dir.path, bookshelfId = "genie_shelf"))
        BookDbSync.bookInfoDatabaseMainThread.recordDao().insertBookSyncRecord(BookSyncRecord(rental.ebookId))
        Finger.tap(purchases.binding.sortSelector)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2L)
        val title = { uid: String ->
            val row = purchases.mAdapter!!.items.indexOfFirst { (it as PurchaseRecord).uid == uid }
            purchases.binding.gridList.scrollToPosition(row)
            (purchases.binding.gridList.findViewHolderForAdapterPosition(row) as? BookShelfHeaderViewHolder)?.binding?.subtitleText
        }
        // The row's download controls are bound once the row's own lookup is done.
        waitUntil { title(novel.uid)?.hasOnClickListeners() == true && title(rental.uid)?.hasOnClickListeners() == true }
        // The title of the book on the device opens it.
        Finger.tap(title(rental.uid)!!)
        var opened = false
        waitUntil { opened = opened || generateSequence { shadowOf(main).nextStartedActivity }.any { it.component?.className == ReadONBookRenderActivity::class.java.name }; opened }
        assertTrue(opened)
        // The title of one not on the device queues its download.
        waitUntil { title(novel.uid)?.hasOnClickListeners() == true }
        Finger.tap(title(novel.uid)!!)
        TransferJob.scheduled(main)
        assertTrue(PendingDownloadStore.getQueue(main).any { it.uid == novel.uid })
        assertTrue(PendingDownloadStore.getQueue(main).none { it.uid == rental.uid })
        // In the grid, once the novel is on the device, the rows' refresh (the screen's onResume) leaves its title no listener of its earlier row.
        Finger.tap(purchases.binding.iconButton6)
        val gridTitle = { (purchases.binding.gridList.findViewHolderForAdapterPosition(purchases.mAdapter!!.items.indexOf(novel)) as? PurchaseHeaderViewHolder)?.binding?.textView }
        waitUntil { gridTitle()?.hasOnClickListeners() == true }
        BookDbSync.bookInfoDatabaseMainThread.recordDao().insertBookinfo(BookInfoRecord(novel.uid, novel.itemId, novel.ebookId, "EPUB", savePath = dir.path, bookshelfId = "genie_shelf"))
        purchases.mAdapter!!.notifyDataSetChanged(); shadowOf(Looper.getMainLooper()).idle()
        assertFalse(gridTitle()!!.hasOnClickListeners())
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
        // The book on the device, not yet read to the end.
        val dao = BookDbSync.bookInfoDatabaseMainThread.recordDao()
        dao.insertBookinfo(BookInfoRecord(novel.uid, novel.itemId, novel.ebookId, "EPUB", savePath = "/books/n.epub", bookshelfId = "genie_shelf"))
        dao.insertBookSyncRecord(BookSyncRecord(novel.ebookId))
        purchases.mAdapter!!.purchaseListener!!.onPurchaseClick(novel, PurchaseClickType.MORE, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val b = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.last() as BookinfoFragment).binding as SettingsDialogBinding
        // The reader marks it finished on its sheet, which then offers the rating.
        Finger.tap(b.setitemReadComplete.binding.toggle)
        waitUntil { b.setitemRatingbarContainer.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, b.setitemRatingbarContainer.visibility)
        // The bar takes the reader's tap (its listener saves and syncs the rating).
        assertFalse(b.setitemRatingbar.isIndicator)
    }

    @Test
    fun theShelfSheetLocksABookWhosePromptAsksForItsPasswordAndUnlocksIt() {
        val novel = novelOf(shown(R.id.PurchaseFragment) as PurchaseFragment)
        val dao = BookDbSync.bookInfoDatabaseMainThread.recordDao()
        dao.insertBookinfo(BookInfoRecord(novel.uid, novel.itemId, novel.ebookId, "EPUB", savePath = "/books/n.epub", bookshelfId = "genie_shelf"))
        dao.insertBookSyncRecord(BookSyncRecord(novel.ebookId))
        // The book's sheet, as the shelf row's MORE button opens it.
        val sheet = {
            main.navController.navigate(R.id.bookInfoFragment, bundleOf("uniqueId" to novel.uid, "type" to 1, "destination" to "MainFragment"))
            shadowOf(Looper.getMainLooper()).idle()
            (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.last() as BookinfoFragment).binding as SettingsDialogBinding
        }
        Finger.tap(sheet().setitemLock.binding.toggle)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edit_text).setText("1234")
        Finger.tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        waitUntil { dao.getBookInfo(novel.uid)!!.bookInfoRecord.lockPW == "1234" }
        // Opening it asks for the password in words.
        BookOpener.openBook(main, dao.getBookInfo(novel.uid)!!)
        assertTrue(latestTexts().containsAll(listOf(main.getString(R.string.book_lock_pw_title), main.getString(R.string.book_lock_pw_show))))
        ShadowDialog.getLatestDialog().dismiss()
        // The switch, pressed again and confirmed, takes the lock off.
        Finger.tap(sheet().setitemLock.binding.toggle)
        Finger.tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        waitUntil { dao.getBookInfo(novel.uid)!!.bookInfoRecord.lockPW.isEmpty() }
        assertEquals("", dao.getBookInfo(novel.uid)!!.bookInfoRecord.lockPW)
    }

    @Test
    fun aRentalBoughtTodayOpensFromTheShelfAndIsRefusedOnceEndedOrWithTheClockSetBack() {
        val purchases = shown(R.id.PurchaseFragment) as PurchaseFragment
        novelOf(purchases)
        val rental = purchases.mAdapter!!.items.map { it as PurchaseRecord }.single { it.isRent }
        // The rental on the device (an EPUB folder with its rights file), on the shelf.
        val dir = File(main.filesDir, "rental").apply { File(this, "META-INF").mkdirs(); File(this, "META-INF/rights.xml").writeText("<rights/>") }
        val dao = BookDbSync.bookInfoDatabaseMainThread.recordDao()
        dao.insertBookinfo(BookInfoRecord(rental.uid, rental.itemId, rental.ebookId, "EPUB", savePath = dir.path, bookshelfId = "genie_shelf", downloadDate = "2026-12-01T10:00:00"))
        dao.insertBookSyncRecord(BookSyncRecord(rental.ebookId))
        main.navController.navigate(R.id.navigation_main)
        shadowOf(Looper.getMainLooper()).idle()
        Finger.tap(shelfCover("Rented Essay"))
        assertEquals(ReadONBookRenderActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // A clock set back more than a day before the last check is refused.
        val prefs = MainPreferences(PreferenceManager(main))
        val checked = prefs.rentCheckTime
        prefs.rentCheckTime = CommonUtils.formatDate(System.currentTimeMillis() + 2 * DAY)
        Finger.tap(shelfCover("Rented Essay"))
        assertTrue(main.getString(R.string.rent_setting_error) in latestTexts())
        // Once ended, it is refused.
        prefs.rentCheckTime = checked
        dao.updatePurchase(rental.apply { rentEndDate = CommonUtils.formatDate(System.currentTimeMillis() - DAY) })
        Finger.tap(shelfCover("Rented Essay"))
        assertTrue(main.getString(R.string.rent_expired_error) in latestTexts())
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.none { it.component?.className == ReadONBookRenderActivity::class.java.name })
    }

    private companion object {
        const val DAY = 86_400_000L
    }
}
