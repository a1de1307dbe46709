/*
 * Checks that TocBuilder, given a Radaee Document opened from a PDF written with PDFBox, flattens
 * the outline into OutlineItem rows and maps any page to a title. Each test saves its PDF into a
 * temporary folder, opens it with Document.Open, asserts that Open returned 0, and only then calls
 * loadOutline. getSpineTocList and titleAtPage are read after loadOutline has run.
 */
package kr.co.belrolor.ebook.cpviewer;

import static org.junit.Assert.assertEquals;

import com.radaee.pdf.Document;

import java.io.File;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The table of contents of a user PDF: TocBuilder lists the outline depth-first with each entry's
 * page, and names the chapter a page belongs to.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfOutlineTest {
    /**
     * Gives each test a fresh directory that is removed afterwards, so the saved PDFs never carry
     * over between runs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Makes an outline entry that points at the whole of the given page, which must be one added
     * to the document being saved.
     */
    private static PDOutlineItem item(String title, PDPage page) {
        PDOutlineItem item = new PDOutlineItem();
        item.setTitle(title);
        PDPageFitDestination dest = new PDPageFitDestination();
        dest.setPage(page);
        item.setDestination(dest);
        return item;
    }

    @Test
    public void outlineListsChaptersWithTheirPages() throws Exception {
        File file = folder.newFile("book.pdf");
        try (PDDocument pd = new PDDocument()) {
            PDPage[] pages = new PDPage[5];
            for (int i = 0; i < pages.length; i++) {
                pages[i] = new PDPage();
                pd.addPage(pages[i]);
            }
            PDDocumentOutline outline = new PDDocumentOutline();
            PDOutlineItem one = item("One", pages[0]);
            // One.A is nested under One, so it is listed straight after its parent, one level
            // deeper.
            one.addLast(item("One.A", pages[1]));
            outline.addLast(one);
            // No entry targets index 2, so that page falls inside One.A's range, and index 4 lies
            // past the last entry.
            outline.addLast(item("Two", pages[3]));
            pd.getDocumentCatalog().setDocumentOutline(outline);
            pd.save(file);
        }

        Document doc = new Document();
        assertEquals(0, doc.Open(file.getAbsolutePath(), null));
        TocBuilder toc = new TocBuilder();
        toc.loadOutline(doc);

        List<OutlineItem> list = toc.getSpineTocList();
        assertEquals(3, list.size());
        assertEquals(new OutlineItem(0, "One", 0), list.get(0));
        assertEquals(new OutlineItem(1, "One.A", 1), list.get(1));
        // Two's expected row has 0 first, because it is top level, and 3 last, because it targets
        // pages[3], a zero-based index.
        assertEquals(new OutlineItem(0, "Two", 3), list.get(2));
        // A page between two entries belongs to the earlier one, a page past the last to the last.
        assertEquals("One.A", toc.titleAtPage(2));
        assertEquals("Two", toc.titleAtPage(3));
        assertEquals("Two", toc.titleAtPage(4));
        doc.Close();
    }

    @Test
    public void documentWithoutOutlineGivesAnEmptyList() throws Exception {
        File file = folder.newFile("plain.pdf");
        try (PDDocument pd = new PDDocument()) {
            pd.addPage(new PDPage());
            pd.save(file);
        }
        Document doc = new Document();
        assertEquals(0, doc.Open(file.getAbsolutePath(), null));
        TocBuilder toc = new TocBuilder();
        toc.loadOutline(doc);
        // With no outline in the catalog, the list is empty and titleAtPage still returns a title
        // rather than failing.
        assertEquals(0, toc.getSpineTocList().size());
        assertEquals("", toc.titleAtPage(0));
        doc.Close();
    }
}
