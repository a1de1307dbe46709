// Stand-in for the Radaee PDF engine's Document (not served by any registry). The PDF work is
// handed on to PDFBox (org.apache.pdfbox:pdfbox): opening a file or stream with a password, page
// count and sizes, outline, page text, and rendering a page to a bitmap. Annotations the app adds
// (ink, line, bitmap) are kept per page in memory for as long as the document is open.
package com.radaee.pdf;

import android.graphics.Bitmap;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Document {
    /** A source of PDF bytes that the app supplies (e.g. a decrypting stream). */
    public interface PDFStream {
        boolean writeable();

        int get_size();

        int read(byte[] data);

        int write(byte[] data);

        void seek(int pos);

        int tell();
    }

    /** An outline (table of contents) entry; GetDest() is the 0-based page index, or -1. */
    public static class Outline {
        final PDOutlineItem item;
        final Document doc;

        Outline(Document doc, PDOutlineItem item) {
            this.doc = doc;
            this.item = item;
        }

        public String GetTitle() {
            String t = item.getTitle();
            return t == null ? "" : t;
        }

        public int GetDest() {
            try {
                PDPage p = item.findDestinationPage(doc.pd);
                return p == null ? -1 : doc.pd.getPages().indexOf(p);
            } catch (Exception e) {
                return -1;
            }
        }

        public Outline GetChild() {
            PDOutlineItem c = item.getFirstChild();
            return c == null ? null : new Outline(doc, c);
        }

        public Outline GetNext() {
            PDOutlineItem n = item.getNextSibling();
            return n == null ? null : new Outline(doc, n);
        }
    }

    /** An image prepared for a bitmap annotation. */
    public static class DocImage {
        final Bitmap bitmap;

        DocImage(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    PDDocument pd;
    PDFRenderer renderer;
    String cachePath;
    final HashMap<Integer, ArrayList<Page.Annotation>> annots = new HashMap<>();
    final HashMap<Integer, String> texts = new HashMap<>();

    public Document() {
    }

    /** 0 opened, -1 password needed or wrong, -3 not a PDF or damaged, -10 the file can't be read. */
    public int Open(String path, String password) {
        Close();
        if (path == null) return -10;
        File f = new File(path);
        if (!f.canRead()) return -10;
        try {
            return opened(Loader.loadPDF(f, password == null ? "" : password));
        } catch (InvalidPasswordException e) {
            return -1;
        } catch (Exception e) {
            return -3;
        }
    }

    public int OpenStream(PDFStream stream, String password) {
        Close();
        if (stream == null) return -10;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(stream.get_size(), 0));
            stream.seek(0);
            byte[] buf = new byte[8192];
            int n;
            while ((n = stream.read(buf)) > 0) out.write(buf, 0, n);
            if (out.size() == 0) return -10;
            return opened(Loader.loadPDF(out.toByteArray(), password == null ? "" : password));
        } catch (InvalidPasswordException e) {
            return -1;
        } catch (Exception e) {
            return -3;
        }
    }

    private int opened(PDDocument doc) {
        pd = doc;
        renderer = new PDFRenderer(doc);
        return 0;
    }

    public boolean IsOpened() {
        return pd != null;
    }

    public void SetCache(String path) {
        cachePath = path;
    }

    public int GetPageCount() {
        return pd == null ? 0 : pd.getNumberOfPages();
    }

    public float GetPageWidth(int pageno) {
        return box(pageno).getWidth();
    }

    public float GetPageHeight(int pageno) {
        return box(pageno).getHeight();
    }

    private PDRectangle box(int pageno) {
        PDPage p = pd.getPage(pageno);
        int rot = p.getRotation();
        PDRectangle r = p.getCropBox();
        return rot % 180 == 0 ? r : new PDRectangle(r.getHeight(), r.getWidth());
    }

    /** Widest and tallest page size: {width, height}. */
    public float[] GetPagesMaxSize() {
        float w = 0, h = 0;
        for (int i = 0; i < GetPageCount(); i++) {
            w = Math.max(w, GetPageWidth(i));
            h = Math.max(h, GetPageHeight(i));
        }
        return new float[]{w, h};
    }

    public Page GetPage(int pageno) {
        if (pd == null || pageno < 0 || pageno >= GetPageCount()) return null;
        return new Page(this, pageno);
    }

    public Outline GetOutlines() {
        if (pd == null) return null;
        PDDocumentOutline o = pd.getDocumentCatalog().getDocumentOutline();
        if (o == null || o.getFirstChild() == null) return null;
        return new Outline(this, o.getFirstChild());
    }

    public DocImage NewImage(Bitmap bitmap, boolean hasAlpha) {
        return bitmap == null ? null : new DocImage(bitmap);
    }

    /** Per page: for each character placed on the page, {index in text, left, bottom, right, top} in PDF units. */
    final HashMap<Integer, ArrayList<float[]>> boxes = new HashMap<>();

    String text(int pageno) {
        String t = texts.get(pageno);
        if (t == null) {
            final StringWriter out = new StringWriter();
            final ArrayList<float[]> bx = new ArrayList<>();
            try {
                PDFTextStripper s = new PDFTextStripper() {
                    @Override
                    protected void writeString(String text, List<TextPosition> textPositions) throws IOException {
                        int start = out.getBuffer().length();
                        super.writeString(text, textPositions);
                        for (int i = 0; i < text.length() && i < textPositions.size(); i++) {
                            TextPosition p = textPositions.get(i);
                            float bottom = p.getPageHeight() - p.getYDirAdj();
                            bx.add(new float[]{start + i, p.getXDirAdj(), bottom,
                                    p.getXDirAdj() + p.getWidthDirAdj(), bottom + p.getHeightDir()});
                        }
                    }
                };
                s.setStartPage(pageno + 1);
                s.setEndPage(pageno + 1);
                s.writeText(pd, out);
                t = out.toString();
            } catch (Exception e) {
                t = "";
                bx.clear();
            }
            texts.put(pageno, t);
            boxes.put(pageno, bx);
        }
        return t;
    }

    /** Index of the character at (or nearest to) the PDF point, or -1 when the page has no text. */
    int charIndex(int pageno, float x, float y) {
        text(pageno);
        int best = -1;
        float bestDist = Float.MAX_VALUE;
        for (float[] b : boxes.get(pageno)) {
            float dx = x < b[1] ? b[1] - x : (x > b[3] ? x - b[3] : 0);
            float dy = y < b[2] ? b[2] - y : (y > b[4] ? y - b[4] : 0);
            float d = dx * dx + dy * dy;
            if (d < bestDist) {
                bestDist = d;
                best = (int) b[0];
            }
        }
        return best;
    }

    /** Renders the page at the given scale (pixels per PDF unit) to an ARGB bitmap. */
    public Bitmap RenderPage(int pageno, float scale) {
        if (pd == null) return null;
        try {
            BufferedImage img;
            synchronized (this) {
                img = renderer.renderImage(pageno, scale);
            }
            int w = img.getWidth(), h = img.getHeight();
            int[] px = img.getRGB(0, 0, w, h, null, 0, w);
            return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }
    }

    public void Close() {
        if (pd != null) {
            try {
                pd.close();
            } catch (Exception ignored) {
            }
        }
        pd = null;
        renderer = null;
        annots.clear();
        texts.clear();
        boxes.clear();
    }
}
