/*
 * Checks under Robolectric how EbookUtils.getAudioSpinefile builds an audio book's chapter list
 * from an unpacked EPUB folder. The test writes the container, package and nav files into a
 * temporary folder, wraps the folder in a BookInfoBundle through book, and compares the fields of
 * the returned items.
 */
package android.support.v4.media

import app.book.query.BookInfoBundle
import app.book.query.BookInfoRecord
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EbookUtilsTest {

    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Creates the parent folders first, so a path such as META-INF/container.xml can be written
     * into a fresh folder.
     */
    private fun write(dir: File, path: String, text: String) =
        File(dir, path).apply { parentFile!!.mkdirs(); writeText(text) }

    private fun book(dir: File, opfPath: String): BookInfoBundle {
        val purchase = PurchaseRecord(
            uid = "u1", itemId = "100", originItemId = "100", ebookId = "E100", title = "Book", author = "",
            publisher = "", fileSize = "0", contentsType = "AUDIO", cover = "", publishTime = "", setItemId = "",
            orderNo = "", saleType = 0, payDate = "", isUserBook = 0
        )
        // savePath ends in a slash; opfPath is either empty or the package file's full path, and
        // the test compares the two cases.
        val info = BookInfoRecord("u1", "100", "E100", "AUDIO", savePath = dir.path + "/", opfPath = opfPath)
        return BookInfoBundle(info, purchase, null, 0)
    }

    /** The player's chapter list: audio items in spine order, paths under the book folder, nav titles, lengths in ms. */
    @Test
    fun audioChaptersFollowTheSpineOfTheBooksPackageFile() {
        val dir = tmp.newFolder("book")
        write(dir, "META-INF/container.xml", """<container><rootfiles><rootfile full-path="OEBPS/book.opf"/></rootfiles></container>""")
        // The manifest lists c2 before c1, but the spine order is nav, c1, c2. The expected list
        // follows the spine and leaves out the nav item, which is not audio.
        write(dir, "OEBPS/book.opf", """<package xmlns="http://www.idpf.org/2007/opf"><metadata>
            <meta property="media:duration" refines="#c1">0:01:05.5</meta><meta property="media:duration" refines="#c2">42</meta>
            </metadata><manifest>
            <item id="c2" href="audio/ch2.mp3" media-type="audio/mpeg"/><item id="c1" href="audio/ch1.mp3" media-type="audio/mpeg"/>
            <item id="nav" href="nav.xhtml" media-type="application/xhtml+xml" properties="nav"/>
            </manifest><spine><itemref idref="nav"/><itemref idref="c1"/><itemref idref="c2"/></spine></package>""")
        write(dir, "OEBPS/nav.xhtml", """<html><body><nav><ol><li><a href="audio/ch1.mp3">Chapter One</a></li></ol></nav></body></html>""")

        val fromContainer = EbookUtils.getAudioSpinefile(book(dir, ""))
        assertEquals(listOf("OEBPS/audio/ch1.mp3", "OEBPS/audio/ch2.mp3"), fromContainer.map { it.title })
        // Only ch1 has a nav link, so ch2 falls back to its file name without the extension.
        assertEquals(listOf("Chapter One", "ch2"), fromContainer.map { it.url })
        // Lengths are in milliseconds: 0:01:05.5 is 65 s plus 500 ms, which gives 65500, and a
        // bare 42 counts as seconds, which gives 42000.
        assertEquals(listOf(65500L, 42000L), fromContainer.map { it.timestamp })
        val fromOpfPath = EbookUtils.getAudioSpinefile(book(dir, File(dir, "OEBPS/book.opf").path))
        assertEquals(fromContainer.map { it.title }, fromOpfPath.map { it.title })
        // A folder with no container or package file gives an empty list, not an error.
        assertEquals(0, EbookUtils.getAudioSpinefile(book(tmp.newFolder("empty"), "")).size)
    }
}
