package kr.co.belrolor.ebook.ui.main

import android.app.AlertDialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import app.book.query.BookInfoRecord
import app.book.query.BookSyncRecord
import app.book.query.queryPurchases
import app.databinding.DialogSearchBinding
import app.databinding.MainListBinding
import app.databinding.SettingsDialogBinding
import app.databinding.SettingsDialogBinding2
import app.databinding.ToolbarHeaderBinding
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.BookAnnotation
import com.garvirio.crema.module.db.`object`.BookShelf
import java.io.File
import java.util.concurrent.Executors
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.ui.BookinfoFragment
import kr.co.belrolor.ebook.ui.FilterFragment
import kr.co.belrolor.ebook.ui.adapter.BookShelfAdapter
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
 * The bookshelf jobs driven from the main window. MainFragment.onResume runs the native integrity
 * check, which finishes the activity after a posted delay: these tests only run the tasks that are
 * due (idle(), the clock never moves), and under Robolectric a finishing activity keeps its views.
 */
@RunWith(RobolectricTestRunner::class)
class BookshelfJobsTest {
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        activity = AppStart.mainWindow()
        idle()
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

    private fun confirmLatestAlert() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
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

    @Test
    fun userFileAddedThroughPickerShowsOnShelf() {
        val title = addUserFile("picked book.pdf", pdf())
        assertEquals(1, shownTitles().count { it == title })
    }

    @Test
    fun shelfCreatedRenamedAndDeleted() {
        val db = DBHelper.getInstance(activity)
        activity.navController.navigate(R.id.bookshelfNewCategoryFragment)
        idle()
        val add = (top() as BookshelfNewAddAndCategoryFragment).binding as DialogSearchBinding
        add.searchInput.setText("Travel")
        add.confirmButton.performClick()
        idle()
        val shelf = db.al_getBookShelfAll().single { it.name == "Travel" }

        activity.navController.navigate(R.id.bookshelfSettingFragment, bundleOf("bookshelf_id" to shelf.bookshelfId))
        idle()
        ((top() as BookshelfSettingFragment).binding as SettingsDialogBinding2).nameInput.setText("Holidays")
        activity.navController.popBackStack()
        idle()
        assertEquals("Holidays", db.selectBookShelf(shelf.bookshelfId, null).name)

        activity.navController.navigate(R.id.bookshelfSettingFragment, bundleOf("bookshelf_id" to shelf.bookshelfId))
        idle()
        ((top() as BookshelfSettingFragment).binding as SettingsDialogBinding2).thirdSetting.performClick()
        confirmLatestAlert()
        waitFor { db.al_getBookShelfAll().none { it.bookshelfId == shelf.bookshelfId } }
    }

    @Test
    fun sortAndFilterChangeTheOrderShown() {
        val first = addUserFile("b first added.pdf", pdf())
        val second = addUserFile("a second added.epub", ByteArray(8))
        val before = shownTitles().filter { it == first || it == second }
        assertEquals(2, before.size)

        // Some sort in the sort menu puts the two books the other way round.
        var sorted = false
        activity.findViewById<View>(R.id.sort_selector).performClick()
        val sorts = (ShadowDialog.getLatestDialog() as AlertDialog).listView.adapter.count
        for (which in 0 until sorts) {
            activity.findViewById<View>(R.id.sort_selector).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, which, which.toLong())
            waitFor { shownTitles().containsAll(before) }
            if (shownTitles().filter { it in before } == before.reversed()) sorted = true
        }
        assertTrue(sorted)

        // Some file type in the filter sheet leaves only one of a PDF and an EPUB on the shelf.
        var filtered = false
        activity.findViewById<View>(R.id.filter_button).performClick()
        idle()
        val types = views((top() as FilterFragment).binding.ageGroup).count { it is CompoundButton }
        for (index in 0 until types) {
            if (top() !is FilterFragment) activity.findViewById<View>(R.id.filter_button).performClick()
            idle()
            val sheet = (top() as FilterFragment).binding
            sheet.ageGroup.checkPosition(index)
            sheet.confirm.performClick()
            // The shelf page is queried again off the main thread.
            for (i in 0 until 20) {
                idle()
                if (shownTitles().count { it in before } == 1) filtered = true
                Thread.sleep(50)
            }
        }
        assertTrue(filtered)
    }

    @Test
    fun bookInfoSheetDeletesABook() {
        val title = addUserFile("to delete.pdf", pdf())
        val book = shown().single { it.title == title }
        // The MORE button of the book's row (list view), as the row hands the click on.
        shelfAdapter()!!.itemActionListener!!.dispatchClick(book, shown().indexOf(book), BookShelfViewModel.ClickType.MORE, false)
        idle()
        val sheet = top() as BookinfoFragment
        (sheet.binding as SettingsDialogBinding).btDelete.performClick()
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
        val list = (top() as BookshelfListFragment).binding as MainListBinding
        list.actionButton.performClick()
        idle()
        val add = (top() as BookshelfNewAddAndCategoryFragment).binding as DialogSearchBinding
        add.searchInput.setText("Poetry")
        add.confirmButton.performClick()
        idle()
        list.itemList.measure(800, 1600); list.itemList.layout(0, 0, 800, 1600)
        assertEquals(db.al_getBookShelfAll().size, list.itemList.childCount)
        val row = ToolbarHeaderBinding.bind(list.itemList.getChildAt(list.itemList.childCount - 1))
        assertEquals("Poetry", row.titleText.text.toString())
        row.shareButton.performClick()
        idle()
        assertEquals("Poetry", ((top() as BookshelfSettingFragment).binding as SettingsDialogBinding2).nameInput.text.toString())
        ((top() as BookshelfSettingFragment).binding as SettingsDialogBinding2).secondSetting.performClick()
        idle()
        assertEquals("Poetry", (top() as BookshelfEditFragment).viewModel.selectedBook?.name)
        activity.navController.popBackStack(R.id.bookshelfListFragment, false)
        idle()
        row.backButton.performClick()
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
        ((top() as BookinfoFragment).binding as SettingsDialogBinding).btMove.performClick()
        idle()
        val rows = ((top() as BookshelfListFragment).binding as MainListBinding).itemList.apply { measure(800, 1600); layout(0, 0, 800, 1600) }
        rows.getChildAt(DBHelper.getInstance(activity).al_getBookShelfAll().indexOfFirst { it.bookshelfId == "verse" }).performClick()
        confirmLatestAlert()
        waitFor { BookDbSync.bookInfoDatabaseMainThread.recordDao().getBookInfo(book.purchaseRecord.uid)?.bookInfoRecord?.bookshelfId == "verse" }
    }

    @Test
    fun addFromMyBooksListsTheBooksInEverySort() {
        val title = addUserFile("my book.pdf", pdf())
        activity.navController.navigate(R.id.bookshelfModifyFragment, bundleOf("isAdd" to true))
        idle()
        val sheet = top() as BookshelfBookSearchAddFragment
        for (which in EbookConfig.sortLabels.indices) {
            sheet.binding.backButton.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, which, which.toLong())
            idle()
            assertTrue(sheet.viewmodel.bookInfoList.value!!.any { it.title == title })
        }
        // The purchase list's set grouping is the same kind of union.
        for (order in EbookConfig.purchaseSortOrders + EbookConfig.expirySortOrders)
            Executors.newSingleThreadExecutor().submit<Any> { queryPurchases(mainlyBook = true, order = order) }.get()
    }

    @Test
    fun listGridSwitchTakesOnePress() {
        addUserFile("switched.pdf", pdf())
        val page = views(activity.window.decorView).filterIsInstance<RecyclerView>().first { it.isShown && it.adapter is BookShelfAdapter }
        val before = shelfAdapter()!!.onCreateViewHolder(page, shelfAdapter()!!.getItemViewType(0)).javaClass
        activity.findViewById<View>(R.id.list_type_button).performClick()
        idle()
        assertTrue(before != shelfAdapter()!!.onCreateViewHolder(page, shelfAdapter()!!.getItemViewType(0)).javaClass)
    }

    @Test
    fun editModeDeleteAsksAboutUnsentNotes() {
        BookDbSync.bookInfoDatabaseMainThread.recordDao().apply {
            insertPurchaseAll(PurchaseRecord(uid = "500001_1_o", itemId = "500001", originItemId = "500001", ebookId = "EBN1", title = "Noted",
                author = "", publisher = "", fileSize = "10", contentsType = "EPUB", cover = "", publishTime = "", setItemId = "", orderNo = "o", saleType = 1, payDate = ""))
            insertBookinfo(BookInfoRecord("500001_1_o", "500001", "EBN1", "EPUB", bookshelfId = MainActivity.DEFAULT_SHELF_ID))
            insertBookSyncRecord(BookSyncRecord("EBN1"))
        }
        DBHelper.getInstance(activity).insertBookAnnotation(BookAnnotation().apply {
            annotationId = "n9"; seq = "0"; ebookId = "EBN1"; chapterNo = "1"; startPath = "c1"; endPath = "c1"; startOffset = "0"
            endOffset = "4"; selectedText = "note"; memo = ""; backColor = "1"; pagePercent = "5"; syncTypeCd = "2"; syncType = "0"; statusCd = "C"
        })
        val book = BookDbSync.bookInfoDatabaseMainThread.recordDao().getBookInfo("500001_1_o")!!
        (activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.first { it is MainFragment } as MainFragment)
            .setEditSelectBook(0, null, arrayListOf(book))
        val question = activity.getString(R.string.title_peek_permission)
        waitFor { ShadowDialog.getShownDialogs().any { it.isShowing && shadowOf(it as AlertDialog).message?.toString() == question } }
        assertTrue(BookDbSync.bookInfoDatabaseMainThread.recordDao().getBookInfo("500001_1_o") != null)
    }
}
