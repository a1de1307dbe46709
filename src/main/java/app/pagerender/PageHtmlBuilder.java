/*
 * Turns a book page's raw XHTML into the pieces a reader web view needs and gathers them in a
 * PageDocument: a rewritten head, page-setup scripts, an injected style sheet built from the
 * user's layout settings, and a rewritten body. buildPageDocument is the entry point. It runs
 * rewriteCssForPage on the inline style block, on each linked style sheet (found through
 * loadLinkedCss and resolveCssPath) and on the body markup, and uses neutralizeDeclarations to
 * disable sizes the user's settings replace. Linked style sheets are rewritten and saved back to
 * their own files, but only when isInsideFolder places them under the book root. Most CSS edits
 * disable a property by altering its name so the browser ignores it, which keeps lengths and
 * offsets easy to track. Every size conversion divides by pixelScale, which buildPageDocument may
 * update at its start.
 */
package app.pagerender;

import app.background.AppPrefs;
import app.background.CommonUtils;
import app.book.query.BookInfoBundle;
import compat.Util;
import app.background.AppConstants;
import app.dispatch.ReaderEventHandler;
import files.TextFileReader;
import fontpicker.ConnectivityHelper;
import page.PageConfig;
import page.PageData;
import render.PageDocument;
import strings.BuilderAppendHelper;
import app.ui.Holder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.collection.k_2;
import androidx.room.H_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.belrolor.ebook.data.EbookConfig;
import kr.co.belrolor.epubreader.definition.FontStyle;
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class PageHtmlBuilder {

    /**
     * Set on every buildPageDocument call from whether the layout background is "default"; being
     * static, it is shared by all instances and holds the result of the most recent build.
     */
    public static boolean isDefaultBackground;
    /**
     * Used as the Context for the shared preferences and the FontStyle colour lookup in
     * buildPageDocument.
     */
    public ReadONBookRenderActivity activity;
    /**
     * Device pixels per CSS pixel: layout sizes are divided by it before they go into scripts and
     * styles, so a page width of 1080 at a scale of 2.625 becomes 411. buildPageDocument replaces
     * it with the page zoom when the two differ by more than 0.1.
     */
    public float pixelScale;
    /**
     * Written into the page script as IsUpOSVersion; a value of -1 is turned into 0 before use.
     */
    public int upOsVersion;
    /**
     * Optional cache of linked style sheet text; when null, loadLinkedCss reads the text directly
     * from disk.
     */
    public Holder cssCache;
    /**
     * Must be non-null whenever rewriteCssForPage runs, because its purchase record decides
     * whether !important flags are stripped.
     */
    public BookInfoBundle resourceLoader;

    /**
     * 지정한 속성(예: "line-height", "font-size") 선언 가운데 주어진 단위를 쓰는 선언을 찾아
     * 속성 이름의 앞 두 글자를 "xx"로 바꿔 무효화한다.
     */
    public static void neutralizeDeclarations(String css, String propertyName,
                                              String unit, StringBuilder out) {
        // The caller must pass out holding the same text as css. The replacement "xx" +
        // entry.substring(2) is exactly as long as entry, so offsets found in css stay valid in
        // out after every edit. For "p{line-height:20px;}" with unit "px", entry is
        // "line-height:20px" and out becomes "p{xxne-height:20px;}".
        int start = css.indexOf(propertyName);
        while (start != -1) {
            int endSemiColon = css.indexOf(";", start);
            int endCssStyle = css.indexOf("}", start);

            // A missing terminator is pushed to a large sentinel so that Math.min picks whichever
            // of ";" or "}" actually exists.
            if (endSemiColon == -1) endSemiColon = 999999;
            if (endCssStyle == -1) endCssStyle = 999999;

            int end = Math.min(endSemiColon, endCssStyle);
            // With neither terminator after the name, the declaration has no end and scanning
            // stops.
            if (end == -1 || end == 999999) break;

            String entry = css.substring(start, end);
            // Both the unit and its upper-case form count, so "20PX" matches "px".
            if (entry.contains(unit) || entry.contains(unit.toUpperCase())) {
                out.replace(start, end, "xx" + entry.substring(2));
            }

            start = css.indexOf(propertyName, end + 1);
        }
    }

    /**
     * Maps a style sheet reference onto a file path by trying three candidates in turn. The first
     * is the reference joined to basePath, the second is the reference with its parent steps
     * collapsed, and the last is any .css file in basePath or one of its direct subfolders. The
     * first candidate that exists is returned. If none exists, the collapsed candidate is returned
     * even though no file is there.
     */
    public static String resolveCssPath(String basePath, String cssFileName) {
        String endPath;

        // For a reference with "../", every "../" marker is removed from the name and the
        // remainder is joined to a folder reached by climbing from basePath.
        if (cssFileName.contains("../")) {
            String newName = cssFileName;

            int backCount = 0;
            do {
                backCount++;
                newName = newName.replace("../", "");
            } while (newName.contains("../"));

            String parentPath = basePath;
            // Each step drops the last path segment. A trailing slash is removed first, so
            // "/book/OEBPS/Text/" climbs to "/book/OEBPS" rather than to "/book/OEBPS/Text".
            for (int i = 0; i < backCount; i++) {
                int lastSlash = parentPath.lastIndexOf("/");
                // A path whose only slash is at the start, or that has no slash, is left
                // unchanged, so climbing never goes above the root.
                if (lastSlash > 0) {
                    // 끝의 "/"는 먼저 떼어 내고 한 단계 위로 올라간다
                    if (parentPath.length() != 0 && lastSlash == parentPath.length() - 1) {
                        parentPath = Util.substringTrimmed(1, 0, parentPath);
                        lastSlash = parentPath.lastIndexOf("/");
                    }
                    parentPath = parentPath.substring(0, lastSlash);
                }
            }

            endPath = Util.concat3(parentPath, "/", newName);
        } else if (cssFileName.contains("./")) {
            cssFileName.replace("./", "");
            // A reference with "./" but no "../" gives an empty first candidate, which never
            // exists, so the collapsing steps below decide the result.
            endPath = "";
        } else {
            // A plain reference is joined to basePath; a reference starting with a slash first
            // goes through Util.substringTrimmed.
            endPath = Util.concatStrings(basePath,
                    cssFileName.indexOf("/") == 0 ? Util.substringTrimmed(1, 1, cssFileName) : cssFileName);
        }

        // The first candidate wins whenever that file exists.
        if (new File(endPath).exists()) {
            return endPath;
        }

        // Collapses parent steps. Each pass drops every ".." segment together with the segment
        // just before it, and once no ".." remains the "./" markers are removed. For
        // "a/../Styles/x.css" the split gives a, .., Styles, x.css; "a" and ".." are skipped,
        // which leaves "Styles/x.css".
        String newCss = cssFileName;
        while (true) {
            if (newCss.contains("../")) {
                String[] split = newCss.split("/");
                StringBuilder sb = new StringBuilder();

                for (int i = 0; i < split.length; ++i) {
                    if (i + 1 < split.length) {
                        if (!split[i].equals("..") && !split[i + 1].equals("..")) {
                            sb.append(split[i]).append('/');
                        }
                    } else {
                        // The last segment is the file name and is always kept.
                        sb.append(split[i]);
                    }
                }

                newCss = sb.toString();
                continue;
            }
            if (!newCss.contains("./")) {
                break;
            }
            newCss = newCss.replace("./", "");
        }

        cssFileName = newCss;
        String cssPath = Util.concatStrings(basePath,
                cssFileName.indexOf("/") == 0 ? Util.substringTrimmed(1, 1, cssFileName) : cssFileName);

        // File.list gives no guaranteed order, so when several style sheets exist, which one is
        // returned depends on the listing order. Subfolders are searched only when basePath itself
        // holds no .css entry.
        if (!new File(cssPath).exists()) {
            // 경로로 찾지 못하면 기준 폴더와 그 하위 폴더에서 첫 css 파일을 찾는다
            File tempFile = new File(basePath);

            // When basePath is not a folder, the loop condition fails at once, because cssPath is
            // already known not to exist, and that missing cssPath is returned.
            do {
                if (tempFile.isDirectory()) {
                    String[] fileList = tempFile.list();
                    ArrayList<String> directorysList = new ArrayList<>();

                    for (String fileName : fileList) {
                        // The test is a substring match, so a name such as "a.css.bak" also
                        // qualifies.
                        if (fileName.contains(".css")) {
                            return tempFile.getAbsolutePath() + "/" + fileName;
                        }

                        if (new File(tempFile.getAbsolutePath() + "/" + fileName).isDirectory()) {
                            directorysList.add(fileName);
                        }
                    }

                    if (directorysList.size() > 0) {
                        for (String dirName : directorysList) {
                            String[] subFileList = new File(tempFile.getAbsolutePath() + "/" + dirName).list();
                            // A subfolder that cannot be listed gives null and is skipped.
                            if (subFileList == null) {
                                continue;
                            }
                            for (String fileName : subFileList) {
                                if (fileName.contains(".css")) {
                                    return tempFile.getAbsolutePath() + "/" + dirName + "/" + fileName;
                                }
                            }
                        }
                    }
                    return cssPath;
                }
            } while (new File(cssPath).exists());
        }

        return cssPath;
    }

    /**
     * Returns the page-adjusted text of a linked style sheet. It returns null when href is null,
     * when href does not end in ".css" in any letter case, or when no text can be read. The text
     * comes from the memory cache, then from the resolved file, and finally from baseDir + href
     * read directly; rewriteCssForPage then adapts it as head CSS.
     */
    public final String loadLinkedCss(String href, String baseDir, PageConfig config, boolean isVertical) {
        if (href != null && href.toLowerCase().endsWith(".css")) {
            String cssContent;
            int marker;
            if (this.cssCache != null) {
                // The resolved path serves as both the cache key and the file to read, so a sheet
                // linked from pages in different folders shares one entry.
                String location = resolveCssPath(baseDir, href);
                Holder cacheHelper = this.cssCache;
                com.google.firebase.crashlytics.internal.common.a_2 loader =
                        (com.google.firebase.crashlytics.internal.common.a_2) cacheHelper.getTarget();
                HashMap memCache = (HashMap) loader.g;
                boolean hit;
                // An absent or empty map counts as a miss.
                if (memCache != null && !memCache.isEmpty()) {
                    cssContent = (String) memCache.get(location);
                    hit = cssContent != null;
                } else {
                    cssContent = null;
                    hit = false;
                }
                // Disk reading happens here only when loader.h is set; otherwise a miss falls
                // through to the direct read below.
                if (!hit && (ReaderEventHandler) loader.h != null) {
                    if (new File(location).exists()) {
                        marker = AppConstants.marker;
                        File file1 = new File(CommonUtils.toFilePath(location.replace("file://", "")));

                        StringBuffer buffer = new StringBuffer(4096);
                        if (file1.exists() && file1.canRead()) {
                            // readLine drops line breaks, so the lines are joined without them,
                            // and the later patterns that accept a newline or ";" will only ever
                            // meet the ";".
                            try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file1))) {
                                String line;
                                while ((line = bufferedReader.readLine()) != null) {
                                    buffer.append(line);
                                }
                            } catch (IOException e) {
                                // 읽기 실패는 무시한다
                            }
                        }

                        // An empty file is treated like a missing one.
                        if (buffer.length() >= 1) {
                            cssContent = buffer.toString();
                        } else {
                            cssContent = null;
                        }
                    } else {
                        marker = AppConstants.marker;
                        cssContent = null;
                    }
                    // Only non-empty text is stored, and only while cacheHelper reports
                    // isInProgress.
                    if (cssContent != null && cssContent.length() > 0 && cacheHelper.isInProgress()) {
                        memCache.put(location, cssContent);
                    }
                }
            } else {
                cssContent = null;
            }

            // Reached on a cache miss, on a missing file, or when there is no cache. This read
            // uses baseDir + href without resolving it, and any exception yields null.
            if (cssContent == null) {
                try {
                    cssContent = TextFileReader.readText(baseDir + href);
                    if (cssContent == null) return null;
                } catch (Exception e) {
                    return null;
                }
            }

            // isBodyCss is false here, so a closing style tag is removed and vh values are
            // converted.
            return this.rewriteCssForPage(config, cssContent, isVertical, false);
        }

        return null;
    }


    /**
     * Returns null when the page has no "</head>" in lower or upper case. Otherwise the
     * PageDocument carries documentHtml (the rewritten head with a base tag), headerScript and
     * pageScript (page geometry and state as script variables), and styleHtml (more variables, the
     * script includes, the override style sheet and the closing head tag). It also carries
     * bodyHtml, which is left unset when no body tags are found. Linked style sheets are rewritten
     * on disk as a side effect.
     */
    public final PageDocument buildPageDocument(String pageHtml, String rootPath, PageData pageData, String lastScrollXPath) {
        int marker;
        float pageZoom = pageData.zoom;
        // A zoom of zero or less is ignored, and a zoom within 0.1 of the current scale keeps that
        // scale. With a scale of 2.0, a zoom of 2.05 keeps 2.0 while a zoom of 2.5 replaces it.
        if (pageZoom > 0 && Math.abs(pageZoom - this.pixelScale) > 0.1f) {
            float newScale = pageData.zoom;
            marker = AppConstants.marker;
            this.pixelScale = newScale;
        }

        PageConfig layout = pageData.config;
        PageDocument output = new PageDocument(0);
        String epubRootUri = EbookConfig.rootPath;
        int headStart = pageHtml.indexOf("</head>");
        if (headStart == -1) {
            headStart = pageHtml.indexOf("</HEAD>");
        }

        if (headStart == -1) {
            marker = AppConstants.marker;
            return null;
        }

        // head stops before "</head>"; the closing tag is supplied at the end of styleHtml.
        String head = pageHtml.substring(0, headStart);
        boolean isVerticalScript = pageData.vertical;
        if (this.upOsVersion == -1) {
            this.upOsVersion = 0;
        }

        // The lower-case tag is tried first, then the upper-case one; a mixed-case tag is not
        // found.
        int styleStart = head.indexOf("<style");
        if (styleStart == -1) {
            styleStart = head.indexOf("<style".toUpperCase());
        }

        int styleEnd = -1;
        if (styleStart != -1) {
            // Using the last closing tag makes the block span every style element in the head, and
            // that final "</style>" lies outside the block, so it stays in place.
            styleEnd = head.lastIndexOf("</style>");
            if (styleEnd == -1) {
                styleEnd = head.lastIndexOf("</style>".toUpperCase());
            }
        }

        String styleBlock = null;
        // Offsets into head are valid in headBuilder, which starts as a copy of head.
        if (styleStart != -1 && styleEnd != -1) {
            styleBlock = head.substring(styleStart, styleEnd);
        }

        StringBuilder headBuilder = new StringBuilder(1024);
        headBuilder.append(head);
        if (styleBlock != null) {
            StringBuilder sb = new StringBuilder(256);
            // The style is rewritten once and copied into sb, so neutralizeDeclarations can take
            // offsets from tmpStyle while editing sb.
            String tmpStyle = this.rewriteCssForPage(layout, styleBlock, isVerticalScript, false);
            sb.append(tmpStyle);
            // A line height of "-1" keeps the book's own values. Any other value disables the
            // book's line-height declarations in these units, and a user font size likewise
            // disables px font sizes.
            if (!layout.lineHeight.equals("-1")) {
                neutralizeDeclarations(tmpStyle, "line-height", "px", sb);
                neutralizeDeclarations(tmpStyle, "line-height", "em", sb);
                neutralizeDeclarations(tmpStyle, "line-height", "px", sb);
                neutralizeDeclarations(tmpStyle, "line-height", "pt", sb);
            }

            if (!layout.fontSize.equals("-1")) {
                neutralizeDeclarations(tmpStyle, "font-size", "px", sb);
            }

            // sb may differ in length from the old block; the replace covers exactly the old
            // block, so the text after it shifts but is kept.
            headBuilder.replace(styleStart, styleEnd, sb.toString());
        }

        // js 화면 비율 , 사용자 폰트사이즈 적용.
        float pageContentHeight;
        // Vertical view uses the full page height, while other views use getViewHeight.
        if (layout.verticalView) {
            pageContentHeight = layout.pageHeight;
        } else {
            pageContentHeight = layout.getViewHeight();
        }

        Math.ceil(pageContentHeight / this.pixelScale);
        marker = AppConstants.marker;
        StringBuilder metaBuilder = new StringBuilder("<meta http-equiv=\"cache-control\" content=\"NO-CACHE\"/>\n<meta name=\"viewport\" content=\"target-densitydpi=medium-dpi,width=device-width,height=device-height,user-scalable=no,initial-scale=1.0,minimum-scale=1.0,maximum-scale=1.0\" />\n");

        Context context = this.activity;
        Boolean isEinkMode = android.support.v4.media.EbookUtils.isEinkMode();
        ConnectivityHelper.getInstance();
        SharedPreferences envPrefs = context.getSharedPreferences("epub_env_setting", 0);
        Boolean isUnderbar = envPrefs.getBoolean("KEY_BORDERBOTTOM", android.support.v4.media.EbookUtils.isEinkMode());
        // The width is truncated to an integer, so a 1080 pixel page at scale 2.625 gives 411,
        // while the height keeps four decimals in the script.
        int pageWidth = (int) ((float) layout.pageWidth / this.pixelScale);
        float pageHgt = pageContentHeight / this.pixelScale;
        int screenPage = 1;
        boolean twoPage = layout.twoPage;
        // This string opens a script element that is closed only inside styleHtml, so
        // headerScript, pageScript and styleHtml must be emitted in that order. With no user font
        // size, the script gets sixteen times pixelScale, for example "32.0" at scale 2.0.
        // twopageGap is always written as 0.
        String pagePreferenceScript = String.format("<script type=\"text/javascript\">\nvar isEInk = \"%b\"\nvar isUnderbar = \"%b\"\nvar pagePreference = {\"width\":\"%d\",\"height\":\"%.4f\",\"screenPage\":\"%d\",\"bodyMargin\":\"%d\",\"lineHeight\":\"%s\",\"fontfamily\":\"%s\",\"fontUrl\":\"%s\",\"fontSize\":\"%s\",\"justify\":\"%s\",\"twopage\":\"%b\",\"verticalview\":\"%b\",\"twopageGap\":\"%d\",\"marginTop\":\"0\",\"paddingTop\":\"%d\"};\n",
                isEinkMode, isUnderbar, pageWidth, pageHgt, screenPage, layout.marginPercent,
                layout.lineHeight, layout.fontFamily, layout.fontUrl,
                layout.fontSize.equals("-1") ? "" + this.pixelScale * 16.0F :
                        layout.fontSize, layout.textAlign, layout.twoPage,
                layout.verticalView, 0, (int) (layout.getTopInset() / this.pixelScale));
        output.headerScript = metaBuilder.append(pagePreferenceScript)
                .append(String.format("\n var useScrollXOnSelectionType2 = %d;\n", 0)).toString();

        boolean compatMode = pageData.vertical;
        Context appContext = AppPrefs.appContext;
        int dpi = CommonUtils.getContext().getResources().getDisplayMetrics().densityDpi;
        int sdkVersion = Build.VERSION.SDK_INT;
        boolean isOrgFontDefault = layout.fontSize.equals("-1");
        isDefaultBackground = layout.backgroundColor.equals("default");
        k_2 pageMoveInfo = pageData.pageMove;
        String displayDpi = "" + this.pixelScale;
        // pagenumInChapter is zero-padded to three digits, so 7 is written as "007". screenSizeW
        // and screenSizeH carry unscaled layout pixels, unlike the scaled width and height in
        // pagePreference.
        String pageScript = BuilderAppendHelper.startBuilder(String.format("var pageMoveInfo = {\"renderType\":\"%d\",\"moveType\":\"%d\",\"chapterIndex\":\"%d\",\"pagenumInChapter\":\"%03d\" ,\"contentsID\":\"%s\"};\nvar deviceInfo = {\"IsUpOSVersion\":\"%d\", \"Density\":\"%d\", \"dpi\":\"%s\", \"isOrgFont\":\"%b\"};\nvar osVer = %d;\nvar isCover = %b;\nvar isBackgroundDefault = %b;\n",
                        pageMoveInfo.b, pageMoveInfo.c, pageMoveInfo.d, pageMoveInfo.e, (String) pageMoveInfo.f,
                        this.upOsVersion,
                        dpi, displayDpi, isOrgFontDefault, sdkVersion, compatMode, isDefaultBackground)
                        .concat(String.format("var screenSizeW = %d;\n", layout.pageWidth)))
                .append(String.format("var screenSizeH = %d;\n", layout.pageHeight))
                .toString();
        // A valid XPath is escaped before it is quoted; any other value goes in as is, and a null
        // becomes the text null inside the quotes.
        if (lastScrollXPath != null && CommonUtils.isValidXPath(lastScrollXPath)) {
            output.pageScript = BuilderAppendHelper.startBuilder(pageScript).append("var sXPath = \"" + CommonUtils.escapeXPath(lastScrollXPath) + "\";\n").toString();
        } else {
            output.pageScript = BuilderAppendHelper.startBuilder(pageScript).append("var sXPath = \"" + lastScrollXPath + "\";\n").toString();
        }

        boolean linkVertical = pageData.vertical;

        // 링크된 css 파일을 페이지에 맞게 고쳐 원래 위치에 다시 저장한다
        try {
            // Parses the head, including the rewritten inline style, and visits every element in
            // it. Each link element is tried as a style sheet, and loadLinkedCss returns null for
            // any href that does not end in ".css".
            Elements allElements = Jsoup.parse(headBuilder.toString()).head().getAllElements();

            for (int linkIndex = 0; linkIndex < allElements.size(); linkIndex++) {
                Element element = allElements.get(linkIndex);
                if (element.tagName().equalsIgnoreCase("link")) {
                    String href = element.attr("href");
                    marker = AppConstants.marker;
                    String cssBuf = loadLinkedCss(href, rootPath, layout, linkVertical);
                    // The rewritten text is written back over the source file, so later builds
                    // read text that has already been rewritten. The marker comment is added only
                    // when it is absent, so it never stacks.
                    if (!TextUtils.isEmpty(cssBuf)) {
                        if (!cssBuf.contains("aladin_css_change")) {
                            cssBuf = "/*aladin_css_change*/" + cssBuf;
                        }

                        // Matches a rule body that starts with float:left, continues with a margin
                        // and ends with width:100%; group 1 is the float declaration.
                        // String.replace then removes every occurrence of that exact declaration
                        // text in the sheet, not only the one in the matched rule.
                        String floatLeftPattern = "\\{[\\s]?(float[\\s]?:[\\s]?left[\\s]?;)[\\s]?(margin[\\s]?:*.*?width[\\s]?:[\\s]?100%[\\s]?;[\\s]?\\})";
                        Matcher target = Pattern.compile(floatLeftPattern, Pattern.CASE_INSENSITIVE).matcher(cssBuf);
                        if (target.find()) {
                            target.group(0);
                            target.group(1);
                            cssBuf = cssBuf.replace(target.group(1), "");
                        } else if (cssBuf.contains("float:left;\ttext-indent:0em;\tfont-size:2em;\tcolor:#c4592e;")) {
                            cssBuf = cssBuf.replace("float:left;\ttext-indent:0em;\tfont-size:2em;\tcolor:#c4592e;",
                                    "float:left;\ttext-indent:0em;\tfont-size:2em !important; \tcolor:#c4592e;");
                        }

                        // Only the first "* {" block is edited: its margin properties get an "x"
                        // prefix so the browser ignores them. The end index includes the closing
                        // brace, so the whole block is replaced.
                        if (cssBuf.contains("* {")) {
                            int star_index = cssBuf.indexOf("* {");
                            int end_index = cssBuf.indexOf("}", star_index);
                            String target_css = cssBuf.substring(star_index, end_index + 1);
                            String convert_css = target_css.replace("margin-left", "xmargin-left");
                            convert_css = convert_css.replace("margin-right", "xmargin-right");
                            convert_css = convert_css.replace("margin-top", "xmargin-top");
                            convert_css = convert_css.replace("margin-bottom", "xmargin-bottom");
                            cssBuf = cssBuf.replace(target_css, convert_css);
                        }

                        String filePath = resolveCssPath(rootPath, href);
                        String bookRoot = epubRootUri != null ? epubRootUri.replace("file://", "") : rootPath;
                        if (isInsideFolder(bookRoot, filePath)) {
                            try (FileOutputStream fos = new FileOutputStream(new File(filePath))) {
                                fos.write(cssBuf.getBytes());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.toString();
            marker = AppConstants.marker;
        }

        StringBuilder styleBuilder = new StringBuilder();
        // Missing page, bookmark, memo and drawing data are replaced with null or empty-list
        // values, so the scripts always find these variables defined.
        String chapterPageScript = pageData.chapterPageScript;
        if (chapterPageScript != null) {
            styleBuilder.append(chapterPageScript);
        } else {
            styleBuilder.append("var chapterPageId=null;");
        }

        String bookmarkScript = pageData.bookmarkScript;
        if (bookmarkScript != null) {
            styleBuilder.append(bookmarkScript);
        } else {
            styleBuilder.append("var bookmarklistInfo={\"list\":[]};");
        }

        String memoScript = pageData.memoScript;
        if (memoScript != null) {
            styleBuilder.append(memoScript);
        } else {
            styleBuilder.append("var memolistInfo={\"list\":[]};");
        }

        if (pageData.drawInfo != null) {
            styleBuilder.append("var hmDrawInfo=" + pageData.drawInfo + ";");
        } else {
            styleBuilder.append("var hmDrawInfo=null;");
        }

        styleBuilder.append("var isOnlyOpen=" + pageData.onlyOpen + ";");
        // This closes the script element opened in headerScript.
        styleBuilder.append("var isGetImageList=false;</script>\n");
        // paging.js is chosen only for vertical view with pageMoveInfo.b equal to 1; every other
        // case uses eywa.js.
        H_2.B("<script type=\"text/javascript\" src=\"file:///android_asset/html/js/",
                pageData.config.verticalView && pageMoveInfo.b == 1 ? "paging.js" : "eywa.js", "\"></script>", styleBuilder);
        marker = AppConstants.marker;
        styleBuilder.append("\n<style type=\"text/css\" id=\"aladincss\">\n\n");

        boolean isUserColorSelect = FontStyle.getISUserColorSelect(context);
        String fontUrl = layout.fontUrl;
        String fontFamily = layout.fontFamily;
        // A font face is declared only when a family is set and it is not the label "원본 글꼴";
        // fontUrl is used as given.
        if (fontFamily != null && !fontFamily.equals("원본 글꼴") && !TextUtils.isEmpty(layout.fontFamily)) {
            String faceUrl = layout.fontUrl;
            styleBuilder.append(H_2.r("@font-face {font-family: '", layout.fontFamily, "'; src: url('", faceUrl, "');}"));
        }

        styleBuilder.append("\n\nbody{");
        boolean isCoverStyle = pageData.vertical;
        int bodyMargin = layout.marginPercent;
        // A margin of -1 keeps the book's margins. Otherwise the same percentage goes on both
        // sides and the width takes the rest, so a margin of 5 gives a width of 90%.
        if (bodyMargin != -1) {
            styleBuilder.append(String.format("margin-left:%d%% !important;margin-right:%d%% !important;margin-top:0px !important;margin-bottom:0px !important;",
                    bodyMargin, layout.marginPercent));
            styleBuilder.append(String.format("width:%d%% !important;", 100 - layout.marginPercent * 2));
        }

        styleBuilder.append("padding:0px !important;");
        if (!layout.lineHeight.equals("-1")) {
            H_2.B("line-height:", layout.lineHeight, "% !important;", styleBuilder);
        }

        String bodyFont = layout.fontFamily;
        if (bodyFont != null && !bodyFont.equals("원본 글꼴") && layout.fontFamily.length() != 0) {
            H_2.B("font-family:", layout.fontFamily, " !important;", styleBuilder);
        }

        if (!layout.backgroundColor.equals("default")) {
            H_2.B("background-color:", layout.backgroundColor, " !important;", styleBuilder);
        }

        if (!layout.textColor.equals("default")) {
            H_2.B("color:", layout.textColor, " !important;", styleBuilder);
        }

        styleBuilder.append("overflow-wrap: break-word; !important;");
        if (isCoverStyle) {
            styleBuilder.append("text-indent:0%% !important;");
        }

        styleBuilder.append("}\ntable{word-break: break-all;}\n*{");
        // A text-align value of "원본" leaves the alignment untouched.
        if (!layout.textAlign.equals("원본")) {
            H_2.B("text-align:", layout.textAlign, " !important;", styleBuilder);
        }

        // Indent is set only when pageData.vertical is false; when it is true, rewriteCssForPage
        // also renames text-indent away.
        if (!isCoverStyle) {
            int indentPercent = layout.indentPercent;
            if (indentPercent != -1) {
                styleBuilder.append(String.format("text-indent:%d%% !important;", indentPercent));
            }
        }

        String textColor = layout.textColor;
        // Text colour on every element is set only when the user has chosen colours in FontStyle;
        // the body rule above sets it whenever a colour is given.
        if (isUserColorSelect && !textColor.equals("default")) {
            H_2.B("color:", layout.textColor, " !important;", styleBuilder);
        }

        styleBuilder.append("}\nhtml{margin:0px !important;");
        // The top padding is the top inset in CSS pixels, so an inset of 96 at scale 2.0 gives
        // 48px.
        styleBuilder.append(String.format(BuilderAppendHelper.appendIntSuffix(new StringBuilder("padding-top:"),
                (int) (layout.getTopInset() / this.pixelScale), "px !important;padding-left: 0px !important;padding-right: 0px !important;padding-bottom: 0px !important;")));
        styleBuilder.append("border:none;");
        if (!layout.fontSize.equals("-1")) {
            H_2.B("font-size:", layout.fontSize, "px !important;", styleBuilder);
        }

        if (layout.underline) {
            styleBuilder.append("text-decoration: underline !important;text-underline-position: under;");
        }

        if (layout.bold) {
            styleBuilder.append("font-weight: bold !important;");
        }

        styleBuilder.append("position:relative;");
        layout.getViewHeight();
        // Two-page mode makes each column half a page. pageWidth is halved as an integer before
        // scaling, so 2160 at scale 2.0 gives 540px columns. Single-page horizontal mode uses one
        // column per page width, and vertical view sets no column width.
        if (layout.twoPage) {
            styleBuilder.append(String.format("-webkit-column-width:%dpx !important;", (int) (layout.pageWidth / 2 / this.pixelScale)));
            styleBuilder.append(String.format("-webkit-column-gap:%dpx;", 0));
        } else {
            if (!layout.verticalView) {
                styleBuilder.append(String.format("-webkit-column-width:%dpx !important;", (int) ((float) layout.pageWidth / this.pixelScale)));
            }

            styleBuilder.append("-webkit-column-gap:0px;");
        }

        styleBuilder.append(String.format("max-width:%dpx;", (int) ((float) layout.pageWidth / this.pixelScale)));
        styleBuilder.append("-webkit-column-rule-width:0px;-webkit-column-rule-style:solid;-webkit-column-rule-color:black;column-fill:auto;");
        // A fixed height makes the CSS columns overflow sideways into further pages; vertical view
        // leaves the height unset.
        if (!layout.verticalView) {
            styleBuilder.append(String.format("height:%dpx !important;", (int) (layout.getViewHeight() / this.pixelScale)));
        }

        if (isCoverStyle) {
            styleBuilder.append("text-indent:0%% !important;");
        }

        styleBuilder.append("}\nimg{margin:0px;padding:0px;");
        boolean isCoverImage = pageData.vertical;
        // Images are capped to the visible height minus the top inset, so (2000 - 96) / 2.0 gives
        // 952px.
        styleBuilder.append(String.format("max-height:%dpx !important;", (int) ((layout.getViewHeight() - layout.getTopInset()) / this.pixelScale)));
        styleBuilder.append("object-fit: contain;");
        if (isCoverImage) {
            styleBuilder.append("height:auto !important;");
        }

        styleBuilder.append("}\n");
        // The value of c_2.I0 picks the image width rules. Above 90, one selector that skips
        // images directly inside table cells is used; otherwise separate rules leave table images
        // unconstrained.
        if (androidx.media3.session.legacy.c_2.I0 > 90) {
            styleBuilder.append("img:not(td > img) {\n        max-width: 100% !important;\n    }");
        } else {
            styleBuilder.append("img {\n        max-width: 100% !important;\n    }\ntd img, table img {\n        max-width: none !important;\n    }\ntd > div > img {\n        max-width: 100% !important;\n    }");
        }

        styleBuilder.append("\ndiv{margin:0px;padding:0px;");
        if (!layout.lineHeight.equals("-1")) {
            H_2.B("line-height:", layout.lineHeight, "% !important;", styleBuilder);
        }

        String divFont = layout.fontFamily;
        if (divFont != null && !divFont.equals("원본 글꼴") && layout.fontFamily.length() != 0) {
            H_2.B("font-family:", layout.fontFamily, " !important;", styleBuilder);
        }

        if (!layout.fontSize.equals("-1")) {
            H_2.B("font-size:", layout.fontSize, "px !important;", styleBuilder);
        }

        if (layout.underline) {
            styleBuilder.append("text-decoration: underline !important;text-underline-position: under;");
        }

        if (layout.bold) {
            styleBuilder.append("font-weight: bold !important;");
        }

        // Background and text colour on div are forced only when the user has chosen colours in
        // FontStyle; the p rule below does the same.
        if (isUserColorSelect) {
            if (!layout.backgroundColor.equals("default")) {
                H_2.B("background-color:", layout.backgroundColor, " !important;", styleBuilder);
            }

            if (!layout.textColor.equals("default")) {
                H_2.B("color:", layout.textColor, " !important;", styleBuilder);
            }
        }

        styleBuilder.append("}\nbody > div {\n       max-width:100%;\n    }\np{");
        if (!layout.fontSize.equals("-1")) {
            H_2.B("font-size:", layout.fontSize, "px !important;", styleBuilder);
        }

        if (layout.underline) {
            styleBuilder.append("text-decoration: underline !important;text-underline-position: under;");
        }

        if (layout.bold) {
            styleBuilder.append("font-weight: bold !important;");
        }

        String paragraphFont = layout.fontFamily;
        if (paragraphFont != null && !paragraphFont.equals("원본 글꼴") && layout.fontFamily.length() != 0) {
            H_2.B("font-family:", layout.fontFamily, " !important;", styleBuilder);
        }

        if (!layout.lineHeight.equals("-1")) {
            H_2.B("line-height:", layout.lineHeight, "% !important;", styleBuilder);
        }

        // A spacing of -1 keeps the book's paragraph margins. Otherwise margin and padding are
        // zeroed and only the bottom margin is set as a percentage.
        if (layout.paragraphSpacing != -1) {
            styleBuilder.append("margin:0%;padding:0%;");
            styleBuilder.append(String.format("margin-bottom:%d%% !important;", layout.paragraphSpacing));
        }

        if (isUserColorSelect) {
            if (!layout.backgroundColor.equals("default")) {
                H_2.B("background-color:", layout.backgroundColor, " !important;", styleBuilder);
            }

            if (!layout.textColor.equals("default")) {
                H_2.B("color:", layout.textColor, " !important;", styleBuilder);
            }
        }

        styleBuilder.append("}\npre{white-space:pre-wrap;}span{margin:0px;padding:0px;");
        if (!layout.lineHeight.equals("-1")) {
            H_2.B("line-height:", layout.lineHeight, "% !important;", styleBuilder);
        }

        String spanFont = layout.fontFamily;
        if (spanFont != null && !spanFont.equals("원본 글꼴") && layout.fontFamily.length() != 0) {
            H_2.B("font-family:", layout.fontFamily, " !important;", styleBuilder);
        }

        if (layout.bold) {
            styleBuilder.append("font-weight: bold !important;");
        }

        styleBuilder.append("}\nh1,h2,h3,h4,h5,h6{");
        if (!layout.lineHeight.equals("-1")) {
            H_2.B("line-height:", layout.lineHeight, "% !important;", styleBuilder);
        }

        String headingFont = layout.fontFamily;
        if (headingFont != null && !headingFont.equals("원본 글꼴") && layout.fontFamily.length() != 0) {
            H_2.B("font-family:", layout.fontFamily, " !important;", styleBuilder);
        }

        if (layout.bold) {
            styleBuilder.append("font-weight: bold !important;");
        }

        styleBuilder.append("}\n\n");
        int listMargin = layout.marginPercent;
        // Lists get the same side margins as the body, so a margin of 5 gives 5% on each side.
        if (listMargin != -1) {
            styleBuilder.append(String.format("ul{margin-left:%d%%;margin-right:%d%%;margin-top:0px;margin-bottom:0px;padding:0px;}\n", listMargin, layout.marginPercent));
            styleBuilder.append(String.format("ol{margin-left:%d%%;margin-right:%d%%;margin-top:0px;margin-bottom:0px;padding:0px;}\n", layout.marginPercent, layout.marginPercent));
        }

        // The override style element is closed, an empty style element follows, and the head is
        // closed here, since head stopped before "</head>".
        output.styleHtml = styleBuilder.append("li{margin:0px;padding:0px;}\nblockquote{margin:0px;padding:0px;}\na{text-decoration:none;}\n</style>\n\n<style type=\"text/css\">\n")
                .append("".replace("\ufeff", "")).append("</style>\n</head>\n").toString();

        // <head> 바로 뒤에 base 태그를 넣는다
        String headHtml = headBuilder.toString();
        // Flag 2 is Pattern.CASE_INSENSITIVE; a self-closing title tag is blanked out with spaces.
        String titleFixedHtml = Pattern.compile("<title/>", 2).matcher(headHtml).replaceAll("        ");
        // The search ignores case, and the offset moves past the six characters of "<head>", so
        // the base tag makes relative links resolve against rootPath. If there is no plain
        // "<head>", for example because the tag has attributes, headBuilder is used without a base
        // tag and with any title tag unchanged.
        int headerIndex = titleFixedHtml.toLowerCase().indexOf("<head>");
        StringBuilder baseHeadBuilder;
        if (headerIndex != -1) {
            headerIndex += 6;
            String headOpen = titleFixedHtml.substring(0, headerIndex);
            String headRest = titleFixedHtml.substring(headerIndex, titleFixedHtml.length());
            baseHeadBuilder = BuilderAppendHelper.startBuilder(headOpen);
            baseHeadBuilder.append("<base href=\"" + rootPath + "\"/>\n");
            baseHeadBuilder.append(headRest);
        } else {
            baseHeadBuilder = null;
        }

        output.documentHtml = baseHeadBuilder != null && baseHeadBuilder.length() > 0 ? baseHeadBuilder : headBuilder;

        // The body runs from the first "<body" to the end of the last "</body>", and the 7 is that
        // tag's length, so both tags are kept.
        int bodyStart = pageHtml.indexOf("<body");
        if (bodyStart == -1) {
            bodyStart = pageHtml.indexOf("<body".toUpperCase());
        }

        int bodyEnd;
        if (bodyStart != -1) {
            bodyEnd = pageHtml.lastIndexOf("</body>");
            if (bodyEnd == -1) {
                bodyEnd = pageHtml.lastIndexOf("</body>".toUpperCase());
            }
        } else {
            bodyEnd = -1;
        }

        String bodyHtml;
        if (bodyStart != -1 && bodyEnd != -1) {
            bodyHtml = pageHtml.substring(bodyStart, 7 + bodyEnd);
        } else {
            bodyHtml = null;
        }

        if (bodyHtml != null) {
            // Body text is rewritten with isBodyCss true, which keeps any "</style>" and skips the
            // vh conversions.
            output.bodyHtml = this.rewriteCssForPage(layout, bodyHtml, pageData.vertical, true);
        }

        return output;
    }


    /**
     * Canonical paths resolve ".." steps and links before the comparison. Appending a separator to
     * the prefix keeps "/data/book2/x.css" from counting as inside "/data/book". An IOException
     * from getCanonicalPath reaches the caller's catch block.
     */
    private static boolean isInsideFolder(String basePath, String path) throws IOException {
        String base = new File(basePath).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * Adapts CSS or body markup by disabling or changing properties that conflict with paged
     * display. A map from exact text to replacement is built, then applied in a single pass with
     * one alternation pattern. Most replacements change a property's first letter, such as
     * "letter-spacing" to "xetter-spacing", so the browser drops that declaration. isVertical also
     * disables text-indent, while isBodyCss skips the style tag and vh handling.
     */
    public final String rewriteCssForPage(PageConfig layout, String cssBody, boolean isVertical, boolean isBodyCss) {
        int marker;
        String resultCss = cssBody;
        HashMap replaceMap = new HashMap();
        StringBuilder tmpCssSbLowerCase = new StringBuilder();

        // Lower-casing one char at a time keeps cssLower the same length as cssBody, so indices
        // found in cssLower can cut text out of cssBody.
        for (int idx = 0; idx < cssBody.length(); ++idx) {
            char ch = cssBody.charAt(idx);
            tmpCssSbLowerCase.append(Character.toLowerCase(ch));
        }

        String cssLower = tmpCssSbLowerCase.toString();
        // Only the first closing tag supplies the key, but as a key it removes every occurrence of
        // that exact text.
        if (cssLower.contains("</style>") && !isBodyCss) {
            int styleClose = cssLower.indexOf("</style>");
            replaceMap.put(cssBody.substring(styleClose, styleClose + 8), "");
        }

        // body 선언 안의 "height:..%;" 하나를 지운다 (line-height 같은 "-height"는 제외)
        for (int bodyIdx = cssLower.indexOf("body"); bodyIdx >= 0; bodyIdx = cssLower.indexOf("body", bodyIdx + 1)) {
            int closeIdx = cssLower.indexOf("}", bodyIdx);
            int heightIdx = cssLower.indexOf("height", bodyIdx);
            if (cssLower.indexOf("-height", bodyIdx) != heightIdx - 1 && heightIdx > bodyIdx && heightIdx < closeIdx) {
                int percentIdx = cssLower.indexOf("%;", heightIdx);
                if (percentIdx > -1 && percentIdx > heightIdx && percentIdx < heightIdx + 13) {
                    String matched = cssBody.substring(heightIdx, percentIdx + 2);
                    marker = AppConstants.marker;
                    replaceMap.put(matched, "");
                    break;
                }
            }
        }

        // Thresholds on c_2.I0 decide whether border-radius and webkit-animation are disabled.
        if (androidx.media3.session.legacy.c_2.I0 < 76) {
            replaceMap.put("border-radius", "xorder-radius");
        }

        if (androidx.media3.session.legacy.c_2.I0 < 43) {
            replaceMap.put("webkit-animation", "xwebkit-animation");
        }

        if (FontStyle.getInstance().mColorMode == 0) {
            replaceMap.put("[^-]color", "xolor");
        }

        replaceMap.put("letter-spacing", "xetter-spacing");
        // For purchased books that carry !important, the flags are stripped. When line-height
        // appears in the text, the flags on line-height declarations are kept.
        if (this.resourceLoader.purchaseRecord.isPurchaseBook() && cssBody.toLowerCase().contains("!important")) {
            if (cssBody.toLowerCase().contains("line-height")) {
                try {
                    // line-height 선언의 !important만 남기고 나머지 !important는 지운다
                    StringBuilder tmpSb = new StringBuilder();
                    String lowerRest = cssBody.toLowerCase();

                    // Each pass copies text up to the next flag and keeps the flag's 10 characters
                    // only when the property before the last ":" (back to the nearest ";" or "{")
                    // contains line-height. It then drops the consumed part from both strings. For
                    // "p{line-height:2 !important;color:red !important}", the first flag is kept
                    // and the second is removed.
                    while (true) {
                        int currentIdx = lowerRest.indexOf("!important");
                        if (currentIdx == -1) {
                            break;
                        }

                        String subCss = lowerRest.substring(0, currentIdx);
                        int lastColonIdx = subCss.lastIndexOf(':');
                        int lastSemiColonIdx = subCss.lastIndexOf(';');
                        int lastBraceIdx = subCss.lastIndexOf('{');
                        int declStart;
                        if (lastSemiColonIdx > lastBraceIdx) {
                            declStart = lastSemiColonIdx;
                        } else {
                            declStart = lastBraceIdx;
                        }

                        if (declStart == -1) {
                            declStart = 0;
                        }

                        // A flag with no ":" after the declaration start is kept.
                        if (lastColonIdx > declStart) {
                            String targetAttr = subCss.substring(declStart, lastColonIdx);
                            if (targetAttr.contains("line-height")) {
                                tmpSb.append(resultCss.substring(0, currentIdx + 10));
                            } else {
                                tmpSb.append(resultCss.substring(0, currentIdx));
                            }
                        } else {
                            tmpSb.append(resultCss.substring(0, currentIdx + 10));
                        }

                        currentIdx += 10;
                        lowerRest = lowerRest.substring(currentIdx);
                        resultCss = resultCss.substring(currentIdx);
                        if (!lowerRest.toLowerCase().contains("!important")) {
                            break;
                        }
                    }

                    resultCss = tmpSb.toString() + resultCss;
                } catch (Exception e) {
                    resultCss = Pattern.compile("!important", 2).matcher(cssBody).replaceAll("");
                }
            } else {
                resultCss = Pattern.compile("!important", 2).matcher(cssBody).replaceAll("");
            }
        }

        replaceMap.put("word-break", "xord-break");
        replaceMap.put("-column-break", "-xolumn-break");
        if (!isBodyCss) {
            try {
                // Only when a max-height is given in vh and followed by a newline or ";" does
                // every "vh;" in the text become "%;".
                Pattern vhPattern = Pattern.compile("max-height[\\s^:]*:[\\s]*[\\d\\.\\d|\\d]+(vh)(\\n|;)", 2);
                if (vhPattern.matcher(resultCss).find()) {
                    replaceMap.put("vh;", "%;");
                }

                // In vertical view, the first height given in vh is converted to pixels of the
                // visible height. With a view height of 2000, a scale of 2.0 and "50vh;", the key
                // "50vh;" becomes "500.0px;". A failed conversion falls back to replacing "vh;"
                // with "%;".
                if (layout.verticalView) {
                    Pattern heightVhPattern = Pattern.compile("height[\\s^:]*:[\\s]*([\\d\\.\\d|\\d]+)(vh)(\\n|;)", 2);
                    Matcher heightVhMatcher = heightVhPattern.matcher(resultCss);
                    if (heightVhMatcher.find()) {
                        try {
                            float heightPx = layout.getViewHeight() / this.pixelScale * Float.parseFloat(heightVhMatcher.group(1)) / 100.0F;
                            heightVhMatcher.toString();
                            heightVhMatcher.groupCount();
                            heightVhMatcher.group(1);
                            marker = AppConstants.marker;
                            replaceMap.put(heightVhMatcher.group(1) + "vh;", heightPx + "px;");
                        } catch (Exception e) {
                            e.toString();
                            marker = AppConstants.marker;
                            replaceMap.put("vh;", "%;");
                        }
                    }
                }
            } catch (Exception e) {
                e.toString();
                marker = AppConstants.marker;
            }
        }

        if (isVertical) {
            replaceMap.put("text-indent", "xext-indent");
        }

        marker = AppConstants.marker;
        // Keys are quoted so they match as plain text; where several keys match at one position,
        // the one first in the HashMap's unspecified order wins. No replacement value holds "$" or
        // "\", which appendReplacement would treat specially.
        if (resultCss != null && !"".equals(resultCss) && replaceMap.size() != 0) {
            StringBuilder sbPattern = new StringBuilder("(");
            Iterator keyItr = replaceMap.keySet().iterator();
            boolean first = true;

            while (keyItr.hasNext()) {
                String key = (String) keyItr.next();
                if (first) {
                    first = false;
                } else {
                    sbPattern.append('|');
                }

                sbPattern.append(Pattern.quote(key));
            }

            sbPattern.append(')');
            Pattern keyPattern = Pattern.compile(sbPattern.toString());
            Matcher keyMatcher = keyPattern.matcher(resultCss);
            StringBuffer sbRepl = new StringBuffer();

            while (keyMatcher.find()) {
                keyMatcher.appendReplacement(sbRepl, (String) replaceMap.get(keyMatcher.group(1)));
            }

            keyMatcher.appendTail(sbRepl);
            resultCss = sbRepl.toString();
        }

        // "color" preceded by any character other than "-" becomes "xolor" and keeps that
        // character, so "{color:red" turns into "{xolor:red" while "background-color" is
        // untouched.
        if (FontStyle.getInstance().mColorMode == 0 && resultCss != null) {
            resultCss = resultCss.replaceAll("([^-])color", "$1xolor");
        }

        marker = AppConstants.marker;
        return resultCss;
    }

}
