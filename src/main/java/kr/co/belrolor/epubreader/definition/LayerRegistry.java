package kr.co.belrolor.epubreader.definition;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import android.net.Uri;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import app.book.query.BookInfoBundle;

/**
 * The open book's spine and table of contents (the controller's pageInfoStore): one
 * ChapterDefinition a spine item (layers, in reading order; pages holds their file paths) and one
 * BookDefinition a table-of-contents entry (entries). Read from the OPF and NCX of the book, an
 * extracted folder (savePath) or the .epub/.epb archive itself.
 */
public final class LayerRegistry {
    public final ArrayList<ChapterDefinition> layers = new ArrayList<>();
    public final ArrayList<String> pages = new ArrayList<>();
    public final ArrayList<BookDefinition> entries = new ArrayList<>();
    public int count;
    public boolean initialized;
    public Object activity;
    public Object dbConnector;
    public BookInfoBundle bookInfo;
    public Object settings;

    public LayerRegistry(Object activity, Object dbConnector, BookInfoBundle bookInfo, Object settings) {
        this.activity = activity;
        this.dbConnector = dbConnector;
        this.bookInfo = bookInfo;
        this.settings = settings;
    }

    /** Reads the spine and the table of contents; a book that can't be read leaves both empty. */
    public final void load(Object databaseSet, Object settings) {
        clear();
        String savePath = this.bookInfo.bookInfoRecord.getSavePath();
        File book = new File(savePath);
        try {
            if (book.isFile()) {
                // A user's own .epub is the archive itself: the reader unpacks it into its cache
                // folder and reads the chapters from there, as from a downloaded book's folder.
                read(unpack(book));
            } else {
                read(savePath.endsWith("/") ? savePath : savePath + "/");
            }
            this.initialized = true;
        } catch (Exception e) {
            e.toString();
        }
    }

    private Document parse(String path) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(false);
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setEntityResolver((id, uri) -> new InputSource(new StringReader("")));
            return builder.parse(in);
        }
    }

    private void read(String root) throws Exception {
        XPath xpath = XPathFactory.newInstance().newXPath();
        Document container = parse(root + "META-INF/container.xml");
        String opfPath = this.bookInfo.bookInfoRecord.getOpfPath();
        if (container != null) {
            String fullPath = xpath.evaluate("//rootfile/@full-path", container);
            if (fullPath.length() > 0) {
                opfPath = root + fullPath;
            }
        }
        Document opf = parse(opfPath);
        if (opf == null) {
            return;
        }
        int slash = opfPath.lastIndexOf('/');
        String base = slash >= 0 ? opfPath.substring(0, slash + 1) : "";

        // manifest id -> href, and the NCX named by the spine or by its media type
        HashMap<String, String> manifest = new HashMap<>();
        String ncxHref = null;
        NodeList items = (NodeList) xpath.evaluate("/package/manifest/item", opf, XPathConstants.NODESET);
        String tocId = xpath.evaluate("/package/spine/@toc", opf);
        for (int i = 0; i < items.getLength(); i++) {
            Element item = (Element) items.item(i);
            String href = Uri.decode(item.getAttribute("href"));
            manifest.put(item.getAttribute("id"), href);
            if (item.getAttribute("id").equals(tocId) || "application/x-dtbncx+xml".equals(item.getAttribute("media-type"))) {
                ncxHref = href;
            }
        }
        NodeList refs = (NodeList) xpath.evaluate("/package/spine/itemref[@linear='yes' or not(@linear='no')]/@idref", opf, XPathConstants.NODESET);
        for (int i = 0; i < refs.getLength(); i++) {
            String id = refs.item(i).getTextContent();
            String href = manifest.get(id);
            if (href == null) {
                continue;
            }
            ChapterDefinition chapter = new ChapterDefinition();
            chapter.chapterId = id;
            chapter.path = base + href;
            this.layers.add(chapter);
            this.pages.add(chapter.path);
        }
        this.count = this.layers.size();

        if (ncxHref != null) {
            Document ncx = parse(base + ncxHref);
            if (ncx != null) {
                NodeList points = (NodeList) xpath.evaluate("//navPoint", ncx, XPathConstants.NODESET);
                for (int i = 0; i < points.getLength(); i++) {
                    Element point = (Element) points.item(i);
                    BookDefinition entry = new BookDefinition();
                    entry.index = this.entries.size();
                    entry.text = xpath.evaluate("navLabel/text", point).trim();
                    String src = Uri.decode(xpath.evaluate("content/@src", point));
                    entry.key = src;
                    int hash = src.indexOf('#');
                    if (hash >= 0) {
                        entry.anchorId = src.substring(hash + 1);
                        src = src.substring(0, hash);
                    }
                    entry.chapterIndex = indexOf(base + src);
                    for (org.w3c.dom.Node p = point.getParentNode(); p != null && "navPoint".equals(p.getNodeName()); p = p.getParentNode()) {
                        entry.depth++;
                    }
                    this.entries.add(entry);
                }
            }
        }
        // Each chapter is titled by the last entry that starts in or before it.
        String title = null;
        for (int c = 0; c < this.layers.size(); c++) {
            ChapterDefinition chapter = this.layers.get(c);
            for (BookDefinition entry : this.entries) {
                if (entry.chapterIndex == c) {
                    if (chapter.index == -1) {
                        chapter.index = entry.index;
                        title = entry.text;
                    }
                }
            }
            chapter.title = title;
            chapter.label = title;
        }
    }

    /** Spine index of a chapter file (a full path or one ending in the given path), or -1. */
    public final int indexOf(String url) {
        if (url == null) {
            return -1;
        }
        for (int i = 0; i < this.pages.size(); i++) {
            String path = this.pages.get(i);
            if (path.equals(url) || path.endsWith("/" + url) || url.endsWith("/" + path)) {
                return i;
            }
        }
        return -1;
    }

    public final ChapterDefinition getChapter(int index) {
        return index >= 0 && index < this.layers.size() ? this.layers.get(index) : null;
    }

    public final String getChapterId(int index) {
        ChapterDefinition chapter = getChapter(index);
        return chapter != null ? chapter.chapterId : null;
    }

    /** Forgets a chapter's page count in the current layout, before it is counted again. */
    public final void removeLayer(int index) {
        ChapterDefinition chapter = getChapter(index);
        if (chapter != null) {
            chapter.pageNo = 0;
        }
    }

    /** Records a chapter's page count in the current layout. */
    public final void setPageCount(int index, int pageCount) {
        ChapterDefinition chapter = getChapter(index);
        if (chapter != null) {
            chapter.pageNo = pageCount;
        }
    }

    /** Title of the chapter that holds the book page index, or null while the counts don't reach it. */
    public final String getChapterTitle(int pageIndex) {
        int index = pageIndex;
        for (ChapterDefinition chapter : this.layers) {
            if (chapter.pageNo <= 0) {
                return null;
            }
            if (index < chapter.pageNo) {
                return chapter.title;
            }
            index -= chapter.pageNo;
        }
        return null;
    }

    /** Book page of a chapter's page: the pages of the chapters before it, plus the page. */
    public final int toAbsolutePage(int chapterIndex, int page) {
        int absolute = page;
        for (int i = 0; i < chapterIndex && i < this.layers.size(); i++) {
            absolute += Math.max(this.layers.get(i).pageNo, 0);
        }
        return absolute;
    }

    /** The label shown for a book page index: its number counted from 1. */
    public final String getPageLabel(int page) {
        return String.valueOf(page + 1);
    }

    /** The chapter at a spine index (the table of contents opens on it). */
    public final ChapterDefinition findChapter(int position) {
        return this.layers.get(position);
    }

    /** Last table-of-contents entry in the chapter whose anchor page is at or before the page, or null. */
    public final BookDefinition findBook(int position, int page) {
        BookDefinition found = null;
        for (BookDefinition entry : this.entries) {
            if (entry.chapterIndex == position && entry.pageNumber <= page) {
                found = entry;
            }
        }
        return found;
    }

    /** Last table-of-contents entry that starts in or before the chapter. */
    public final BookDefinition findBookFallback(int position) {
        BookDefinition found = null;
        for (BookDefinition entry : this.entries) {
            if (entry.chapterIndex != -1 && entry.chapterIndex <= position) {
                found = entry;
            }
        }
        if (found == null) {
            throw new IllegalStateException("no table of contents entry up to chapter " + position);
        }
        return found;
    }

    public final void clear() {
        this.layers.clear();
        this.pages.clear();
        this.entries.clear();
        this.count = 0;
        this.initialized = false;
    }

    // members used by app/dispatch/ReaderEventHandler.kt
    /** The chapter and the page in it that were shown last (their annotations saved); -1 before any. */
    public int currentChapter = -1;
    public int currentPage = -1;

    public final void updateCache(int chapterIndex, int page) {
        currentChapter = chapterIndex;
        currentPage = page;
    }

    // members used by app.reader.PageEventListener (the navigator's page counts)
    /** A chapter's page count changed: it is recorded (setPageCount). */
    public final void update(int index, int pageCount) {
        setPageCount(index, pageCount);
    }

    /**
     * Unpacks the archive into the reader's cache folder (one folder a book, kept while the archive
     * is unchanged) and returns the folder, ending in "/".
     */
    private String unpack(File book) throws java.io.IOException {
        File folder = new File(kr.co.belrolor.ebook.data.AppCommon.getCacheDirPath((android.content.Context) this.activity),
                "epub/" + this.bookInfo.bookInfoRecord.getBookId());
        File mark = new File(folder, ".unpacked");
        if (!mark.exists() || mark.lastModified() < book.lastModified()) {
            app.background.CommonUtils.unzip(book, folder);
            mark.createNewFile();
            mark.setLastModified(book.lastModified());
        }
        return folder.getAbsolutePath() + "/";
    }
}
