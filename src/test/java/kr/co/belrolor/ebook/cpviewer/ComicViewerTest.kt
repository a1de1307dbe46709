package kr.co.belrolor.ebook.cpviewer

import android.view.View
import java.awt.image.BufferedImage
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO
import kr.co.belrolor.ebook.cpviewer.ViewerBooks.touch
import kr.co.belrolor.ebook.cpviewer.ViewerBooks.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A user's own comic (a ZIP of page images) in the comic viewer: pages, reading direction, modes. */
@RunWith(RobolectricTestRunner::class)
class ComicViewerTest {
    /**
     * A ZIP of four page images, unpacked into the book folder the viewer reads (MainActivity's import
     * registers the ZIP file itself, which the viewer can't list: reported), open in the viewer.
     */
    private fun openComic(): CremaCPUBMainFragment {
        val dir = File(RuntimeEnvironment.getApplication().filesDir, "ebook/Comic").apply { mkdirs() }
        val zip = File(dir.parentFile, "Comic.zip")
        ZipOutputStream(zip.outputStream()).use { out ->
            for (i in 1..4) {
                out.putNextEntry(ZipEntry("Comic/p$i.png"))
                ImageIO.write(BufferedImage(60 + i, 90, BufferedImage.TYPE_INT_RGB), "png", out)
            }
        }
        ZipInputStream(zip.inputStream()).use { zin ->
            generateSequence { zin.nextEntry }.forEach { File(dir, File(it.name).name).outputStream().use { o -> zin.copyTo(o) } }
        }
        val viewer = ViewerBooks.open(ViewerBooks.userBook("C1", "USER_ZIP", dir))
        waitFor { (viewer.currentFragment as? CremaCPUBMainFragment)?.binding?.singlePageView?.drawable != null }
        return viewer.currentFragment as CremaCPUBMainFragment
    }

    @Test
    fun pagesTurnInBothReadingDirections() {
        val fragment = openComic()
        val page = fragment.binding!!.singlePageView
        assertEquals(4, fragment.comicPager!!.pageCount)
        assertEquals(0, fragment.comicPager!!.currentPage)
        touch(page, page.width - 5f, page.height / 2f)
        assertEquals(1, fragment.comicPager!!.currentPage)
        waitFor { page.drawable.intrinsicWidth == 62 }

        touch(page, page.width / 2f, page.height / 2f)
        waitFor { fragment.menuDialog?.view != null }
        fragment.menuDialog!!.requireView().findViewById<View>(R.id.viewer_inverse_btn).performClick()
        assertTrue(page.isRightToLeft)
        touch(page, 5f, page.height / 2f)
        assertEquals(2, fragment.comicPager!!.currentPage)
        touch(page, page.width - 5f, page.height / 2f)
        assertEquals(1, fragment.comicPager!!.currentPage)
    }
}
