package kr.co.belrolor.ebook.cpviewer

import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.media3.session.legacy.c_2
import app.background.CommonUtils
import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.ui.main.AppStart
import kr.co.belrolor.ebook.ui.main.Finger
import org.robolectric.shadows.ShadowToast
import kr.co.belrolor.ebook.cpviewer.ViewerBooks.touch
import kr.co.belrolor.ebook.cpviewer.dialog.SettingDialogFragment
import kr.co.belrolor.ebook.cpviewer.ViewerBooks.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A user's own comic (a ZIP of page images) in the comic viewer: pages, reading direction, modes. */
@RunWith(RobolectricTestRunner::class)
class ComicViewerTest {
    /**
     * The reader has turned the comic page effect off (pages show in the single page view). The
     * viewer settings' caches are statics, which outlive the app of one test.
     */
    @Before
    fun pageEffectOff() {
        c_2.A0 = -1
        c_2.B0 = -1
        CommonUtils.saveIntPref(0, "KEY_VIEWER_PAGEEFFECT_CPUB")
    }

    /** A ZIP [name] of [pages] page images, picked from the shelf's add-file menu (MainActivity unpacks and registers it). */
    private fun openComic(pages: Int = 4, name: String = "Comic"): CremaCPUBMainFragment {
        val zip = File(RuntimeEnvironment.getApplication().cacheDir, "$name.zip")
        ZipOutputStream(zip.outputStream()).use { out ->
            for (i in 1..pages) {
                out.putNextEntry(ZipEntry("$name/p$i.png"))
                ImageIO.write(BufferedImage(60 + i, 90, BufferedImage.TYPE_INT_RGB), "png", out)
            }
        }
        val main = AppStart.mainWindow()
        var book: BookInfoBundle? = null
        val t = Thread {
            MainActivity.handleClipData(null, Uri.fromFile(zip), main, "genie_shelf")
            book = BookDbSync.getRecordDao().getBookInfoAll().first { it.bookInfoRecord.contentsType == "USER_ZIP" && it.bookInfoRecord.savePath.endsWith("/$name") }
        }
        t.start(); t.join()
        val viewer = ViewerBooks.open(book!!)
        waitFor { (viewer.currentFragment as? CremaCPUBMainFragment)?.binding?.progressBar?.visibility == View.GONE }
        return viewer.currentFragment as CremaCPUBMainFragment
    }

    @Test
    fun pagesTurnInBothReadingDirections() {
        val fragment = openComic()
        val page = fragment.binding!!.singlePageView
        waitFor { page.drawable != null }
        assertEquals(4, fragment.comicPager!!.pageCount)
        assertEquals(0, fragment.comicPager!!.currentPage)
        touch(page, page.width - 5f, page.height / 2f)
        assertEquals(1, fragment.comicPager!!.currentPage)
        waitFor { page.drawable.intrinsicWidth == 62 }

        touch(page, page.width / 2f, page.height / 2f)
        waitFor { fragment.menuDialog?.view != null }
        // The comic menu shows no contents, search or pen (they act only in the PDF and EPUB viewers).
        for (id in listOf(R.id.viewer_toc_btn, R.id.viewer_search_btn, R.id.viewer_penmode_btn)) assertEquals(View.GONE, fragment.menuDialog!!.requireView().findViewById<View>(id).visibility)
        Finger.tap(fragment.menuDialog!!.requireView().findViewById<View>(R.id.viewer_inverse_btn))
        assertTrue(page.isRightToLeft)
        assertEquals("Pages now read right to left.", ShadowToast.getTextOfLatestToast())
        touch(page, 5f, page.height / 2f)
        assertEquals(2, fragment.comicPager!!.currentPage)
        touch(page, page.width - 5f, page.height / 2f)
        assertEquals(1, fragment.comicPager!!.currentPage)

        // The menu's close arrow closes the book on this page (not the last).
        fragment.showMenu()
        waitFor { fragment.menuDialog?.view != null }
        Finger.tap(fragment.menuDialog!!.requireView().findViewById<View>(R.id.viewer_pre_btn))
        assertTrue(fragment.viewerActivity.isFinishing)
    }

    /** A comic of a single page image opens on that page. */
    @Test
    fun onePageComicOpens() {
        val fragment = openComic(1, "OnePage")
        val page = fragment.binding!!.singlePageView
        waitFor { page.drawable != null }
        assertEquals(listOf(1, 0), listOf(fragment.comicPager!!.pageCount, fragment.comicPager!!.currentPage))
    }

    /** The viewer settings' scroll switch, set from the menu of the comic open now; the viewer reopens it. */
    private fun setScrollMode(fragment: CremaCPUBMainFragment, on: Boolean): CremaCPUBMainFragment {
        val viewer = fragment.viewerActivity
        fragment.showMenu()
        waitFor { fragment.menuDialog?.view != null }
        Finger.tap(fragment.menuDialog!!.requireView().findViewById<View>(R.id.viewer_setting_btn))
        // The settings open; they are closed while the menu behind them is still closing.
        waitFor { fragment.childFragmentManager.fragments.any { it is SettingDialogFragment && it.view != null } }
        val settings = fragment.childFragmentManager.fragments.first { it is SettingDialogFragment } as SettingDialogFragment
        // The reader scrolls the settings to the switch of the scroll row and turns it.
        settings.binding.scrollView.scrollTo(0, settings.binding.scroll.parent.let { it as View }.top)
        assertEquals(on, !settings.binding.scroll.checked)
        Finger.tap(settings.binding.scroll.binding.toggle)
        Finger.tap(settings.binding.themeSelector.headerButton)
        waitFor { viewer.currentFragment !== fragment && (viewer.currentFragment as CremaCPUBMainFragment).binding?.progressBar?.visibility == View.GONE }
        return viewer.currentFragment as CremaCPUBMainFragment
    }

    @Test
    fun modeSwitchesBetweenSinglePageAndList() {
        val single = openComic()
        // The reader turns to the third page, then switches to scroll mode.
        single.binding!!.singlePageView.let { p -> waitFor { p.drawable != null }; repeat(2) { touch(p, p.width - 5f, p.height / 2f) } }
        val list = setScrollMode(single, true)
        assertFalse(list.viewerActivity.isFinishing)
        assertEquals(View.VISIBLE, list.binding!!.listView.visibility)
        assertEquals(View.GONE, list.binding!!.singlePageView.visibility)
        assertEquals(4, list.binding!!.listView.adapter!!.itemCount)
        // The list opens at the third page (63x90), at the top, as wide as the list, at its height for that width.
        val listView = list.binding!!.listView
        waitFor { listView.findViewHolderForAdapterPosition(2)?.itemView?.findViewById<View>(R.id.cpubviewer_img_scrollItem)?.let { it.width == listView.width && it.height == listView.width * 90 / 63 } == true }
        assertEquals(listOf(2, 0), listOf((listView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition(), listView.findViewHolderForAdapterPosition(2)!!.itemView.top))
        // Swiped up to its end, the last page (shorter than the list) is current, read to 100%, and a reopen shows it. (The
        // finger rests before it lifts, so the list does not fling on, and the next touch comes a second later.)
        val swipe = { v: View, dy: Float -> touch(v, 100f, 235f - dy / 2, *FloatArray(40) { if (it % 2 == 0) 100f else 235f + dy / 2 }); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        repeat(2) { swipe(listView, -300f) }
        assertEquals(listOf(3, "100"), listOf(list.comicPager!!.currentPage, list.viewerViewModel.getBookInfo().syncRecordState.lastReadPercent))
        touch(listView, 160f, 235f)
        waitFor { list.menuDialog?.view != null }
        Finger.tap(list.menuDialog!!.requireView().findViewById<View>(R.id.viewer_pre_btn))
        val again = ViewerBooks.open(list.viewerViewModel.getBookInfo()).let { v -> waitFor { (v.currentFragment as? CremaCPUBMainFragment)?.binding?.listView?.findViewHolderForAdapterPosition(3)?.itemView?.height == listView.width * 90 / 64 }; v.currentFragment as CremaCPUBMainFragment }
        assertEquals(listOf(3, listView.height), listOf(again.comicPager!!.currentPage, again.binding!!.listView.findViewHolderForAdapterPosition(3)!!.itemView.bottom))
        // Swiped back, the page under the top is current again.
        swipe(again.binding!!.listView, 100f)
        assertEquals(listOf(2, "75"), listOf(again.comicPager!!.currentPage, again.viewerViewModel.getBookInfo().syncRecordState.lastReadPercent))
        val back = setScrollMode(again, false).binding!!
        assertEquals(View.GONE, back.listView.visibility)
        assertEquals(View.VISIBLE, back.singlePageView.visibility)
    }

    /**
     * With the page effect on (as on a fresh install, where the settings' effect row shows on), the pages slide
     * in a pager; a swipe is the pager's move to the next item.
     */
    @Test
    fun pagerTurnsInBothReadingDirections() {
        CommonUtils.getPrefs().edit().remove("KEY_VIEWER_PAGEEFFECT_CPUB").commit()
        val fragment = openComic()
        val pager = fragment.binding!!.viewPager
        assertEquals(View.VISIBLE, pager.visibility)
        assertEquals(4, pager.adapter!!.count)
        // A fresh install's sliding pages keep their colours: the levels' defaults leave the filter at 0.
        assertEquals(listOf(0f, 0f), (pager.adapter as kr.co.belrolor.ebook.cpviewer.adapter.ComicPagerAdapter).imageContrastHelper.let { listOf(it.brightness, it.contrast) })
        pager.setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, fragment.comicPager!!.currentPage)

        // Right to left: the pager mirrors, the page stays, and the next page lies to the left.
        fragment.showMenu()
        waitFor { fragment.menuDialog?.view != null }
        Finger.tap(fragment.menuDialog!!.requireView().findViewById<View>(R.id.viewer_inverse_btn))
        assertEquals(2, pager.currentItem)
        assertEquals(1, fragment.comicPager!!.currentPage)
        pager.setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, fragment.comicPager!!.currentPage)
    }
}
