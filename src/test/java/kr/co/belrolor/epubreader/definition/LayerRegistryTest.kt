/*
 * Checks how the reader builds its chapter list from an EPUB archive's package file and table of
 * contents, and how page counts per chapter become book-wide page numbers. The first test writes a
 * minimal archive by hand and drives a LayerRegistry directly. The second fills the page table of
 * a bare engine one chapter at a time. The third opens the shared small book through the full
 * reader, after renaming one chapter file.
 */
package kr.co.belrolor.epubreader.definition

import android.support.v4.media.session.q
import app.book.query.BookInfoBundle
import app.book.query.BookInfoRecord
import app.reader.PageEntry
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.epubreader.UserEpub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LayerRegistryTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * A shelf bundle pointing at the archive at [path]; its ebook id "e" is the folder name that
     * the expected page paths are cut after.
     */
    private fun book(path: String): BookInfoBundle {
        val purchase = PurchaseRecord(
            uid = "u", itemId = "i", originItemId = "i", ebookId = "e", title = "T", author = "A", publisher = "P",
            fileSize = "0", contentsType = "EPUB", cover = "", publishTime = "", setItemId = "", orderNo = "",
            saleType = 0, payDate = ""
        )
        return BookInfoBundle(BookInfoRecord("u", "i", "e", "EPUB", savePath = path), purchase, null, 0)
    }

    @Test
    fun spineAndContentsAreReadFromTheArchive() {
        val epub = File(tmp.root, "book.epb")
        ZipOutputStream(FileOutputStream(epub)).use { zip ->
            fun put(name: String, text: String) {
                zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()); zip.closeEntry()
            }
            put("META-INF/container.xml", """<container><rootfiles><rootfile full-path="OEBPS/content.opf"/></rootfiles></container>""")
            // The note item is marked linear="no" and the second chapter's href carries an escaped
            // space, so the spine read back should hold two chapters, the second with a real space
            // in its name.
            put("OEBPS/content.opf", """<package xmlns="http://www.idpf.org/2007/opf"><manifest>
                <item id="c1" href="Text/one.xhtml" media-type="application/xhtml+xml"/>
                <item id="note" href="Text/note.xhtml" media-type="application/xhtml+xml"/>
                <item id="c2" href="Text/two%20b.xhtml" media-type="application/xhtml+xml"/>
                <item id="ncx" href="toc.ncx" media-type="application/x-dtbncx+xml"/>
                </manifest><spine toc="ncx"><itemref idref="c1"/><itemref idref="note" linear="no"/><itemref idref="c2"/></spine></package>""")
            // Two navigation points, the inner one aiming at an anchor inside the first chapter;
            // neither names the second chapter.
            put("OEBPS/toc.ncx", """<ncx><navMap>
                <navPoint><navLabel><text>Part One</text></navLabel><content src="Text/one.xhtml"/>
                  <navPoint><navLabel><text>Scene</text></navLabel><content src="Text/one.xhtml#s2"/></navPoint></navPoint>
                </navMap></ncx>""")
        }
        val registry = LayerRegistry(RuntimeEnvironment.getApplication(), null, book(epub.path), null)
        registry.load(null, null)

        // linear="no" items stay out of the reading order; hrefs are decoded; the archive is read
        // from the book's folder in the reader's cache
        assertEquals(listOf("OEBPS/Text/one.xhtml", "OEBPS/Text/two b.xhtml"), registry.pages.map { it.substringAfter("/epub/e/") })
        // Index 1, not 2, because the non-linear note takes no place in the reading order.
        assertEquals(1, registry.indexOf("Text/two b.xhtml"))
        // Entry 1 is the nested Scene point: its fragment becomes the anchor, its file is the
        // first chapter, and its nesting gives depth 1.
        assertEquals("s2", registry.entries[1].anchorId)
        assertEquals(0, registry.entries[1].chapterIndex)
        assertEquals(1, registry.entries[1].depth)
        // a chapter with no entry of its own keeps the title of the entry before it
        assertEquals("Part One", registry.getChapter(1)!!.title)

        // With chapter 0 counted at 3 pages (book pages 0 to 2), page 3 falls in a chapter not yet
        // counted, so it has no title. Once chapter 1 has 2 pages, page 4 is its second page and
        // carries the inherited title.
        registry.setPageCount(0, 3)
        assertNull(registry.getChapterTitle(3))
        registry.setPageCount(1, 2)
        assertEquals("Part One", registry.getChapterTitle(4))
        assertEquals(1, registry.findBookFallback(1).index)
    }

    @Test
    fun bookPagesMapToChapterAndPageOnlyOnceTheCountsReachThem() {
        val engine = q()
        // Three chapter slots with no entries, each counted in turn below.
        engine.pageTable.pages = arrayOfNulls<PageEntry>(3)
        engine.pageTable.setPageCount(0, 4)
        engine.pageTable.setPageCount(1, 2)
        // Chapters 0 and 1 hold 4 + 2 = 6 pages, numbered 0 to 5, so page 5 lies within them and
        // page 6 does not. The total stays 0 while chapter 2 is uncounted.
        assertEquals(1, engine.A(5))
        assertEquals(1, engine.C(5))
        assertEquals(-1, engine.A(6))
        assertEquals(0, engine.getPageCount())
        engine.pageTable.setPageCount(2, 5)
        // With all three chapters counted, the total is 4 + 2 + 5 = 11, and page 1 of chapter 2 is
        // 4 + 2 + 1 = 7 overall.
        assertEquals(11, engine.getPageCount())
        assertEquals(7, engine.getOverallPageIndex(2, 1))
        engine.T(1, 0, null, false)
        assertEquals(5, engine.K())
    }

    @Test
    fun aChapterFileNamedWithAPlusShowsItsText() {
        // The small book with its first chapter stored as Text/one+1.xhtml.
        val file = File(RuntimeEnvironment.getApplication().filesDir, "userbook/Small Book.epub").apply { UserEpub.write(this) }
        // Every entry is read into memory inside use before the same file is reopened for writing,
        // because opening the output stream empties it. Names and texts both have "one." replaced
        // with "one+1.", so the spine, nav and NCX keep pointing at the renamed file.
        val parts = ZipFile(file).use { z -> z.entries().toList().map { it.name.replace("one.", "one+1.") to z.getInputStream(it).readBytes().decodeToString().replace("one.", "one+1.") } }
        ZipOutputStream(file.outputStream()).use { zip -> parts.forEach { (name, text) -> zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()) } }
        // The chapter's text is shown; the spine and the contents name its file with the '+'.
        val store = UserEpub.open(UserEpub.add(file)).bookCtrl.pageInfoStore
        // open waits until a page has been handed the chapter's text, so reaching this line means
        // the renamed chapter was shown.
        assertEquals(listOf("one+1.xhtml", "two.xhtml"), store.pages.map { File(it).name })
        // The first contents entry still resolves to chapter 0 despite the '+' in its file name.
        assertEquals(0, store.entries[0].chapterIndex)
    }
}
