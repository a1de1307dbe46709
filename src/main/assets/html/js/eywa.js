/*
 * EPUB reader page script (paged mode). PageHtmlBuilder puts it after the inline script that
 * declares pagePreference, chapterPageId, bookmarklistInfo, memolistInfo, hmDrawInfo, isOnlyOpen
 * and isGetImageList. The chapter is laid out in CSS columns one page wide; the Java side moves
 * pages and styles through the functions below and hears back through the "EYWA" interface.
 */
(function (w) {
    var doc = w.document;

    function bridge() { return w.EYWA; }
    function call(name) {
        var b = bridge(), args = Array.prototype.slice.call(arguments, 1);
        try { if (b && typeof b[name] === 'function') { return b[name].apply(b, args); } } catch (e) { }
        return null;
    }
    function pref(key, def) {
        var p = w.pagePreference;
        return (p && p[key] !== undefined && p[key] !== '') ? p[key] : def;
    }

    // ---- XPath of a node ("/HTML[1]/BODY[1]/P[3]") and back ----
    function xPathOf(node) {
        if (node && node.nodeType === 3) { node = node.parentNode; }
        var parts = [];
        for (; node && node.nodeType === 1; node = node.parentNode) {
            var i = 1;
            for (var s = node.previousSibling; s; s = s.previousSibling) {
                if (s.nodeType === 1 && s.nodeName === node.nodeName) { i++; }
            }
            parts.unshift(node.nodeName.toUpperCase() + '[' + i + ']');
        }
        return '/' + parts.join('/');
    }
    function nodeOf(xPath) {
        if (!xPath) { return null; }
        var path = String(xPath).split(':')[0];
        try {
            // The path is written in upper case; HTML documents match element names in any case.
            var r = doc.evaluate(path.toLowerCase(), doc, null, XPathResult.FIRST_ORDERED_NODE_TYPE, null);
            return r.singleNodeValue || doc.evaluate(path, doc, null, XPathResult.FIRST_ORDERED_NODE_TYPE, null).singleNodeValue;
        } catch (e) { return null; }
    }
    function offsetOf(xPath) {
        var n = parseInt(String(xPath || '').split(':')[1], 10);
        return isNaN(n) || n < 0 ? 0 : n;
    }
    // Text position inside an element: the text node and offset holding the nth character.
    function textPoint(el, off) {
        var walker = doc.createTreeWalker(el, NodeFilter.SHOW_TEXT, null, false), t, last = null;
        while ((t = walker.nextNode())) {
            last = t;
            if (off <= t.nodeValue.length) { return { node: t, offset: off }; }
            off -= t.nodeValue.length;
        }
        return last ? { node: last, offset: last.nodeValue.length } : { node: el, offset: 0 };
    }
    function rangeOf(startXPath, endXPath) {
        var s = nodeOf(startXPath), e = nodeOf(endXPath);
        if (!s || !e) { return null; }
        var a = textPoint(s, offsetOf(startXPath)), b = textPoint(e, offsetOf(endXPath));
        var r = doc.createRange();
        try { r.setStart(a.node, a.offset); r.setEnd(b.node, b.offset); } catch (ex) { return null; }
        return r;
    }
    function pointXPath(node, offset) {
        var el = node.nodeType === 3 ? node.parentNode : node, count = offset;
        if (node.nodeType === 3) {
            var walker = doc.createTreeWalker(el, NodeFilter.SHOW_TEXT, null, false), t;
            while ((t = walker.nextNode()) && t !== node) { count += t.nodeValue.length; }
        }
        return xPathOf(el) + ':' + count;
    }

    // ---- Pages ----
    var Eywa = {
        pageWidth: 0,
        curPage: 0,
        totalPage: 1,
        pageHeight: 0,
        // Set by paging.js: pages follow each other downwards instead of in columns.
        vertical: w.EYWA_VERTICAL === true
    };

    function layout() {
        var body = doc.body;
        if (!body) { return; }
        var width = parseInt(pref('width', w.innerWidth), 10) || w.innerWidth;
        var height = parseFloat(pref('height', w.innerHeight)) || w.innerHeight;
        var gap = pref('twopage', 'false') === 'true' ? parseInt(pref('twopageGap', 0), 10) || 0 : 0;
        Eywa.pageWidth = width + gap;
        Eywa.pageHeight = height;
        if (Eywa.vertical) {
            body.style.margin = '0';
            Eywa.totalPage = Math.max(1, Math.ceil(body.scrollHeight / height));
            return;
        }
        doc.documentElement.style.height = height + 'px';
        doc.documentElement.style.overflow = 'hidden';
        body.style.margin = '0';
        body.style.height = height + 'px';
        body.style.columnWidth = width + 'px';
        body.style.webkitColumnWidth = width + 'px';
        body.style.columnGap = gap + 'px';
        body.style.webkitColumnGap = gap + 'px';
        body.style.columnFill = 'auto';
        var fs = pref('fontSize', '');
        if (fs !== '') { body.style.fontSize = fs + (/^[0-9.]+$/.test(fs) ? 'px' : ''); }
        var lh = pref('lineHeight', '');
        if (lh !== '') { body.style.lineHeight = lh; }
        var ff = pref('fontfamily', '');
        if (ff !== '') { body.style.fontFamily = ff; }
        var j = pref('justify', '');
        if (j !== '' && j !== '원본') { body.style.textAlign = j; }
        Eywa.totalPage = Math.max(1, Math.ceil(body.scrollWidth / Eywa.pageWidth));
    }

    function firstVisibleNode() {
        var el = doc.elementFromPoint(4, 4);
        if (!el || el === doc.body || el === doc.documentElement) {
            var all = doc.body.getElementsByTagName('*');
            for (var i = 0; i < all.length; i++) {
                var r = all[i].getBoundingClientRect();
                if (r.right > 0 && r.left < w.innerWidth && r.height > 0) { return all[i]; }
            }
            return doc.body;
        }
        return el;
    }
    function pageOfNode(node) {
        if (!node) { return 0; }
        var el = node.nodeType === 3 ? node.parentNode : node;
        var r = el.getBoundingClientRect();
        var p = Eywa.vertical ? (r.top + w.pageYOffset) / Eywa.pageHeight : (r.left + w.pageXOffset) / Eywa.pageWidth;
        return Math.max(0, Math.min(Eywa.totalPage - 1, Math.floor(p)));
    }

    Eywa.movePage = function (page) {
        page = Math.max(0, Math.min(Eywa.totalPage - 1, parseInt(page, 10) || 0));
        Eywa.curPage = page;
        if (Eywa.vertical) { w.scrollTo(0, page * Eywa.pageHeight); } else { w.scrollTo(page * Eywa.pageWidth, 0); }
        call('onPageMoveEnd');
        var el = firstVisibleNode();
        call('onChapterPageChanged', xPathOf(el), JSON.stringify({ curPage: page, totalPage: Eywa.totalPage }), page);
        return page;
    };

    function chapterInfo() {
        return JSON.stringify({ chapterId: w.chapterPageId, curPage: Eywa.curPage, totalPage: Eywa.totalPage });
    }

    Eywa.onChapterRendered = function () {
        // The page's load listener and the app (after onPageFinished) both call this: a page
        // reports once, so a counting view counts each chapter once.
        if (Eywa.rendered === true) { return Eywa.totalPage; }
        Eywa.rendered = true;
        layout();
        drawAnnotations();
        var el = firstVisibleNode(), x = xPathOf(el);
        var title = doc.title || '';
        var text = (doc.body.textContent || '').substring(0, 200);
        // Both callbacks take the page-move info (the chapter the page holds) as JSON and the
        // chapter's page count as the number.
        // A counting view (render type 1) reports the count alone; a page shown also reports that
        // it is rendered.
        var info = JSON.stringify(w.pageMoveInfo || {});
        if (Eywa.vertical) {
            // The vertical view (a row of the scroll list, or its counting view) reports it in one
            // call: the chapter's screens and, for its page, where the place asked for (sXPath)
            // stands in px from the chapter's top (0 without one).
            call('onCompleteChapterLoad', info, Eywa.totalPage, Math.max(0, Eywa.onGetYPositionByXPathVetical(w.sXPath, 0)),
                text, x + ':0', x + ':0', '', chapterInfo());
            return Eywa.totalPage;
        }
        if (String((w.pageMoveInfo || {}).renderType) !== '1') {
            call('onCompleteChapterLoad', info, Eywa.totalPage, Eywa.curPage + 1, text, x + ':0', x + ':0', '', chapterInfo());
        }
        call('onCompleteChapterTotalPageFinal', Eywa.totalPage, '', info, title, String(w.chapterPageId), x + ':0', x + ':0', '', '');
        return Eywa.totalPage;
    };

    // True when the app's stylesheet is in the page.
    Eywa.onStyleSheetCheck = function () {
        return doc.getElementById('aladincss') !== null;
    };

    // Every occurrence of the word in the chapter (case ignored), reported as one JSON array:
    // [{nPageIndex, nChapterIndex, resultStringWordPos, paragraph, startXPath, endXPath}].
    Eywa.searchWord = function (word) {
        layout();
        var hits = [], key = String(word || '').toLowerCase();
        var walker = doc.createTreeWalker(doc.body, NodeFilter.SHOW_TEXT, null, false), t;
        while (key && (t = walker.nextNode())) {
            var text = t.nodeValue, lower = text.toLowerCase();
            for (var i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length)) {
                hits.push({
                    nPageIndex: pageOfNode(t), nChapterIndex: -1, resultStringWordPos: i,
                    paragraph: (t.parentNode.textContent || '').substring(0, 200),
                    startXPath: pointXPath(t, i), endXPath: pointXPath(t, i + key.length)
                });
            }
        }
        call('onResultSearchWordItemArray', JSON.stringify(hits));
        return hits.length;
    };

    Eywa.onGetYPositionByXPathVetical = function (xPath, off) {
        var n = nodeOf(xPath);
        if (!n) { return -1; }
        return Math.round(n.getBoundingClientRect().top + w.pageYOffset + (parseInt(off, 10) || 0));
    };

    // Moves to the page holding the XPath position; returns that page, counted from 1 (as the reader counts).
    Eywa.moveToXPath = function (xPath, off) {
        var n = nodeOf(xPath);
        return Eywa.movePage(n ? pageOfNode(n) : 0) + 1;
    };

    // In the vertical view the app gives how far the list is scrolled past the chapter's top (px).
    Eywa.onGetCurrentScrollXPath = function (off) {
        var y = Eywa.vertical ? (parseInt(off, 10) || 0) : 0;
        return xPathOf(y > 0 ? (doc.elementFromPoint(4, y + 4) || firstVisibleNode()) : firstVisibleNode()) + ':0';
    };

    // ---- Highlights and memos (memolistInfo / bookmarklistInfo: {"list":[{id,startXPath,endXPath,color}]}) ----
    function wrapRange(range, id, color, cls) {
        var nodes = [], walker = doc.createTreeWalker(range.commonAncestorContainer.nodeType === 3 ?
            range.commonAncestorContainer.parentNode : range.commonAncestorContainer, NodeFilter.SHOW_TEXT, null, false), t;
        while ((t = walker.nextNode())) { if (range.intersectsNode(t)) { nodes.push(t); } }
        nodes.forEach(function (node) {
            var s = node === range.startContainer ? range.startOffset : 0;
            var e = node === range.endContainer ? range.endOffset : node.nodeValue.length;
            if (e <= s) { return; }
            var part = node.splitText(s);
            part.splitText(e - s);
            var span = doc.createElement('span');
            span.className = cls;
            span.setAttribute('data-id', id);
            span.style.backgroundColor = color || '';
            part.parentNode.insertBefore(span, part);
            span.appendChild(part);
        });
    }
    function unwrap(id) {
        var spans = doc.querySelectorAll('span.eywa-hl' + (id ? '[data-id="' + id + '"]' : ''));
        for (var i = 0; i < spans.length; i++) {
            var s = spans[i], p = s.parentNode;
            while (s.firstChild) { p.insertBefore(s.firstChild, s); }
            p.removeChild(s);
            p.normalize();
        }
    }
    function drawAnnotations() {
        var list = (w.memolistInfo && w.memolistInfo.list) || [];
        list.forEach(function (m) {
            var r = rangeOf(m.startXPath, m.endXPath);
            if (r) { wrapRange(r, m.id, m.color, 'eywa-hl'); }
        });
    }
    w.clearHighlight = function () {
        var spans = doc.querySelectorAll('span.eywa-hl');
        for (var i = 0; i < spans.length; i++) { spans[i].style.visibility = 'hidden'; spans[i].style.backgroundColor = 'transparent'; }
    };
    w.visibleHighlight = function () {
        unwrap(null);
        drawAnnotations();
    };

    // ---- Selection ----
    var selection = {};
    function currentRange() {
        var s = w.getSelection();
        return s && s.rangeCount > 0 ? s.getRangeAt(0) : null;
    }
    // The selected text; with nothing selected, the text last cleared (clearSelectNoReturn) when
    // asked with 0 (the selection popup's buttons: share and dictionary clear the selection first).
    var lastSelected = '';
    selection.getSelectedWord = function (last) {
        var s = w.getSelection(), text = s ? s.toString() : '';
        return text || (last === 0 ? lastSelected : '');
    };
    // Start and end of the selection as "xpath:offset;xpath:offset".
    selection.getSelectedRange = function () {
        var r = currentRange();
        if (!r) { return ''; }
        return pointXPath(r.startContainer, r.startOffset) + ';' + pointXPath(r.endContainer, r.endOffset);
    };
    // Selects the text between two "xpath:offset" positions; returns the selected text.
    selection.selectText = function (id, off, startXPath, endXPath) {
        var r = rangeOf(startXPath, endXPath), s = w.getSelection();
        if (!r || !s) { return ''; }
        s.removeAllRanges();
        s.addRange(r);
        return s.toString();
    };
    // Where the selection stands, for a new highlight or memo: "start;end;selected;startPercent;
    // endPercent;memoIds" - start and end as "xpath:offset", selected "true" when it covers
    // highlights already drawn (their ids last, comma separated), the percents the place in the
    // chapter (page / pages); '' without a selection.
    selection.getSelectedArea = function () {
        var r = currentRange();
        if (!r) { return ''; }
        var ids = [], spans = doc.querySelectorAll('span.eywa-hl');
        for (var i = 0; i < spans.length; i++) {
            var id = spans[i].getAttribute('data-id');
            if (r.intersectsNode(spans[i]) && ids.indexOf(id) < 0) { ids.push(id); }
        }
        var total = Math.max(Eywa.totalPage || 1, 1);
        return [pointXPath(r.startContainer, r.startOffset), pointXPath(r.endContainer, r.endOffset),
            ids.length > 0 ? 'true' : 'false', pageOfNode(r.startContainer) / total,
            pageOfNode(r.endContainer) / total, ids.join(',')].join(';');
    };
    selection.setMoveNextPageSelect = function () {
        Eywa.movePage(Eywa.curPage + 1);
    };
    selection.clearSelectNoReturn = function () {
        var s = w.getSelection();
        if (s) { lastSelected = s.toString() || lastSelected; s.removeAllRanges(); }
    };
    selection.checkTagName = function () {
        var r = currentRange();
        if (!r) { return ''; }
        var n = r.startContainer.nodeType === 3 ? r.startContainer.parentNode : r.startContainer;
        return n.nodeName;
    };
    selection.checkMemoHighlight = function () {
        var r = currentRange();
        if (!r) { return ''; }
        var n = r.startContainer.nodeType === 3 ? r.startContainer.parentNode : r.startContainer;
        var hl = n.closest ? n.closest('span.eywa-hl') : null;
        return hl ? hl.getAttribute('data-id') : '';
    };
    // Adds (or, if the selection already is one, removes) a highlight over the selection; returns its id.
    selection.toggleMemoHighlight = function (id, color) {
        var existing = selection.checkMemoHighlight();
        if (existing) { unwrap(existing); selection.clearSelectNoReturn(); return existing; }
        var r = currentRange();
        if (!r) { return ''; }
        id = id || String(new Date().getTime());
        wrapRange(r, id, color, 'eywa-hl');
        selection.clearSelectNoReturn();
        return id;
    };
    selection.changeHighLightColor = function (color, id) {
        var spans = doc.querySelectorAll('span.eywa-hl[data-id="' + id + '"]');
        for (var i = 0; i < spans.length; i++) { spans[i].style.backgroundColor = color; }
    };
    selection.delSelectedCurrentMemoHighlightID = function (id) {
        id = id || selection.checkMemoHighlight();
        if (id) { unwrap(id); }
        return id || '';
    };
    selection.deleteOverlapMemoHighlight = function () {
        return selection.delSelectedCurrentMemoHighlightID();
    };
    // Moves the start (left) or end (right) handle of the selection to the point x, y.
    function caretAt(x, y) {
        if (doc.caretRangeFromPoint) { return doc.caretRangeFromPoint(x, y); }
        return null;
    }
    selection.moveLeftStick = function (x, y) {
        var r = currentRange(), c = caretAt(x, y);
        if (r && c) { try { r.setStart(c.startContainer, c.startOffset); } catch (e) { } }
        return selection.getSelectedRange();
    };
    selection.moveRightStick = function (x, y) {
        var r = currentRange(), c = caretAt(x, y);
        if (r && c) { try { r.setEnd(c.startContainer, c.startOffset); } catch (e) { } }
        return selection.getSelectedRange();
    };
    Eywa.selection = selection;

    // ---- Styles set from the settings dialogs ----
    w.changeStyleSheet = function (prop, value) {
        var css = doc.getElementById('aladincss');
        var rule = 'body{' + prop + ':' + value + ' !important;}';
        if (css) { css.appendChild(doc.createTextNode('\n' + rule)); } else { doc.body.style.setProperty(prop, value); }
        layout();
        Eywa.movePage(Math.min(Eywa.curPage, Eywa.totalPage - 1));
    };
    w.changeStyleSheet2 = function (p1, v1, p2, v2) {
        w.changeStyleSheet(p1, v1);
        w.changeStyleSheet(p2, v2);
    };
    // A downloaded font: declared with @font-face and used for the body.
    w.fontAdded = function (name, path) {
        var style = doc.createElement('style');
        style.textContent = "@font-face{font-family:'" + name + "';src:url('" + path + "');}";
        doc.head.appendChild(style);
        w.changeStyleSheet('font-family', "'" + name + "'");
    };

    // ---- Read aloud ----
    function eraseTts() {
        var spans = doc.querySelectorAll('span.eywa-tts');
        for (var i = 0; i < spans.length; i++) {
            var s = spans[i], p = s.parentNode;
            while (s.firstChild) { p.insertBefore(s.firstChild, s); }
            p.removeChild(s);
            p.normalize();
        }
    }
    // The text blocks read aloud: those holding no other block.
    var TTS_BLOCKS = 'p,h1,h2,h3,h4,h5,h6,li,blockquote,pre,dt,dd,td,th,caption,figcaption';
    w.TTSCalc = {
        movePage: function (page) { return Eywa.movePage(page); },
        // Read aloud from the XPath on (from the first visible block without one): the chapter's
        // text blocks from its first as the reader's text list, {text, xpath ("/HTML[1]/BODY[1]/P[2]:"),
        // offset} objects joined by "/:", the first block of text read from marked by its offset (-1
        // at its start) so that Previous finds the sentences before it; "nonptag" when the rest of
        // the chapter holds no block of text.
        init: function (xPath) {
            var start = nodeOf(xPath) || firstVisibleNode(), out = [], started = false, marked = false;
            var blocks = doc.body.querySelectorAll(TTS_BLOCKS);
            for (var i = 0; i < blocks.length; i++) {
                var b = blocks[i];
                if (b.querySelector(TTS_BLOCKS)) { continue; }
                var here = start && (b === start || b.contains(start) || start.contains(b));
                if (!started && here) { started = true; }
                if (!started && start && (start.compareDocumentPosition(b) & 4)) { started = true; }
                var mark = started && !marked && /\S/.test(b.textContent);
                if (mark) { marked = true; }
                out.push(JSON.stringify({ text: b.textContent, xpath: xPathOf(b) + ':',
                    offset: mark ? (here && b.contains(nodeOf(xPath)) ? offsetOf(xPath) : 0) || -1 : 0 }));
            }
            return marked ? out.join('/:') : 'nonptag';
        },
        pageOf: function (xPath) { return pageOfNode(nodeOf(xPath)); },
        // The sentence read aloud (start and end "xpath:offset"), shown on its page when move is true.
        highlight: function (start, end, move) {
            eraseTts();
            var r = rangeOf(start, end);
            if (r) { wrapRange(r, 'tts', 'rgba(255, 200, 0, 0.4)', 'eywa-tts'); }
            if (move === true || move === 'true') { Eywa.movePage(pageOfNode(nodeOf(start))); }
        },
        erase: eraseTts,
        // Read-aloud ended: its mark leaves the page.
        endTTS: eraseTts
    };

    // ---- Links inside the book ----
    w.AladinUtils = {
        findPageNumberById: function (id) {
            var el = doc.getElementById(String(id).replace(/^#/, ''));
            return el ? pageOfNode(el) : -1;
        },
        // A search hit ({"search":[{id, startXPath, endXPath, color}]}) drawn over the text.
        showSearchHighlight: function (json) {
            var list = [];
            try { list = JSON.parse(json).search || []; } catch (e) { }
            list.forEach(function (m) {
                var r = rangeOf(m.startXPath, m.endXPath);
                if (r) { wrapRange(r, 'search' + m.id, m.color, 'eywa-search'); }
            });
        },
        // A highlight (with its memo mark when memo is true) over "xpath:offset" start and end.
        drawHighlight: function (id, start, end, color, memo) {
            unwrap(id);
            var r = rangeOf(start, end);
            if (r) { wrapRange(r, id, color, memo === true || memo === 'true' ? 'eywa-hl eywa-memo' : 'eywa-hl'); }
        },
        // New bookmark and memo lists (JSON) for the page: the highlights are drawn again.
        reloadAnnotations: function (bookmarks, memos) {
            try { w.bookmarklistInfo = JSON.parse(bookmarks); } catch (e) { }
            try { w.memolistInfo = JSON.parse(memos); } catch (e) { }
            w.visibleHighlight();
        }
    };

    w.Eywa = Eywa;
    w.addEventListener('load', function () {
        if (w.isOnlyOpen !== true) { Eywa.onChapterRendered(); }
    });
})(window);
