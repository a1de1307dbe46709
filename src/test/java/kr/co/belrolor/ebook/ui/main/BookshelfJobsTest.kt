package kr.co.belrolor.ebook.ui.main

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.RadioButton
import android.widget.CompoundButton
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import app.book.query.BookInfoRecord
import app.book.query.BookSyncRecord
import app.book.query.BundleRecord
import app.book.query.CategoryRecord
import app.book.query.queryBookInfo
import app.book.query.queryPurchases
import app.databinding.DialogSearchBinding
import app.databinding.FilterDialogBinding
import app.databinding.ListDialogBinding
import app.databinding.MainListBinding
import app.databinding.SettingsDialogBinding
import app.databinding.SettingsDialogBinding2
import app.databinding.ToolbarHeaderBinding
import backend.BackendServer
import com.canhub.cropper.CropImage
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.BookAnnotation
import com.garvirio.crema.module.db.`object`.BookShelf
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.data.NotificationChannels
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.manager.BookshelfSync
import kr.co.belrolor.ebook.ui.BookinfoFragment
import kr.co.belrolor.ebook.ui.CategoryFragment
import kr.co.belrolor.ebook.ui.FilterFragment
import kr.co.belrolor.ebook.ui.adapter.BookShelfAdapter
import kr.co.belrolor.ebook.ui.adapter.BookShelfGridViewHolder
import kr.co.belrolor.ebook.ui.adapter.BookShelfListViewHolder
import kr.co.belrolor.ebook.ui.setting.SettingFragment
import kr.co.belrolor.lib.widget.NotifyTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The bookshelf jobs driven from the main window. MainFragment.onResume runs the native integrity
 * check, which finishes the activity after a posted delay: these tests only run the tasks that are
 * due (idle(); the clock moves only by a list row's pressed time), and under Robolectric a finishing
 * activity keeps its views.
 */
@RunWith(RobolectricTestRunner::class)
class BookshelfJobsTest {
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        activity = AppStart.mainWindow()
        idle()
    }

    /** The shelf and purchase list keep the set-grouping setting read once; a test that turned it on leaves no cached value. */
    @After
    fun end() {
        NotificationChannels.pendingIndex = -1
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(what: () -> Boolean) {
        repeat(100) {
            idle()
            if (what()) return
            Thread.sleep(50)
        }
        assertTrue(what())
    }

    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The adapter of the shelf page shown now. */
    private fun shelfAdapter(): BookShelfAdapter? = views(activity.window.decorView)
        .filterIsInstance<RecyclerView>().filter { it.isShown }
        .mapNotNull { it.adapter as? BookShelfAdapter }.firstOrNull()

    /** The rows of the shelf page shown now. */
    private fun shown(): List<BookInfoBundle> = shelfAdapter()?.items?.map { it as BookInfoBundle } ?: emptyList()

    private fun shownTitles() = shown().map { it.title }

    /** The dialog destination on top of the navigation host. */
    private fun top(): Fragment = activity.supportFragmentManager.primaryNavigationFragment!!
        .childFragmentManager.fragments.last()

    /** Picks entry [which] of the list dialog shown now by a tap on its row; the list clicks it after its pressed time. */
    private fun tapListItem(which: Int) {
        idle()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        Finger.tap(list.getChildAt(which - list.firstVisiblePosition))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration() + 50L))
    }

    private fun sortBy(which: Int) {
        Finger.tap(activity.findViewById(R.id.sort_selector))
        tapListItem(which)
    }

    /** Presses [options] of the filter sheet, then its confirm button. */
    private fun filterBy(vararg options: (FilterDialogBinding) -> View) {
        Finger.tap(activity.findViewById(R.id.filter_button))
        val sheet = (top() as FilterFragment).binding
        options.forEach { Finger.scrollAndTap(it(sheet)) }
        Finger.tap(sheet.confirm)
    }

    /** A purchased book on the default shelf, as the purchase list and its download store it. */
    private fun storePurchasedBook(itemId: String, title: String, set: PurchaseRecord.() -> Unit = {}): BookInfoBundle {
        BookDbSync.bookInfoDatabaseMainThread.recordDao().apply {
            val record = PurchaseRecord(uid = "${itemId}_1_o", itemId = itemId, originItemId = itemId, ebookId = "EBN$itemId", title = title, author = "", publisher = "",
                fileSize = "10", contentsType = "EPUB", cover = "", publishTime = "", setItemId = "", orderNo = "o", saleType = 1, payDate = "2025-01-01 10:00:00").apply(set)
            insertPurchaseAll(record)
            insertBookinfo(BookInfoRecord(record.uid, itemId, record.ebookId, "EPUB", record.bundleCode, bookshelfId = MainActivity.DEFAULT_SHELF_ID, downloadDate = "2025-01-02T10:00:00"))
            return getBookInfo("${itemId}_1_o")!!
        }
    }

    private fun settings() = (top() as BookshelfSettingFragment).binding as SettingsDialogBinding2

    private fun confirmLatestAlert() {
        Finger.tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
    }

    /** A file picked in the document picker, as MainActivity hands it on. */
    private fun addUserFile(name: String, bytes: ByteArray): String {
        val file = File(activity.cacheDir, name).apply { writeBytes(bytes) }
        activity.setUriFileAdd(Uri.fromFile(file), null, MainActivity.DEFAULT_SHELF_ID)
        val title = name.substringBeforeLast('.')
        waitFor { title in shownTitles() }
        return title
    }

    private fun pdf() = "%PDF-1.4\n%%EOF\n".toByteArray()

    /** A finger held on [view] past the long-press time, then lifted. */
    private fun longPress(view: View) {
        val xy = IntArray(2).also { view.getLocationInWindow(it) }
        val (x, y, t) = Triple(xy[0] + view.width / 2f, xy[1] + view.height / 2f, SystemClock.uptimeMillis())
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    @Test
    fun userFileAddedThroughPickerShowsOnShelf() {
        val title = addUserFile("picked book.pdf", pdf())
        assertEquals(1, shownTitles().count { it == title })
    }

    /** Signed in with shelf sync on: an own file put on a shelf by its "Add a file" stays there through returns to the app. */
    @Test
    fun ownFileOnAShelfStaysThroughReturnsWithShelfSync() {
        val server = BackendServer.start(0, "stubs/backend/sample-data.json")
        val db = DBHelper.getInstance(activity)
        val synced = { activity.findViewById<View>(R.id.progress_bar).visibility == View.GONE && !BookshelfSync.isSyncing }
        try {
            db.deleteUserInfo(DBHelper.STORE_ALADIN)
            AppStart.close()
            activity = SignedIn.mainWindow(server)
            waitFor(synced)
            Finger.tap(activity.findViewById(R.id.toolbar_button1))
            val list = (top() as BookshelfListFragment).binding as MainListBinding
            Finger.tap(list.actionButton)
            ((top() as BookshelfNewAddAndCategoryFragment).binding as DialogSearchBinding).run { searchInput.setText("Trips"); Finger.tap(confirmButton) }
            Finger.tap(list.dialogHead.binding.closeButton)
            waitFor(synced)
            Finger.tap(activity.findViewById<NotifyTabLayout>(R.id.tab_layout).getTabAt(db.al_getBookShelfAll().indexOfFirst { it.name == "Trips" })!!.view)
            Finger.tap(activity.findViewById(R.id.title_text))
            tapListItem(1)
            val file = Uri.fromFile(File(activity.cacheDir, "trip notes.pdf").apply { writeBytes(pdf()) })
            shadowOf(activity).run { receiveResult(nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(file)) }
            val onTrips = { queryBookInfo(order = null).singleOrNull { it.title == "trip notes" }?.bookInfoRecord?.bookshelfId == db.al_getBookShelfAll().single { it.name == "Trips" }.bookshelfId }
            waitFor(onTrips)
            repeat(2) { AppStart.leaveAndReturn(); waitFor(synced) }
            assertTrue(onTrips())
        } finally {
            db.deleteUserInfo(DBHelper.STORE_ALADIN)
            server.stop()
            System.clearProperty("ebook.api.url")
        }
    }

    @Test
    fun shelfCreatedRenamedAndDeleted() {
        val db = DBHelper.getInstance(activity)
        activity.navController.navigate(R.id.bookshelfNewCategoryFragment)
        idle()
        val add = (top() as BookshelfNewAddAndCategoryFragment).binding as DialogSearchBinding
        add.searchInput.setText("Travel")
        Finger.tap(add.confirmButton)
        idle()
        val shelf = db.al_getBookShelfAll().single { it.name == "Travel" }

        activity.navController.navigate(R.id.bookshelfSettingFragment, bundleOf("bookshelf_id" to shelf.bookshelfId))
        idle()
        // The Rename button (its word on its picture) puts the cursor in the name and hides while the name is edited.
        Finger.tap(settings().closeIcon)
        assertTrue(settings().nameInput.hasFocus() && !settings().closeIcon.isShown)
        ((top() as BookshelfSettingFragment).binding as SettingsDialogBinding2).nameInput.setText("Holidays")
        activity.navController.popBackStack()
        idle()
        assertEquals("Holidays", db.selectBookShelf(shelf.bookshelfId, null).name)

        activity.navController.navigate(R.id.bookshelfSettingFragment, bundleOf("bookshelf_id" to shelf.bookshelfId))
        idle()
        // The category row lists the categories; a pick keeps the shelf's name and the row shows the category.
        BookDbSync.bookInfoDatabaseMainThread.recordDao().insertCategoryRecord(CategoryRecord(7, 0, 0, "Fiction"))
        Finger.tap(settings().firstSetting)
        val categories = ((top() as BookshelfNewAddAndCategoryFragment).binding as DialogSearchBinding).resultList
        assertFalse(((top() as BookshelfNewAddAndCategoryFragment).binding as DialogSearchBinding).searchInput.isShown)
        waitFor { categories.childCount > 0 }
        Finger.tap(categories.getChildAt(0))
        waitFor { views(categories).any { it is RadioButton } }
        Finger.tap(views(categories).first { it is RadioButton })
        assertEquals("Holidays", db.selectBookShelf(shelf.bookshelfId, null).name)
        assertEquals("Fiction", settings().firstSetting.binding.primaryText.text.toString())
        Finger.tap(settings().thirdSetting)
        confirmLatestAlert()
        waitFor { db.al_getBookShelfAll().none { it.bookshelfId == shelf.bookshelfId } }
    }

    @Test
    fun sortAndFilterChangeTheOrderShown() {
        val first = addUserFile("a first added.pdf", pdf())
        val second = addUserFile("b second added.epub", ByteArray(8))
        // The second book is being read: read order (읽은순) puts it first.
        BookDbSync.bookInfoDatabaseMainThread.recordDao().insertBookSyncRecord(BookSyncRecord(shown().single { it.title == second }.bookInfoRecord.ebookId,
            lastReadDate = "2026-01-01 09:00:00", lastReadPercent = "5", startPath = "c1"))
        sortBy(0)
        val before = listOf(second, first)
        waitFor { shownTitles().filter { it in before } == before }

        // Some sort in the sort menu puts the two books the other way round.
        var sorted = false
        for (which in EbookConfig.sortLabels.indices) {
            sortBy(which)
            waitFor { shownTitles().containsAll(before) }
            if (shownTitles().filter { it in before } == before.reversed()) sorted = true
        }
        assertTrue(sorted)

        // Some file type in the filter sheet leaves only one of a PDF and an EPUB on the shelf.
        var filtered = false
        Finger.tap(activity.findViewById(R.id.filter_button))
        val types = views((top() as FilterFragment).binding.ageGroup).count { it is CompoundButton }
        // Each group opens with its title (child 0), then its options.
        assertEquals(listOf("File type", "Purchase type", "Reading state"), (top() as FilterFragment).binding.run { listOf(ageGroup, sortGroup, typeGroup) }.map { (it.getChildAt(0) as TextView).text.toString() })
        for (index in 1..types) {
            if (top() !is FilterFragment) Finger.tap(activity.findViewById(R.id.filter_button))
            val sheet = (top() as FilterFragment).binding
            Finger.tap(sheet.ageGroup.getChildAt(index))
            Finger.tap(sheet.confirm)
            // The shelf page is queried again off the main thread.
            for (i in 0 until 20) {
                idle()
                if (shownTitles().count { it in before } == 1) filtered = true
                Thread.sleep(50)
            }
        }
        assertTrue(filtered)
        // The reading state "Reading" keeps only the book being read; the purchase type "Purchased" neither.
        filterBy({ it.ageGroup.getChildAt(1) }, { it.typeGroup.getChildAt(3) })
        waitFor { shownTitles().filter { it in before } == listOf(second) }
        filterBy({ it.typeGroup.getChildAt(1) }, { it.sortGroup.getChildAt(2) })
        waitFor { shownTitles().none { it in before } }
        // A category picked in the category dialog keeps only its books.
        storePurchasedBook("500004", "Fiction book") { cat1 = "7" }
        BookDbSync.bookInfoDatabaseMainThread.recordDao().insertCategoryRecord(CategoryRecord(7, 0, 0, "Fiction"))
        Finger.tap(activity.findViewById(R.id.preview_button))
        val categories = (activity.supportFragmentManager.findFragmentByTag("category") as CategoryFragment).binding as ListDialogBinding
        waitFor { categories.list.childCount > 1 }
        Finger.tap(categories.list.getChildAt(1))
        Finger.tap(categories.confirmButton)
        waitFor { shownTitles() == listOf("Fiction book") }
    }

    @Test
    fun bookInfoSheetDeletesABook() {
        val title = addUserFile("to delete.pdf", pdf())
        val book = shown().single { it.title == title }
        // The MORE button of the book's row (list view), as the row hands the click on.
        shelfAdapter()!!.itemActionListener!!.dispatchClick(book, shown().indexOf(book), BookShelfViewModel.ClickType.MORE, false)
        idle()
        val sheet = top() as BookinfoFragment
        Finger.tap((sheet.binding as SettingsDialogBinding).btDelete)
        confirmLatestAlert()
        waitFor { title !in shownTitles() }
        assertNull(BookDbSync.bookInfoDatabaseMainThread.recordDao().getBookInfo(book.purchaseRecord.uid))
        assertFalse(File(book.bookInfoRecord.savePath).exists())
    }

    @Test
    fun shelfListRowsAddOpenSettingsAndDelete() {
        val db = DBHelper.getInstance(activity)
        // The shelf list opens from the toolbar's first button, pressed with the head collapsed (the
        // last button stays inside the window).
        ((top() as MainFragment).binding as app.databinding.DetailHeaderBinding).run {
            appBar.setExpanded(false, false)
            idle()
            assertTrue(IntArray(2).also { toolbarButton4.getLocationInWindow(it) }[0] + toolbarButton4.width <= activity.window.decorView.width)
            Finger.tap(toolbarButton1)
        }
        var list = (top() as BookshelfListFragment).binding as MainListBinding
        Finger.tap(list.actionButton)
        val add = (top() as BookshelfNewAddAndCategoryFragment).binding as DialogSearchBinding
        add.searchInput.setText("Poetry")
        Finger.tap(add.confirmButton)
        // Signed out no sync runs: once the list closes, the main window's tabs show the new shelf all the same.
        Finger.tap(list.dialogHead.binding.closeButton)
        waitFor { activity.findViewById<NotifyTabLayout>(R.id.tab_layout).tabCount == db.al_getBookShelfAll().size }
        Finger.tap(activity.findViewById(R.id.toolbar_button1))
        list = (top() as BookshelfListFragment).binding as MainListBinding
        idle()
        assertEquals(db.al_getBookShelfAll().size, list.itemList.childCount)
        val row = ToolbarHeaderBinding.bind(list.itemList.getChildAt(list.itemList.childCount - 1))
        assertEquals("Poetry", row.titleText.text.toString())
        Finger.tap(row.shareButton)
        idle()
        assertEquals("Poetry", ((top() as BookshelfSettingFragment).binding as SettingsDialogBinding2).nameInput.text.toString())
        Finger.tap(settings().secondSetting)
        assertEquals("Poetry", (top() as BookshelfEditFragment).viewModel.selectedBook?.name)
        activity.navController.popBackStack(R.id.bookshelfListFragment, false)
        idle()
        Finger.tap(row.backButton)
        confirmLatestAlert()
        waitFor { db.al_getBookShelfAll().none { it.name == "Poetry" } }
    }

    @Test
    fun bookInfoSheetMovesABookToAShelf() {
        val title = addUserFile("to move.pdf", pdf())
        DBHelper.getInstance(activity).insertBookShelf(BookShelf().apply { name = "Verse"; type = "4"; bookshelfId = "verse"; sequence = "20000" })
        val book = shown().single { it.title == title }
        shelfAdapter()!!.itemActionListener!!.dispatchClick(book, shown().indexOf(book), BookShelfViewModel.ClickType.MORE, false)
        idle()
        Finger.tap(((top() as BookinfoFragment).binding as SettingsDialogBinding).btMove)
        idle()
        val rows = ((top() as BookshelfListFragment).binding as MainListBinding).itemList.also { idle() }
        Finger.tap(rows.getChildAt(DBHelper.getInstance(activity).al_getBookShelfAll().indexOfFirst { it.bookshelfId == "verse" }))
        confirmLatestAlert()
        waitFor { BookDbSync.bookInfoDatabaseMainThread.recordDao().getBookInfo(book.purchaseRecord.uid)?.bookInfoRecord?.bookshelfId == "verse" }
    }

    @Test
    fun addFromMyBooksListsTheBooksInEverySort() {
        val title = addUserFile("my book.pdf", pdf())
        val bought = listOf(storePurchasedBook("500002", "B newer") { payDate = "2024-01-01 10:00:00" }, storePurchasedBook("500003", "A older") { payDate = "2020-01-01 10:00:00" })
        DBHelper.getInstance(activity).insertBookShelf(BookShelf().apply { name = "Verse"; type = "4"; bookshelfId = "verse"; sequence = "20000" })
        activity.navController.navigate(R.id.bookshelfModifyFragment, bundleOf("bookshelf_id" to "verse", "isAdd" to true))
        idle()
        val sheet = top() as BookshelfBookSearchAddFragment
        // Its head says what it does; the search field keeps room to type (not the 58 px left beside its buttons).
        assertEquals("Add from my books", sheet.binding.dialogHead.binding.titleText.text.toString())
        assertTrue(sheet.binding.searchView.binding.editText.width >= 100 * activity.resources.displayMetrics.density)
        for (which in EbookConfig.sortLabels.indices) {
            Finger.tap(sheet.binding.backButton)
            tapListItem(which)
            assertTrue(sheet.viewmodel.bookInfoList.value!!.any { it.title == title })
        }
        // 구매일순 puts the newer purchase first; the two purchased books picked and added go on the shelf.
        Finger.tap(sheet.binding.backButton)
        tapListItem(1)
        val listed = sheet.viewmodel.bookInfoList.value!!.map { it.title }
        assertEquals(bought.map { it.title }, listed.filter { it != title })
        for (book in bought) {
            sheet.binding.resultGrid.scrollToPosition(listed.indexOf(book.title))
            idle()
            // A book is picked by its check mark.
            Finger.tap(views(sheet.binding.resultGrid.findViewHolderForAdapterPosition(listed.indexOf(book.title))!!.itemView).first { it.id == R.id.image3 })
        }
        // Picked covers show picked: a veil over the cover and a mark of another colour than an unpicked one's.
        val cover = { t: String -> views(sheet.binding.resultGrid.findViewHolderForAdapterPosition(listed.indexOf(t))!!.itemView) }
        val mark = { t: String -> ((cover(t).first { it.id == R.id.image3 } as ImageView).drawable as GradientDrawable).color!!.defaultColor }
        assertTrue(cover(bought[1].title).first { it.id == R.id.image6 }.run { isShown && width > 0 } && mark(bought[1].title) != mark(title))
        Finger.tap(sheet.binding.confirmButton)
        waitFor { queryBookInfo(bookshelfId = "verse", order = null).map { it.title }.sorted() == bought.map { it.title }.sorted() }
        // The purchase list's set grouping is the same kind of union.
        for (order in EbookConfig.purchaseSortOrders + EbookConfig.expirySortOrders)
            Executors.newSingleThreadExecutor().submit<Any> { queryPurchases(mainlyBook = true, order = order) }.get()
    }

    @Test
    fun shelfSearchListsTheBookTypedUnderNoAddBar() {
        val title = addUserFile("searched book.pdf", pdf())
        Finger.tap(activity.findViewById(R.id.toolbar_button3))
        val search = top() as BookshelfBookSearchAddFragment
        search.binding.searchView.setText("searched")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        waitFor { search.viewmodel.bookInfoList.value?.map { it.title } == listOf(title) }
        // Search mode adds nothing: no "Add books" bar, which only answered "select a book".
        assertFalse(search.binding.confirmButton.isShown)
    }

    @Test
    fun setScreenListsVolumesInNumberOrder() {
        BookDbSync.bookInfoDatabaseMainThread.recordDao().insertBundle(BundleRecord("SET1", "A set", 1, 2, false, "500012", "", "", ""))
        storePurchasedBook("500012", "A two") { bundleCode = "SET1"; bundleNumber = 2; cover = "c2.png" }
        storePurchasedBook("500011", "B one") { bundleCode = "SET1"; bundleNumber = 1; cover = "c1.png" }
        // The settings tab's switch groups a set's volumes into one shelf row, which opens the set screen with its count.
        Finger.tap(activity.findViewById(R.id.navigation_setting))
        Finger.scrollAndTap((top() as SettingFragment).binding.itemBookshelfBundle.binding.toggle)
        Finger.tap(activity.findViewById(R.id.navigation_main))
        waitFor { shown().count { it.purchaseRecord.bundleCode == "SET1" } == 1 && shown().single { it.purchaseRecord.bundleCode == "SET1" }.bundleChanged }
        val page = views(activity.window.decorView).filterIsInstance<RecyclerView>().first { it.isShown && it.adapter is BookShelfAdapter }
        val holder = page.findViewHolderForAdapterPosition(shown().indexOfFirst { it.purchaseRecord.bundleCode == "SET1" })!!
        waitFor { (holder as BookShelfGridViewHolder).binding.textView.text.toString() == "A set" }
        Finger.tap(views(holder.itemView).first { it.id == R.id.image_button_310 })
        assertEquals("A set (2)", (top() as SetBookshelfFragment).binding.label.text.toString())
        // 번호순 (the set screen's first sort) lists volume 1 first.
        assertEquals(listOf("B one", "A two"), (top() as SetBookshelfFragment).viewmodel.bookInfoList.value!!.map { it.title })
        // 번호역순, picked by finger from the sort menu, lists the last volume first.
        Finger.tap((top() as SetBookshelfFragment).binding.sortSelector); tapListItem(1)
        waitFor { (top() as SetBookshelfFragment).viewmodel.bookInfoList.value!!.map { it.title } == listOf("A two", "B one") }
        // In list view the set row (covers and all) opens the set screen from its middle, under its whole name.
        Finger.tap((top() as SetBookshelfFragment).binding.backButton); Finger.tap(activity.findViewById(R.id.list_type_button))
        val listRow = { views(activity.window.decorView).filterIsInstance<RecyclerView>().firstOrNull { it.isShown && it.adapter is BookShelfAdapter }
            ?.findViewHolderForAdapterPosition(shown().indexOfFirst { it.purchaseRecord.bundleCode == "SET1" }) as? BookShelfListViewHolder }
        waitFor { listRow()?.binding?.subtitleText?.text.toString() == "A set" }
        Finger.tap(listRow()!!.itemView)
        assertEquals("A set (2)", (top() as SetBookshelfFragment).binding.label.text.toString())
        // The row's menu button opens the set's sheet, which counts its two volumes on the device.
        Finger.tap((top() as SetBookshelfFragment).binding.backButton); waitFor { listRow()?.binding?.subtitleText?.text.toString() == "A set" }
        Finger.tap(listRow()!!.binding.firstImageButton)
        ((top() as BookinfoFragment).binding as SettingsDialogBinding).tvTitleSub2.text.let { assertTrue(it.toString(), it.endsWith("시리즈 도서 : 2 권")) }
    }

    @Test
    fun aSetLockedOnItsSheetAsksForItsPasswordInWordsAndOpensWithIt() {
        // Signed in, the shelf syncs when the sheet closes and binds its page again.
        val server = BackendServer.start(0, "stubs/backend/sample-data.json")
        try {
            AppStart.close(); activity = SignedIn.mainWindow(server)
            val dao = BookDbSync.bookInfoDatabaseMainThread.recordDao()
            dao.insertBundle(BundleRecord("SET2", "Road Saga", 1, 2, false, "500022", "", "", ""))
            storePurchasedBook("500021", "Road one") { bundleCode = "SET2"; bundleNumber = 1 }
            storePurchasedBook("500022", "Road two") { bundleCode = "SET2"; bundleNumber = 2 }
            Finger.tap(activity.findViewById(R.id.navigation_setting))
            Finger.scrollAndTap((top() as SettingFragment).binding.itemBookshelfBundle.binding.toggle)
            Finger.tap(activity.findViewById(R.id.navigation_main))
            // Back on the main window its integrity check runs again (AppStart): one that closed is started again.
            if (activity.isFinishing) { AppStart.close(); activity = AppStart.mainWindow() }
            val set = { shown().single { it.purchaseRecord.bundleCode == "SET2" } }
            val cover = { views(views(activity.window.decorView).filterIsInstance<RecyclerView>().first { it.isShown && it.adapter is BookShelfAdapter }
                .findViewHolderForAdapterPosition(shown().indexOf(set()))!!.itemView).first { it.id == R.id.image_button_310 } }
            val synced = { ((activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.first { it is MainFragment } as MainFragment).binding as app.databinding.DetailHeaderBinding).progressBar.visibility != View.VISIBLE }
            waitFor { synced() && set().bundleChanged }
            // The set's sheet (a long press on its cover) locks it with 2468; the shelf page is bound again behind it.
            val before = set()
            longPress(cover())
            val sheet = (top() as BookinfoFragment).binding as SettingsDialogBinding
            Finger.tap(sheet.setitemLock.binding.toggle)
            // The password dialog's note for a set is shown in words.
            assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.label).run { isShown && text.isNotEmpty() })
            ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edit_text).setText("2468")
            confirmLatestAlert()
            waitFor { dao.getBookInfoBundleAll("SET2")!!.all { it.bookInfoRecord.lockPW == "2468" } }
            Finger.tap(sheet.dialogHead.binding.closeButton)
            waitFor { synced() && set() !== before && set().bundleChanged }
            // The row asks in words, with a field as wide as the dialog whose check box shows the password; a wrong one is told so.
            val ask = { pw: String -> Finger.tap(cover()); val d = ShadowDialog.getLatestDialog(); d.findViewById<EditText>(R.id.edit_text_278).setText(pw); d }
            val dialog = ask("1357")
            val texts = views(dialog.window!!.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
            val field = dialog.findViewById<EditText>(R.id.edit_text_278)
            val masked = { field.transformationMethod is PasswordTransformationMethod }
            assertTrue(texts.containsAll(listOf("Enter the lock password.", "Show password")) && masked() && field.width == (field.parent as View).run { width - paddingStart - paddingEnd })
            Finger.tap(dialog.findViewById(R.id.check_box_1f4))
            // Shown, the field is still a text field.
            assertFalse(masked()); assertEquals(InputType.TYPE_CLASS_TEXT, field.inputType and InputType.TYPE_MASK_CLASS)
            confirmLatestAlert()
            assertEquals("The password does not match.", shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).message.toString())
            confirmLatestAlert()
            ask("2468"); confirmLatestAlert()
            assertEquals("Road Saga (2)", (top() as? SetBookshelfFragment)?.binding?.label?.text.toString())
            // A volume's sheet on the set screen (a long press on its cover) shows the set's lock on.
            longPress(views((top() as SetBookshelfFragment).binding.root).first { it.id == R.id.image_button_310 })
            ((top() as BookinfoFragment).binding as SettingsDialogBinding).run { assertTrue(setitemLock.binding.toggle.isChecked); Finger.tap(dialogHead.binding.closeButton) }
            // The lock removed on the sheet (its question OK'd): the cover opens the set at once, asking nothing.
            Finger.tap((top() as SetBookshelfFragment).binding.backButton)
            if (activity.isFinishing) { AppStart.close(); activity = AppStart.mainWindow() }
            waitFor { synced() && set().bundleChanged }
            longPress(cover()); ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edit_text_278).setText("2468"); confirmLatestAlert()
            val sheet2 = (top() as BookinfoFragment).binding as SettingsDialogBinding
            Finger.tap(sheet2.setitemLock.binding.toggle); confirmLatestAlert()
            waitFor { dao.getBookInfoBundleAll("SET2")!!.all { it.bookInfoRecord.lockPW == "" } }
            Finger.tap(sheet2.dialogHead.binding.closeButton); waitFor { synced() }
            Finger.tap(cover())
            assertEquals("Road Saga (2)", (top() as? SetBookshelfFragment)?.binding?.label?.text.toString())
        } finally {
            server.stop()
            System.clearProperty("ebook.api.url")
        }
    }

    @Test
    fun listGridSwitchTakesOnePress() {
        addUserFile("switched.pdf", pdf())
        val page = views(activity.window.decorView).filterIsInstance<RecyclerView>().first { it.isShown && it.adapter is BookShelfAdapter }
        val before = shelfAdapter()!!.onCreateViewHolder(page, shelfAdapter()!!.getItemViewType(0)).javaClass
        Finger.tap(activity.findViewById<View>(R.id.list_type_button))
        idle()
        assertTrue(before != shelfAdapter()!!.onCreateViewHolder(page, shelfAdapter()!!.getItemViewType(0)).javaClass)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun customCoverIsPickedAndSaved() {
        val server = BackendServer.start(0, "stubs/backend/sample-data.json")
        System.setProperty("ebook.api.url", server.baseUrl())
        try {
            DBHelper.getInstance(activity).insertBookShelf(BookShelf().apply { name = "Verse"; type = "4"; bookshelfId = "verse"; sequence = "20000" })
            activity.navController.navigate(R.id.bookshelfSettingFragment, bundleOf("bookshelf_id" to "verse"))
            idle()
            Finger.tap(settings().secondSetting)
            val edit = top() as BookshelfEditFragment
            Finger.tap(edit.binding.tabLayout.getTabAt(1)!!.view)
            Finger.tap(edit.childFragmentManager.fragments.filterIsInstance<BookshelfEditFragment.LoadImageFragment>().single().binding.leftIcon)
            // The gallery hands back an image, then the cropper its crop of it.
            val image = Uri.fromFile(File(activity.cacheDir, "cover.png").apply {
                outputStream().use { Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } })
            shadowOf(activity).run { receiveResult(nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(image)) }
            shadowOf(activity).run { receiveResult(nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, CropImage.ActivityResult(image, image, null, floatArrayOf(), Rect(), 0, Rect(), 1))) }
            Finger.tap(edit.binding.actionButton)
            waitFor { DBHelper.getInstance(activity).selectBookShelf("verse", null).coverType == "3" }
            assertTrue(DBHelper.getInstance(activity).selectBookShelf("verse", null).coverUrl.startsWith(server.baseUrl()))
        } finally {
            server.stop()
            System.clearProperty("ebook.api.url")
        }
    }

    @Test
    fun editModeDeleteAsksAboutUnsentNotes() {
        val book = storePurchasedBook("500001", "Noted")
        BookDbSync.bookInfoDatabaseMainThread.recordDao().insertBookSyncRecord(BookSyncRecord(book.bookInfoRecord.ebookId))
        DBHelper.getInstance(activity).bookshelfItemUpdate("500001", null, MainActivity.DEFAULT_SHELF_ID)
        DBHelper.getInstance(activity).insertBookAnnotation(BookAnnotation().apply {
            annotationId = "n9"; seq = "0"; ebookId = book.bookInfoRecord.ebookId; chapterNo = "1"; startPath = "c1"; endPath = "c1"; startOffset = "0"
            endOffset = "4"; selectedText = "note"; memo = ""; backColor = "1"; pagePercent = "5"; syncTypeCd = "2"; syncType = "0"; statusCd = "C"
        })
        val main = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.first { it is MainFragment } as MainFragment
        main.setEditSelectBook(0, null, arrayListOf(book))
        val question = activity.getString(R.string.title_peek_permission)
        waitFor { ShadowDialog.getShownDialogs().any { it.isShowing && shadowOf(it as AlertDialog).message?.toString() == question } }
        assertTrue(BookDbSync.bookInfoDatabaseMainThread.recordDao().getBookInfo("500001_1_o") != null)
        // Cancel keeps the book on its shelf and ends the edit, so the main window syncs again.
        Finger.tap((ShadowDialog.getShownDialogs().last { it.isShowing } as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE))
        waitFor { !main.isMoveAndDelete }
        assertEquals(MainActivity.DEFAULT_SHELF_ID, DBHelper.getInstance(activity).selectBookShelfIDItem("500001"))
    }
}
