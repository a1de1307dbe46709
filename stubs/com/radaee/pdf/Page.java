// Stand-in for the Radaee PDF engine's Page: text through PDFBox (see Document), and the
// annotations the app adds, kept in the document's per-page list.
package com.radaee.pdf;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Locale;

public class Page {
    public static final int ANNOT_LINE = 4;
    public static final int ANNOT_STAMP = 13;
    public static final int ANNOT_INK = 15;

    final Document doc;
    final int pageno;
    String text;

    Page(Document doc, int pageno) {
        this.doc = doc;
        this.pageno = pageno;
    }

    private ArrayList<Annotation> list() {
        ArrayList<Annotation> l = doc.annots.get(pageno);
        if (l == null) {
            l = new ArrayList<>();
            doc.annots.put(pageno, l);
        }
        return l;
    }

    public void ObjsStart() {
        text = doc.text(pageno);
    }

    public int ObjsGetCharCount() {
        if (text == null) ObjsStart();
        return text.length();
    }

    /** Text of the characters from (inclusive) to (exclusive), clamped to the page. */
    public String ObjsGetString(int from, int to) {
        if (text == null) ObjsStart();
        int a = Math.max(0, Math.min(from, text.length()));
        int b = Math.max(a, Math.min(to, text.length()));
        return text.substring(a, b);
    }

    /** Index of the character under the PDF point pt {x, y}, or -1. */
    public int ObjsGetCharIndex(float[] pt) {
        return doc.charIndex(pageno, pt[0], pt[1]);
    }

    public Finder FindOpen(String str, boolean matchCase, boolean wholeWord) {
        if (text == null) ObjsStart();
        Finder f = new Finder();
        if (str == null || str.isEmpty()) return f;
        String hay = matchCase ? text : text.toLowerCase(Locale.ROOT);
        String needle = matchCase ? str : str.toLowerCase(Locale.ROOT);
        int i = hay.indexOf(needle);
        while (i >= 0) {
            int end = i + needle.length();
            boolean whole = (i == 0 || !Character.isLetterOrDigit(hay.charAt(i - 1)))
                    && (end >= hay.length() || !Character.isLetterOrDigit(hay.charAt(end)));
            if (!wholeWord || whole) f.hits.add(new int[]{i, end});
            i = hay.indexOf(needle, i + 1);
        }
        return f;
    }

    public int GetAnnotCount() {
        return list().size();
    }

    public Annotation GetAnnot(int index) {
        ArrayList<Annotation> l = list();
        return index < 0 || index >= l.size() ? null : l.get(index);
    }

    public Annotation GetAnnotByName(String name) {
        if (name == null) return null;
        for (Annotation a : list()) if (name.equals(a.name)) return a;
        return null;
    }

    /** The topmost visible annotation whose rectangle holds the point (PDF units). */
    public Annotation GetAnnotFromPoint(float x, float y) {
        ArrayList<Annotation> l = list();
        for (int i = l.size() - 1; i >= 0; i--) {
            Annotation a = l.get(i);
            float[] r = a.GetRect();
            if (!a.hidden && r != null && r[0] <= x && x <= r[2] && r[1] <= y && y <= r[3]) return a;
        }
        return null;
    }

    public boolean AddAnnotInk(Ink ink) {
        if (ink == null || ink.getNodeCount() == 0) return false;
        Annotation a = new Annotation(this, ANNOT_INK);
        for (float[] n : ink.path.nodes) a.path.add((int) n[0], n[1], n[2]);
        a.width = ink.width;
        a.color = ink.color;
        list().add(a);
        return true;
    }

    /**
     * This stub ignores style1, style2 and fillColor, which the Radaee class uses for the line's
     * start and end styles and its fill colour.
     */
    public boolean AddAnnotLine(float[] pt1, float[] pt2, int style1, int style2, float width, int color, int fillColor) {
        Annotation a = new Annotation(this, ANNOT_LINE);
        a.path.add(0, pt1[0], pt1[1]);
        a.path.add(1, pt2[0], pt2[1]);
        a.width = width;
        a.color = color;
        list().add(a);
        return true;
    }

    public boolean AddAnnotBitmap(Document.DocImage image, float[] rect) {
        if (image == null || rect == null || rect.length < 4) return false;
        Annotation a = new Annotation(this, ANNOT_STAMP);
        a.bitmap = image.bitmap;
        a.rect = rect.clone();
        list().add(a);
        return true;
    }

    /**
     * Close here only drops the cached text, so the Page stays usable and its text is read again
     * on next use; the Radaee class releases the page.
     */
    public void Close() {
        text = null;
    }

    public static class Finder {
        final ArrayList<int[]> hits = new ArrayList<>();

        public int GetCount() {
            return hits.size();
        }

        public int GetFirstChar(int index) {
            return hits.get(index)[0];
        }

        /** Index just past the last character of the hit. */
        public int GetEndChar(int index) {
            return hits.get(index)[1];
        }

        public void Close() {
            hits.clear();
        }
    }

    public static class Annotation {
        final Page page;
        final int type;
        final Path path = new Path();
        String name;
        float width;
        int color;
        float[] rect;
        Bitmap bitmap;
        boolean hidden;

        Annotation(Page page, int type) {
            this.page = page;
            this.type = type;
        }

        public int GetType() {
            return type;
        }

        public String GetName() {
            return name;
        }

        public boolean SetName(String name) {
            this.name = name;
            return true;
        }

        public Path GetInkPath() {
            return path;
        }

        public float GetStrokeWidth() {
            return width;
        }

        public int GetStrokeColor() {
            return color;
        }

        public Bitmap GetBitmap() {
            return bitmap;
        }

        public boolean IsHidden() {
            return hidden;
        }

        public void SetHide(boolean hide) {
            hidden = hide;
        }

        /** {left, bottom, right, top} in PDF units (y grows upward). */
        public float[] GetRect() {
            if (rect != null) return rect.clone();
            if (path.nodes.isEmpty()) return null;
            float l = Float.MAX_VALUE, b = Float.MAX_VALUE, r = -Float.MAX_VALUE, t = -Float.MAX_VALUE;
            for (float[] n : path.nodes) {
                l = Math.min(l, n[1]);
                r = Math.max(r, n[1]);
                b = Math.min(b, n[2]);
                t = Math.max(t, n[2]);
            }
            float h = width / 2;
            return new float[]{l - h, b - h, r + h, t + h};
        }

        public boolean RemoveFromPage() {
            return page.list().remove(this);
        }
    }
}
