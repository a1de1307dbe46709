/*
 * Parses an unpacked EPUB's OPF package and its NCX or XHTML nav document with XPath and DOM
 * walks. The reading order goes into spineItems, the table of contents into tocEntries, and
 * metadata, the NCX path and a cover path into a BookInfoBundle. parseEpubFile and
 * parseEpubArchive get the container info from the save path, parse the OPF and pass it to
 * readMedia, which runs the metadata handlers, finds the NCX path and tries a chain of cover
 * strategies. loadManifest and loadNcx overwrite the shared spineItems and tocEntries fields, so
 * later calls on the same instance see whatever the last load left there. Every cover candidate
 * goes through resolveImagePath, which joins an image path directly, or scans an HTML page for its
 * first img and falls back to findImageFile.
 */
package app.epub

import sorting.DepthComparator
import util.GlideApplication
import android.text.TextUtils
import c8.p_2
import c8.s_2
import media.ManifestItem
import media.MediaTypes
import kotlin.text.l_2
import kr.co.belrolor.epubreader.define.EntryMap
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.ReaderStateHolder
import app.dispatch.ReaderEventHandler
import app.book.query.BookInfoBundle
import builders.StringBuilderAppendHelper
import compat.Util
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.io.StringReader
import java.net.URLDecoder
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathExpressionException
import javax.xml.xpath.XPathFactory
import org.htmlcleaner.HtmlCleanerException
import org.htmlcleaner.OptionalOutput
import org.jsoup.Jsoup
import org.jsoup.helper.W3CDom
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList

/**
 * Holds per-book state in spineItems, tocEntries and bookInfo between calls, so the order of
 * loadNcx, loadManifest and the cover searches decides which arrays the later steps see.
 */
class EpubParser {
    /**
     * Replaced by loadManifest only when the spine query returns at least one linear itemref;
     * otherwise the previous array stays in place.
     */
    var spineItems: Array<SpineItem>? = null
    /**
     * Set by loadNcx. The navPoint path stores entries sorted with DepthComparator(10); the nav
     * fallback stores them in document order.
     */
    var tocEntries: Array<TocEntry>? = null

    /**
     * findCover fills this only while it is null and then reuses it, whereas parseEpubFile and
     * parseEpubArchive overwrite it on every call.
     */
    var bookInfo: ContainerInfo? = null
    /**
     * init copies each of these names into blockTagMap as a key with a null value; inlineTags is
     * copied into inlineTagMap the same way.
     */
    val blockTags = arrayOf<String>("p", "br", "pre", "h1", "h2", "h3", "h4", "h5", "h6")
    val blockTagMap = HashMap<String, Any?>()

    val inlineTags = arrayOf<String>("img", "b")
    val inlineTagMap = HashMap<String, Any?>()

    /**
     * The one XPath evaluator that every query in this class uses, including the evaluations
     * inside loadManifest and loadNcx.
     */
    val xpath = XPathFactory.newInstance().newXPath()




    // 메타데이터 요소를 처리할 핸들러 맵
    val handlers = HashMap<String, ConfirmListener>()

    companion object {
        @JvmField
        val identifierAttrs: Array<String> = arrayOf<String>("id", "opf:scheme")

        @JvmField
        val uuidAttrs: Array<String> = arrayOf<String>("uuid", "guid", "bookid")


        // Depth-first search that returns the first entry whose uppercased name ends in GIF, JPG,
        // JPEG, BMP or PNG, in the order File.list gives. A match inside a subdirectory is
        // returned with that directory's name as a prefix, so the result is relative to dir, for
        // example "images/cover.jpg". It returns null when dir does not exist, cannot be read, or
        // holds no match at any depth.
        @JvmStatic
        fun findImageFile(dir: String): String? {
            val directory = File(dir)
            if (directory.exists()) {
                if (!directory.canRead()) {
                    // 읽기 권한 없음
                } else {
                    val files = directory.list()
                    for (file in files) {
                        // These are bare suffix tests with no dot, so any name ending in these
                        // letters counts as an image.
                        if (file.uppercase(Locale.getDefault()).endsWith("GIF") || file.uppercase(Locale.getDefault())
                                .endsWith("JPG")
                        ) {
                            return file
                        }
                        if (file.uppercase(Locale.getDefault()).endsWith("JPEG") || file.uppercase(Locale.getDefault())
                                .endsWith("BMP")
                        ) {
                            return file
                        }
                        if (file.uppercase(Locale.getDefault()).endsWith("PNG")) {
                            return file
                        }
                        // The suffix tests above run first, so a directory whose name ends in an
                        // image suffix is returned as if it were a file.
                        if (File(directory, file).isDirectory) {
                            val result = findImageFile(File(directory, file).path)
                            if (result != null) {
                                // Builds the path relative to the outer directory: a hit of
                                // "c.png" inside "img/x" comes back from the outer call as
                                // "img/x/c.png".
                                return file + "/" + result
                            }
                        }
                    }
                }
            }
            return null
        }

        // Fills tocEntry from one NCX navPoint element: the playOrder attribute, the trimmed text
        // of the first navLabel child, and the trimmed src of the first content child. Only direct
        // children are examined, so labels and content inside nested navPoints are never picked
        // up. Any field that has no source in the node keeps its earlier value. The node must be
        // an Element, because it is cast without a check.
        @JvmStatic
        fun parseNavPoint(node: Node, tocEntry: TocEntry, opfPath: String) {
            val attrs = node.attributes
            val playOrderAttr = attrs.getNamedItem("playOrder")


            if (playOrderAttr != null) {
                tocEntry.playOrder = playOrderAttr.textContent
            }

            val idAttr = attrs.getNamedItem("id")
            val idName: String? = idAttr?.textContent


            var label: Element? = null
            var content: Element? = null

            var navLabelChild: Node?
            navLabelChild = (node as Element).firstChild

            var item: Node? = null

            // Stops at the first navLabel sibling; any later ones are ignored.
            while (navLabelChild != null) {
                if (navLabelChild is Element && "navLabel" == navLabelChild.nodeName) {
                    label = navLabelChild
                    break
                }
                navLabelChild = navLabelChild.nextSibling
            }
            if (label != null) {
                // Trimming every char up to ' ' strips leading and trailing spaces and control
                // characters, the same as String.trim.
                tocEntry.label = label.textContent.trim { it <= ' ' }
            }

            // A second pass over the children, done separately from the label loop because both
            // loops stop at their first match.
            item = node.firstChild
            while (item != null) {
                if (item is Element && "content" == item.nodeName) {
                    content = item
                    break
                }
                item = item.nextSibling
            }
            if (content != null) {
                tocEntry.src = content.getAttribute("src").trim { it <= ' ' }
            }
        }


        // Walks the children of an XHTML nav <ol> in pre-order. Each <li> element adds an entry at
        // depth + 1, and then its nested list is walked one level deeper. loadNcx starts with
        // depth -1, so top-level items get depth 0 and their children get depth 1, the same scale
        // as the navPoint path.
        @JvmStatic
        fun parseNavList(toc: ArrayList<TocEntry>, children: NodeList, depth: Int) {
            val currentDepth = depth + 1

            for (i in 0..<children.length) {
                val child = children.item(i)
                if (child.getNodeType() == Node.ELEMENT_NODE && "li" == child.getLocalName()) {
                    val li = child as Element

                    // getElementsByTagName searches all descendants, so the li's own anchor is
                    // taken because it comes first in document order. An li with no <a> makes this
                    // cast throw, and loadNcx's catch ends the whole fallback.
                    val anchor = li.getElementsByTagName("a").item(0) as Element
                    val link = anchor.getAttribute("href")

                    // 제목: span 중 class=toc-label 또는 텍스트 합성
                    val aChildren = anchor.getChildNodes()
                    var title: String?
                    if (aChildren.getLength() == 1) {
                        // An anchor with a single child node uses its trimmed text directly.
                        title = getTrimmedText(anchor)
                    } else {
                        // With several children, the text of every child is concatenated without
                        // separators, and the text of a class="toc-label" element wins when it is
                        // non-empty. Example: <a><span class="toc-label">Ch 1</span><span
                        // class="toc-desc">Intro</span></a> gives "Ch 1", while the same spans
                        // with no classes give "Ch 1Intro".
                        var tocLabel: String? = ""
                        val sb = StringBuilder()
                        for (j in 0..<aChildren.getLength()) {
                            val node = aChildren.item(j)
                            sb.append(node.getTextContent())

                            if (node.getNodeType() == Node.ELEMENT_NODE) {
                                val elem = node as Element
                                val cls = elem.getAttribute("class")
                                when (cls) {
                                    "toc-label" -> {
                                        tocLabel = node.getTextContent()
                                    }

                                    "toc-desc" -> {
                                        val tocDesc = node.getTextContent()
                                    }

                                    else -> {}
                                }
                            }
                        }
                        // A toc-label element with empty text falls back to the concatenated text.
                        title = if (tocLabel == null || tocLabel.isEmpty()) sb.toString() else tocLabel
                    }

                    val entry = TocEntry()
                    entry.label = title
                    entry.depth = currentDepth
                    entry.src = link
                    toc.add(entry)


                    // 재귀: 하위 목록 처리
                    val subList = li.getElementsByTagName("ol")
                    // Only the first <ol> under the li is used, and any deeper lists are handled
                    // by the recursion, which appends them straight after this entry.
                    if (subList.getLength() > 0) {
                        val ol = subList.item(0) as Element
                        parseNavList(toc, ol.getChildNodes(), currentDepth)
                    }
                }
            }
        }
    }


    // OPF의 manifest와 spine 처리
    fun loadManifest(rootPath: String, doc: Document?): Boolean {
        // The spine lookup below reads entries using each spine idref as the key; items are put in
        // through add.
        val manifestItemMap = EntryMap()
        manifestItemMap.nextIndex = 1
        manifestItemMap.entries = HashMap()


        try {
            val opfNS = "http://www.idpf.org/2007/opf"
            // If no manifest element is found, the map stays empty and every spine ref has to be
            // resolved through the NCX matching further down.
            val manifestNode = xpath.evaluate("/package/manifest", doc, XPathConstants.NODE) as Node?
            if (manifestNode != null) {
                val nodeContents = manifestNode.getChildNodes()

                for (i in 0..<nodeContents.getLength()) {
                    if (nodeContents.item(i).getNodeType() == Node.ELEMENT_NODE) {
                        val contentElementNode = nodeContents.item(i) as Element

                        // 필수 속성: id, href, media-type
                        val id = getAttributeOrFallback(contentElementNode, opfNS, "id")
                        var href = getAttributeOrFallback(contentElementNode, opfNS, "href")
                        try {
                            // Percent-decodes the href, so "my%20ch.xhtml" becomes "my ch.xhtml";
                            // URLDecoder also turns '+' into a space. If decoding fails, the raw
                            // href is kept.
                            href = URLDecoder.decode(href, "UTF-8")
                        } catch (ignored: Exception) {
                        }

                        val mediaTypeS = getAttributeOrFallback(contentElementNode, opfNS, "media-type")

                        // 선택 속성들 (현재 미사용이나 정보용으로 파싱)
                        val props = getAttributeOrFallback(contentElementNode, opfNS, "properties")
                        val fallback = getAttributeOrFallback(contentElementNode, opfNS, "fallback")
                        val mediaOverlay = getAttributeOrFallback(contentElementNode, opfNS, "media-overlay")


                        val item = ManifestItem()
                        item.id = id
                        item.href = href
                        // media-type is mapped only when it is present and non-empty; otherwise
                        // item.mediaType is left unset.
                        if (mediaTypeS != null && !mediaTypeS.isEmpty()) {
                            item.mediaType = MediaTypes.byMimeType.get(mediaTypeS)
                        }

                        // Items are added in document order, one per manifest element child.
                        manifestItemMap.add(item)
                    }
                }
            }

        } catch (e: Exception) {
            // Any failure in the manifest pass is swallowed, and the spine pass still runs with
            // whatever items were collected.
            e.toString()
        }


        // Second pass: turns spine idrefs into SpineItem hrefs, first through the manifest and
        // then through the NCX entries.
        run {
            var i = 0
            // 빠른 조회를 위한 ref → href 매핑 (opf spine의 idref를 기준으로 실제 파일 경로 확보)
            try {
                // Selects idrefs of itemrefs that are linear="yes" or have no linear="no"; an
                // itemref with no linear attribute is included, and one with linear="no" is
                // skipped.
                val xpathContent = xpath.evaluate(
                    "/package/spine/itemref[@linear='yes' or not(@linear='no')]/@idref",
                    doc,
                    XPathConstants.NODESET
                ) as NodeList
                val refCount = xpathContent.getLength()
                val refLen = refCount
                // With zero matching refs, spineItems keeps its old value and the method still
                // returns true.
                if (refLen > 0) {
                    if (spineItems != null) spineItems = null
                    val foundItems = ArrayList<SpineItem>()
                    // 중복 idref 방지용 Map
                    val tocHrefs: MutableMap<String?, Boolean?> = HashMap()
                    i = 0
                    while (i < refLen) {
                        val contentElementNode = xpathContent.item(i)
                        val refSpine = SpineItem()
                        refSpine.isCover = false
                        refSpine.idref = contentElementNode.getTextContent()

                        // When an idref repeats, the item built above is simply discarded.
                        if (!tocHrefs.containsKey(refSpine.idref)) {
                            tocHrefs[refSpine.idref] = true

                            // 1) manifest에서 직접 매칭
                            val ref = refSpine.idref
                            // Refs for which GlideApplication.isExcluded returns true skip the
                            // manifest and go straight to the NCX matching.
                            var manifestBookItem = if (GlideApplication.isExcluded(ref)) null
                            else manifestItemMap.entries
                                .get(ref)

                            if (manifestBookItem != null) {
                                refSpine.href = manifestBookItem.href
                                foundItems.add(refSpine)
                                // Advances i here because continue skips the increment at the
                                // bottom of the loop.
                                i++
                                continue
                            }

                            // 2) NCX에서 ref를 포함한 항목을 찾아 실제 경로를 spine href로 사용
                            val tocArray =
                                tocEntries


                            // This fallback depends on tocEntries left by an earlier loadNcx on
                            // this instance; when it is null, the ref produces no spine item.
                            if (tocArray != null) {
                                val refItems = tocArray.clone()
                                var j = 0
                                val tocLen = refItems.size
                                while (j < tocLen) {
                                    val tocEntry = refItems[j]
                                    // Matches any TOC entry whose label contains the idref as a
                                    // substring. Every matching entry is tried, so one idref can
                                    // add several spine items.
                                    if (tocEntry.label.contains(refSpine.idref)) {
                                        val s =
                                            tocEntry.src

                                        // 2-1) 단순 파일명만 추정
                                        val f0 = s.lastIndexOf("/")
                                        var xhtml: String?
                                        if (f0 != 0) {
                                            xhtml = s.substring(f0 + 1)
                                        } else {
                                            xhtml = s
                                        }
                                        // Only a file that exists on disk under rootPath is
                                        // accepted.
                                        val check1 = rootPath + "/" + xhtml

                                        val file = File(check1)
                                        if (file.exists()) {
                                            refSpine.href = xhtml
                                            foundItems.add(refSpine)
                                        } else {
                                            // 2-2) 상대/절대 경로 그대로 사용
                                            val check2 = rootPath + "/" + tocEntry.src
                                            // Second attempt: the unmodified src joined to
                                            // rootPath, for example rootPath/Text/ch1.xhtml.
                                            val file2 = File(check2)
                                            if (file2.exists()) {
                                                refSpine.href = tocEntry.src
                                                foundItems.add(refSpine)
                                            }
                                        }
                                    }
                                    j++
                                }
                            }
                        }

                        i++
                    }
                    // Replaces spineItems even when nothing resolved, so the result may be an
                    // empty array.
                    spineItems = foundItems.toTypedArray()
                }


            } catch (e: XPathExpressionException) {
                e.toString()
                // Only a failure of the spine XPath query makes the method return false.
                return false
            }
        }
        return true
    }


    /**
     * NCX 문서를 파싱하여 목차를 구성하고,
     * navPoint가 없는 경우에는 폴백 로직(<nav epub:type="toc"> 찾기)을 수행합니다.
     *
     * @param ncxName   NCX 파일의 상대 경로
     * @param rootPath  EPUB 루트 경로
     * @param readerEventHandler 파일 읽기 핸들러 (없으면 파일에서 직접 읽음)
     * @return NCX 경로가 비어 있거나 XPath 오류가 나면 false, 그 외에는 true
     */
    fun loadNcx(ncxName: String, rootPath: String, readerEventHandler: ReaderEventHandler?): Boolean {
        // NCX 경로가 비어있으면 EPUB 내부에 toc가 없는 케이스로 판단
        var ncxName = ncxName
        // TextUtils.isEmpty is true for both null and "", so a book with no recorded NCX path
        // returns false right away.
        if (TextUtils.isEmpty(ncxName)) {
            return false
        }


        // 우선 EPUB NCX 규격대로 파싱
        var org: Document? = null


        try {
            // The path is joined from rootPath and ncxName, so ncxName must be relative to the
            // EPUB root.
            org = parseXmlFile(rootPath + "/" + ncxName)
            if (org != null) {
                // Selects every navPoint that has an id, at any nesting depth, in document order.
                val navPoints = xpath.evaluate("//navPoint[@id]", org, XPathConstants.NODESET) as NodeList?
                if (navPoints != null && navPoints.length > 0) {
                    val len = navPoints.length
                    if (tocEntries != null) tocEntries = null
                    // Entries are built one for one with navPoints, so index i links each node to
                    // its entry.
                    val entries = Array(len) { TocEntry() }

                    // 이후 각 navPoint의 깊이 계산 등
                    var i = 0


                    while (i < len) {
                        val point = navPoints.item(i)
                        val parent = point.getParentNode()
                        // The ancestor walk below starts from the parent; points are detached
                        // only after every depth has been computed.
                        parseNavPoint(navPoints.item(i), entries[i], rootPath)

                        // Counts navPoint ancestors, so a top-level point gets 0 and a point
                        // nested inside one other navPoint gets 1.
                        var depthLocal = 0
                        var ancestor: Node? = parent
                        while (ancestor != null) {
                            if (ancestor.getNodeName() == "navPoint") depthLocal++
                            ancestor = ancestor.getParentNode()
                        }
                        entries[i].depth = depthLocal
                        i++
                    }
                    for (k in 0..<len) {
                        val detached = navPoints.item(k)
                        detached.getParentNode()?.removeChild(detached)
                    }

                    tocEntries = entries
                    // The array is sorted after being assigned to tocEntries; it is the same
                    // object, so tocEntries ends up in sorted order.
                    Arrays.sort(entries, DepthComparator(10))
                    return true
                }
            }
        } catch (e: XPathExpressionException) {
            e.toString()
            return false
        }


        // This fallback is reached only when the OPF-style parse produced no navPoint with an id,
        // for example for an EPUB 3 XHTML nav document.
        try {
            if (readerEventHandler != null) {
                readerEventHandler.toString()
            }


            // navPoint가 없는 경우를 위한 best-effort 처리
            // readerEventHandler 유무에 따라 파서 선택 (jsoup) → W3C Document로 변환
            val fromJsoup = if (readerEventHandler == null) {
                // With no handler, the file is parsed from disk as UTF-8.
                Jsoup.parse(File(rootPath + "/" + ncxName), "utf-8")
            } else {
                // With a handler, only names ending in HTML, XHTML or XML are read through
                // readFileText; any other name gives a null document.
                val nameUpper: String = ncxName.uppercase(Locale.getDefault())
                if (nameUpper.endsWith("HTML") || nameUpper.endsWith("XHTML") || nameUpper.endsWith("XML")) {
                    Jsoup.parse(readerEventHandler.readFileText(rootPath + "/" + ncxName), "utf-8")
                } else {
                    null
                }
            }
            // jsoup Document → W3C Document로 변환
            val w3cDocFromNcx = W3CDom().fromJsoup(fromJsoup)

            // Looks up <nav> elements in the XHTML namespace anywhere under the root element.
            val navNodes = w3cDocFromNcx.documentElement
                .getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "nav")

            var tocNav: Element? = null
            var i = 0
            val navCount = navNodes.length
            val navLen = navCount

            while (i < navLen) {
                val nav = navNodes.item(i) as Element
                val epubType = nav.getAttribute("epub:type")

                // Keeps the first nav whose literal "epub:type" attribute equals "toc"; later
                // matches are ignored.
                if (tocNav == null && nav.getAttribute("epub:type") == "toc") {
                    tocNav = nav
                }
                i++
            }


            if (tocNav != null) {
                // epub:type="toc" 의 <nav> 내부에서 <ol> 리스트 처리 → <li>/<a> 추출


                var langNavOl: NodeList? = null
                // Searches all descendants, so the first <ol> in document order is the top-level
                // list. A nav with no <ol> fails the cast below and ends in the catch.
                langNavOl = tocNav.getElementsByTagName("ol")


                // tocNav 하위에 여러 <ol>이 있을 수 있으므로 첫 번째만 사용 (가정)
                val navList = langNavOl.item(0) as Element

                val toc = ArrayList<TocEntry>()


                // A starting depth of -1 makes top-level items depth 0.
                parseNavList(toc, navList.getChildNodes(), -1)


                val tocSize = toc.size
                // An empty result leaves any earlier tocEntries in place.
                if (!toc.isEmpty()) {
                    tocEntries = toc.toTypedArray<TocEntry>()
                }
            }
        } catch (e: Exception) {
            // 폴백 실패해도 상위 로직에 영향 없도록 best-effort
            e.toString()
        }


        // NCX를 못 찾았거나 표준 구조가 아닌 경우도 true 반환
        return true
    }

    /**
     * EPUB의 주요 메타데이터(파일 경로, OPF/커버 경로 등)를 읽고, 커버 이미지를 설정합니다.
     *
     * @param dcb     책 메타 레코드
     * @param doc     파싱된 OPF Document
     * @param name    EPUB 루트 경로(=bookLocalPath 후보)
     * @param hndlr   스트림/파일 읽기를 위한 핸들러
     * @return        XPath 오류가 없으면 true
     */
    fun readMedia(
        dcb: BookInfoBundle,
        doc: Document?,
        name: String,
        hndlr: ReaderEventHandler?
    ): Boolean {
        val XPQ = XPathConstants.NODE
        var coverEmpty = false
        var nav: Node? = null

        // (1) 메타데이터 블록 파싱
        try {
            // Reads the OPF <metadata> block; when it is missing, both the handlers and the title
            // default are skipped.
            val metaNode = xpath.evaluate("/package/metadata", doc, XPQ) as Node?
            if (metaNode != null) {
                val len = metaNode.childNodes.length
                val nodes = metaNode.childNodes
                var i = 0
                while (i < len) {
                    val el = nodes.item(i)
                    // Node type 1 is ELEMENT_NODE, so text and comment nodes are skipped.
                    if (el.nodeType.toInt() == 1) {
                        // The tag is lowercased before lookup, so "DC:Title" matches the
                        // "dc:title" key registered in init; tags with no handler are ignored.
                        val tag = el.nodeName.lowercase(Locale.getDefault())
                        val txt = el.textContent
                        val listener = handlers.get(tag)
                        if (handlers.containsKey(tag)) {
                            listener!!.applyTo(dcb, el)
                        }
                    }
                    i++
                }
                // 비어있으면 경로에서 파일명 title 지정
                val pr = dcb.title
                val br = dcb.bookInfoRecord
                // When no title was set, the file name from savePath is used:
                // "/sdcard/books/novel.epub" gives "novel.epub", and a path with no slash gives
                // pos 0, which keeps the whole path.
                if (pr.isEmpty()) {
                    val pos = br.savePath.lastIndexOf('/') + 1
                    val newTitle = br.savePath.substring(pos)
                    dcb.purchaseRecord.setTitle(newTitle)
                }
            }
        } catch (e: XPathExpressionException) {
            return false
        }

        // (2) NCX/nav 파일 경로 추출
        try {
            // Prefers any manifest item whose href contains ".ncx". Otherwise it tries the union
            // of well-known ids and properties='nav'. A NODE result returns the first match in
            // document order of the union, not the first alternative listed.
            val XPNCX =
                "/package/manifest/item[contains(@href,'.ncx')]/@href"
            val XPNCX1 = "/package/manifest/item[@id='toc']/@href" +
                    " | /package/manifest/item[@id='ncx']/@href" +
                    " | /package/manifest/item[@id='tocncx']/@href" +
                    " | /package/manifest/item[@id='nav']/@href" +
                    " |  /package/manifest/item[@id='navid']/@href" +
                    " | /package/manifest/item[@id='ncxtoc']/@href" +
                    " | /package/manifest/item[@properties='nav']/@href "
            nav = xpath.evaluate(XPNCX, doc, XPQ) as Node?
            if (nav == null) {
                nav = xpath.evaluate(XPNCX1, doc, XPQ) as Node?
            }
            if (nav != null) {
                // Only "%40" is decoded to "@"; every other escape stays in the stored path.
                val ncxPath = nav.textContent.replace("%40", "@")
                dcb.bookInfoRecord.ncxPath = ncxPath
            }
            // The cover search in step 3 runs only if the bundle had no cover before this call.
            coverEmpty = TextUtils.isEmpty(dcb.cover)
        } catch (e: XPathExpressionException) {
            return false
        }

        // (3) 커버 이미지 탐색
        val br = dcb.bookInfoRecord
        try {
            if (coverEmpty) {
                // 3-1) <meta name="cover" content="idXXX">
                val coverId = if (doc != null) findItemAttribute(doc, "meta", "name", "cover", "content") else null
                // When no cover meta is found, coverId is null and the query becomes
                // item[@id='null'], which matches only an item with that literal id.
                val XPCOV =
                    "/package/manifest/item[@id='" + coverId + "']/@href"
                nav = xpath.evaluate(XPCOV, doc, XPQ) as Node?
                var isCoverFound = false
                if (nav != null) {
                    // setCoverIfFound passes a null handler, so HTML candidates are read straight
                    // from disk.
                    isCoverFound = setCoverIfFound(dcb, name, nav.textContent)
                }
                // 3-2) id에 'cover'가 포함된 항목
                if (!isCoverFound) {
                    // Matches ids containing "cover" or "Cover", taking the first in document
                    // order.
                    val XPCOV1 = "/package/manifest/item[contains(@id,'cover')]/@href" +
                            " | /package/manifest/item[contains(@id,'Cover')]/@href"
                    nav = xpath.evaluate(XPCOV1, doc, XPQ) as Node?
                    if (nav != null) {
                        isCoverFound = setCoverIfFound(dcb, name, nav.textContent)
                    }
                }
                // 3-3) 기타 후보 (titlepage 등)
                if (!isCoverFound) {
                    val XPCOV2 = "/package/manifest/item[contains(@href,'titlepage')]/@href" +
                            " | /package/guide/reference[contains(@type,'titlepage')]/@href" +
                            " | /package/guide/reference[contains(@type,'cover')]/@href"
                    nav = xpath.evaluate(XPCOV2, doc, XPQ) as Node?
                    if (nav != null) {
                        isCoverFound = setCoverIfFound(dcb, name, nav.textContent)
                    }
                }
                // 3-4) Spine → Manifest href 역추적
                if (!isCoverFound && loadManifest(name, doc)) {
                    // Tries every spine href in order. An HTML page without an img still succeeds
                    // if any image file exists under the root, because resolveImagePath falls back
                    // to findImageFile there.
                    spineItems?.let {
                        for (s in it) {
                            if (setCoverIfFound(dcb, name, s.href)) {
                                isCoverFound = true
                                break
                            }
                        }
                    }
                }
                // 3-5) NCX 엔트리 순회
                if (!isCoverFound && loadNcx(br.ncxPath, name, hndlr)) {
                    // Tries each TOC src in turn and stops at the first one that sets a cover.
                    tocEntries?.let { arr ->
                        for (te in arr) {
                            if (setCoverIfFound(dcb, name, te.src)) {
                                // break out of loop
                                break
                            }
                        }
                    }
                }
            }
            // (4) 그 외 보강 탐색
            val ncxPath = br.ncxPath
            // Loads the TOC even when no cover search ran, so tocEntries is filled whenever an NCX
            // or nav document can be parsed.
            if (tocEntries == null) {
                loadNcx(ncxPath, name, hndlr)
            }

            // (5) guide의 cover 참조와 일치하는 spine 항목 표시
            if (loadManifest(name, doc)) {
                var coverRef: Node? = null
                try {
                    val XP = "/package/guide/reference[contains(@type,'cover')]/@href"
                    coverRef = xpath.evaluate(XP, doc, XPQ) as Node?
                } catch (e: Exception) {
                    e.toString()
                    coverRef = null
                }
                try {
                    if (coverRef != null) {
                        val coverPath = coverRef.getTextContent()
                        // Marks the first spine item whose href equals the guide's cover href
                        // exactly; at most one item is flagged.
                        for (i in spineItems!!.indices) {
                            val sp = spineItems!![i].href

                            if (sp == coverPath) {
                                spineItems!![i].isCover = true
                                break
                            }
                        }
                    }
                } catch (e: XPathExpressionException) {
                    return false
                }
            }
        } catch (e: XPathExpressionException) {
            return false
        }

        return true
    }

    /**
     * Returns the src of the first <img> on an HTML page, rewritten relative to root. A missing
     * file returns "", an empty body also returns "", and a page with no img returns null.
     */
    fun findCoverInHtml(root: String?, htmlPath: String?, hndlr: ReaderEventHandler?): String? {
        //메타 정보가 없는 경우 첫페이지 이미지를 커버로 사용
        var body: String? = ""
        val buf = StringBuilder(10240)
        var line: String? = ""
        var imgFile: String = ""
        var imgPath: String? = ""
        // Without a handler, the file is read line by line and the lines are joined with no
        // newline between them.
        if (hndlr == null) {
            try {
                val f = File(htmlPath)
                val `in` = FileInputStream(f)
                val bin = BufferedInputStream(`in`)
                val reader = BufferedReader(InputStreamReader(bin))

                try {
                    while ((reader.readLine().also { line = it }) != null) {
                        buf.append(line)
                    }
                    reader.close()
                } catch (e: IOException) {
                    e.toString()
                }
                body = buf.toString()
            } catch (e: FileNotFoundException) {
                e.toString()
                return ""
            }
        } else {
            // With a handler, the page text comes from readFileText.
            body = hndlr.readFileText(htmlPath)
        }

        if (body!!.isNotEmpty()) {
            var index = 0
            var base = root

            // create the node cleaner object - you have to specify a html source
            val cleaner = r3.i()
            // The property and state objects are built field by field before being assigned to the
            // cleaner. props.b holds the list ["script", "style"].
            val props = c8.d_2()
            val holder = ReaderStateHolder(10, false)
            holder.valueMap = HashMap()
            val transforms = s_2()
            transforms.b = LinkedHashMap()
            transforms.c = ArrayList()
            transforms.a = true
            holder.transformSet = transforms
            props.l = holder
            props.n = HashSet()
            props.o = HashSet()
            props.b = "script,style".lowercase().split(",".toRegex())
            //cleaner defaults
            props.c = OptionalOutput.alwaysOutput
            props.d = true
            props.f = true
            props.g = true
            props.j = true
            props.k = "="
            props.n.clear()
            props.n.add(d8.b_2.a)
            props.o.clear()
            props.e = "self"
            holder.valueMap.clear()
            props.n.clear()
            props.n.add(d8.b_2.a)
            props.a = c8.i.b
            props.m = ArrayList()
            props.h = true
            props.i = 1000
            cleaner.v0 = props
            if (props.a == null) {
                props.a = c8.i.b
            }

            // An IOException from the cleaner is rethrown as HtmlCleanerException.
            // resolveImagePath catches it and falls back to findImageFile.
            val node: p_2 = try {
                cleaner.K(StringReader(body), c8.c_2())
            } catch (e: IOException) {
                throw HtmlCleanerException(e)
            }
            val query = d8.c_2()
            query.a = "img"
            val stop = node.f(query)
            val nodes = stop.toArray(arrayOfNulls<p_2>(stop.size))
            // No img element found returns null.
            if (nodes.isEmpty()) {
                return null
            }
            var file = ""
            // base becomes root plus the directory part of htmlPath. With root "/b" and htmlPath
            // "/b/OEBPS/Text/c.xhtml", base is "/b/b/OEBPS/Text".
            index = htmlPath!!.lastIndexOf("/")
            if (index >= 0) {
                base = StringBuilderAppendHelper.startBuilder(base!!).append(htmlPath.substring(0, index))
                    .toString()
            }
            imgFile = nodes[0]!!.g("src") ?: ""
            if (!imgFile.isEmpty()) {
                var go = true
                do {
                    go = false
                    // Strips leading "../", "./" and "/" repeatedly, and only while the src is
                    // longer than 5 characters. Each "../" removes the last segment of base.
                    // Continuing the example, "../Images/c.jpg" turns base into "/b/b/OEBPS" and
                    // imgFile into "Images/c.jpg".
                    if (5 < imgFile.length) {
                        val tmp3 = imgFile.substring(0, 3)
                        val tmp2 = imgFile.substring(0, 2)
                        val tmp1 = imgFile.substring(0, 1)
                        if (tmp3 == "../") {
                            index = base!!.lastIndexOf("/")
                            if (index >= 0) base =
                                base.substring(0, index)
                            imgFile = imgFile.substring(3, imgFile.length)
                            go = true
                            continue
                        }
                        if (tmp2 == "./") {
                            imgFile = imgFile.substring(2, imgFile.length)
                            go = true
                            continue
                        }
                        if (tmp1 == "/") {
                            imgFile = imgFile.substring(1, imgFile.length)
                            go = true
                        }
                    }
                } while (go)
                // For non-file URLs, the part of base beyond root's length is prefixed. In the
                // example, "/b/b/OEBPS" minus "/b" gives "/b/OEBPS", so the result is
                // "/b/OEBPS/Images/c.jpg".
                if (imgFile.indexOf("file://") == -1) {
                    if (root!!.length < base!!.length) {
                        file = base.substring(root.length, base.length)
                    }
                    // When base is no longer than root, file stays empty and the stripped src is
                    // returned alone.
                    if (!file.isEmpty()) {
                        imgPath = Util.concat3(file, "/", imgFile)
                    } else {
                        imgPath = imgFile
                    }
                } else imgPath = imgFile.replace("file://" + root, "")
            }
        }
        // Clears the read buffer before returning; imgPath has already been built from it.
        buf.delete(0, buf.length)
        return imgPath
    }

    /**
     * EPUB 파일에서 커버 이미지 경로를 찾습니다.
     *
     * @param dcb    메타 레코드
     * @param hndlr  파일 읽기 핸들러
     * @return       표지 이미지 경로(모든 전략 실패 시 null)
     */
    fun findCover(dcb: BookInfoBundle, hndlr: ReaderEventHandler?): String? {
        // Each strategy below returns as soon as resolveImagePath gives a non-empty path, so their
        // order sets the priority.
        var result: String? = null


        // (A) OPF/EPUB 경로 확보
        if (bookInfo == null) {
            // Computed only when no cached value exists, so a ContainerInfo from an earlier call
            // on this instance is reused.
            bookInfo =
                com.bumptech.glide.d_2
                    .z(dcb.bookInfoRecord.savePath)
        }
        val info = bookInfo
        // Falls back to the paths stored in the record when the container info is missing or a
        // field is empty.
        var opfPath: String = if (info != null) info.opfPath else ""
        var epubPath: String = if (info != null) info.rootPath else ""
        if (opfPath.isEmpty()) opfPath = dcb.bookInfoRecord.opfPath
        if (epubPath.isEmpty()) epubPath = dcb.bookInfoRecord.epubPath


        // (B) OPF 파싱
        val doc = parseXmlFile(opfPath)

        if (doc != null) {
            doc.toString()


            // 1) <meta name="cover" content="ID"> → item[@id=ID]/@href
            var coverId = findItemAttribute(doc, "meta", "name", "cover", "content")
            // A non-empty id is looked up among item elements, and the matching href is resolved
            // against epubPath.
            if (!TextUtils.isEmpty(coverId)) {
                val href = findItemAttribute(doc, "item", "id", coverId!!, "href")
                if (!TextUtils.isEmpty(href)) {
                    result = resolveImagePath(epubPath, href!!, hndlr)
                    if (!TextUtils.isEmpty(result)) return result
                }
            }

            // 1-1) manifest 전체 순회하며 id가 'cover'인 항목 찾기
            var itemList = doc.getElementsByTagNameNS("http://www.idpf.org/2007/opf", "item")
            // Retries without a namespace when the namespaced lookup gives null.
            if (itemList == null) {
                itemList = doc.getElementsByTagName("item")
            }
            val itemCount = itemList.length
            var itemCount1 = itemCount


            coverId = null
            for (i in 0..<itemCount1) {
                val item = itemList.item(i) as Element
                val idAttr = item.getAttribute("id")
                // Case-insensitive comparison, with equals and ignoreCase true, after the same
                // l_2.D0(5, …) call on both sides; a null id is compared as "".
                if (l_2.D0(5, "cover")
                        .equals(if (idAttr != null) l_2.D0(5, idAttr) else "", true)
                ) {
                    if (!isBlank(item.getAttribute("href"))) {
                        coverId = item.getAttribute("href")
                        break
                    }
                }
            }
            // Here coverId holds the matched item's href, not an id.
            if (!TextUtils.isEmpty(coverId)) {
                result = resolveImagePath(epubPath, coverId!!, hndlr)
                if (!TextUtils.isEmpty(result)) return result
            }

            // 2) guide/reference[@type='cover']/@href
            var refHref = findItemAttribute(doc, "reference", "type", "cover", "href")
            // Uses the guide reference whose type attribute is looked up as "cover".
            if (!TextUtils.isEmpty(refHref)) {
                result = resolveImagePath(epubPath, refHref!!, hndlr)
                if (!TextUtils.isEmpty(result)) return result
            }

            // 3) manifest 내 id/href에 'cover' 포함
            val XPQ = XPathConstants.NODE
            val XP1 = "/package/manifest/item[contains(@id,'cover')]/@href" +
                    " | /package/manifest/item[contains(@id,'Cover')]/@href" +
                    "| /package/manifest/item[contains(@href,'cover')]/@href"

            // The first node in document order among ids containing cover or Cover and hrefs
            // containing cover.
            var nav = xpath.evaluate(XP1, doc, XPQ) as Node?
            if (nav != null) {
                result = resolveImagePath(epubPath, nav.textContent, hndlr)
                if (!TextUtils.isEmpty(result)) return result
            }

            // 4) 'title' 키워드 후보
            val XP2 = "/package/manifest/item[contains(@href,'title')]/@href" +
                            " | /package/guide/reference[contains(@type,'title')]/@href"

            nav = xpath.evaluate(XP2, doc, XPQ) as Node?
            if (nav != null) {
                result = resolveImagePath(epubPath, nav.textContent, hndlr)
                if (!TextUtils.isEmpty(result)) return result
            }

            // 5) Spine → Manifest 역참조 (첫 항목 사용)
            if (loadManifest(epubPath, doc) && spineItems != null && spineItems!!.isNotEmpty()) {
                // Uses only the first spine item; loadManifest has just overwritten spineItems.
                result =
                    resolveImagePath(epubPath, spineItems!![0].href, hndlr)
                if (!TextUtils.isEmpty(result)) return result
            }

            // 6) EPUB NCX → 첫 navPoint
            if (loadNcx(dcb.bookInfoRecord.ncxPath, epubPath, hndlr)) {
                // Uses only the first TOC entry in the order loadNcx stored it, which is sorted on
                // the navPoint path.
                if (tocEntries != null && tocEntries!!.isNotEmpty()) {
                    result =
                        resolveImagePath(epubPath, tocEntries!![0].src, hndlr)
                    if (!TextUtils.isEmpty(result)) return result
                }
            }
        }


        // Reached when the OPF cannot be parsed or every strategy comes up empty.
        return null
    }


    /**
     * Chooses a path by the uppercased suffix of rel. Image suffixes are joined to base. HTML,
     * XHTML and XML pages are scanned with findCoverInHtml. Any other suffix returns null.
     */
    fun resolveImagePath(base: String?, rel: String, hndlr: ReaderEventHandler?): String? {
        // 이미지 확장자라면 바로 경로 연결
        if (rel.uppercase(Locale.getDefault()).endsWith("GIF") ||
            rel.uppercase(Locale.getDefault()).endsWith("JPG") ||
            rel.uppercase(Locale.getDefault()).endsWith("JPEG") ||
            rel.uppercase(Locale.getDefault()).endsWith("BMP") ||
            rel.uppercase(Locale.getDefault()).endsWith("PNG")
        ) {
            // The joined result is base + "/" + rel, for example "/b" and "OEBPS/c.jpg" give
            // "/b/OEBPS/c.jpg".
            val p = Util.concat3(base, "/", rel)
            if (!TextUtils.isEmpty(p)) return p

            // HTML/XHTML 문서라면 내부 스캔
        } else
            if (rel.uppercase(Locale.getDefault()).endsWith("HTML") ||
                rel.uppercase(Locale.getDefault()).endsWith("XHTML") ||
                rel.uppercase(Locale.getDefault()).endsWith("XML")
            ) {
                // The page path passed to findCoverInHtml is already joined to base, which is why
                // its base calculation strips root again.
                val fullHtml = Util.concat3(base, "/", rel)

                try {
                    val htmlPath = findCoverInHtml(base, fullHtml, hndlr)
                    if (!TextUtils.isEmpty(htmlPath)) return htmlPath
                    // 최후: 루트 디렉터리 내 첫 이미지 파일 탐색
                    val imgFallback = findImageFile(base!!)
                    // Last resort: the first image anywhere under base. The result is relative to
                    // base, unlike the joined path of the image branch.
                    if (!TextUtils.isEmpty(imgFallback)) return imgFallback
                } catch (e: Exception) {
                    // Any failure while scanning the page takes the same directory fallback.
                    val imgFallback = findImageFile(base!!)
                    if (!TextUtils.isEmpty(imgFallback)) return imgFallback
                }

            }
        // Also reached when an image path joins to an empty string or no HTML strategy finds
        // anything.
        return null
    }


    /**
     * Resolves rel with no handler and stores the cover on purchaseRecord only when the result is
     * non-empty; the return value tells the caller whether to stop searching.
     */
    fun setCoverIfFound(dcb: BookInfoBundle, base: String, rel: String): Boolean {
        val cover = resolveImagePath(base, rel, null)
        if (!TextUtils.isEmpty(cover)) {
            dcb.purchaseRecord.setCover(cover!!)
            return true
        }
        return false
    }


    /**
     * For PDFs, only the OPF path is stored and the method returns true without reading metadata.
     * For other types, the OPF is parsed, both paths are stored, and readMedia's result is
     * returned. It returns false when the container info is null, the OPF path is empty, or
     * parsing gives no document.
     */
    fun parseEpubFile(dcb: BookInfoBundle, hndlr: ReaderEventHandler?): Boolean {
        val filePath = dcb.bookInfoRecord.savePath

        val info = com.bumptech.glide.d_2
            .z(filePath)
        this.bookInfo = info

        if (info != null) {
            // An exact, case-sensitive comparison with "application/pdf".
            if (info.mediaType.equals("application/pdf")) {
                if (!info.opfPath.isEmpty()) {
                    dcb.bookInfoRecord.setOpfPath(info.opfPath)
                    return true
                }
            } else if (!info.opfPath.isEmpty()) {
                val doc = parseXmlFile(info.opfPath)

                if (doc != null) {
                    dcb.bookInfoRecord.setEpubPath(info.rootPath)
                    dcb.bookInfoRecord.setOpfPath(info.opfPath)
                    return readMedia(dcb, doc, info.rootPath, hndlr)
                }
            }
        }
        // Also reached for a PDF whose opfPath is empty.
        return false
    }

    /**
     * Follows the same steps as parseEpubFile: it resolves the container info from savePath,
     * caches it in bookInfo and delegates non-PDF books to readMedia.
     */
    fun parseEpubArchive(dcb: BookInfoBundle, hndlr: ReaderEventHandler?): Boolean {
        val info = com.bumptech.glide.d_2
            .z(dcb.bookInfoRecord.savePath)
        this.bookInfo = info

        if (info != null) {
            if (info.mediaType.equals("application/pdf")) {
                if (!info.opfPath.isEmpty()) {
                    dcb.bookInfoRecord.setOpfPath(info.opfPath)
                    return true
                }
            } else if (!info.opfPath.isEmpty()) {
                val doc = parseXmlFile(info.opfPath)

                if (doc != null) {
                    dcb.bookInfoRecord.setEpubPath(info.rootPath)
                    dcb.bookInfoRecord.setOpfPath(info.opfPath)
                    return readMedia(dcb, doc, info.rootPath, hndlr)
                }
            }
        }
        return false
    }

    /**
     * The handler keys are lowercase, to match the lowercasing readMedia applies before each
     * lookup.
     */
    init {
        // 메타데이터 태그 → 처리 함수 매핑
        handlers.put("dc:title", ConfirmListener(0))
        handlers.put("dc:identifier", ConfirmListener(1))
        handlers.put("dc:creator", ConfirmListener(2))
        handlers.put("dc:date", ConfirmListener(3))
        handlers.put("dc:rights", ConfirmListener(4))
        handlers.put("dc:source", ConfirmListener(5))
        handlers.put("dc:publisher", ConfirmListener(6))

        // Only the keys matter; every value stored is null.
        for (tag in blockTags) {
            blockTagMap.put(tag, null)
        }


        for (tag in inlineTags) {
            inlineTagMap.put(tag, null)
        }
    }
}
