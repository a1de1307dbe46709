/*
 * Keeps one drawing row in private fields behind plain getters and setters. A row is filled in one
 * of three ways: by setters after the empty constructor, from values drawn on the device, or from
 * a ScrapPdf the scrap service returned. The ScrapPdf path also turns the point data into JSON
 * text and marks the row synced.
 */
package com.garvirio.crema.module.db.object;

import com.google.gson.Gson;

import kr.co.belrolor.ebook.data.remote.model.scrap.ScrapPdf;

/**
 * Row of the BookDrawing table: an ink or tape drawing on a PDF page. type is the annotation
 * style (15 ink, 13 tape, ...); data holds the points as a JSON array; statusCd as in
 * BookAnnotation.
 */
public class BookDrawing {
    private String seq;
    private String ebookId;
    private String annotationId;
    private int page;
    private int type;
    private int color;
    private float width;
    private String data;
    private String strokes;
    private String statusCd;
    private String lastSyncDate;

    public BookDrawing() {
    }

    /**
     * Sets only the drawn values; seq, ebookId, strokes, statusCd and lastSyncDate stay null until
     * their setters run.
     */
    public BookDrawing(int page, String annotationId, int type, int color, float width, String data) {
        this.page = page;
        this.annotationId = annotationId;
        this.type = type;
        this.color = color;
        this.width = width;
        this.data = data;
    }

    /** A drawing as the scrap service sends it, marked synced. */
    public BookDrawing(String ebookId, ScrapPdf pdf) {
        this.ebookId = ebookId;
        // A null pdf fails here with a NullPointerException, after only ebookId has been set.
        this.seq = pdf.seq;
        this.annotationId = pdf.annotationID;
        this.page = pdf.page;
        this.type = pdf.type;
        this.color = pdf.color;
        this.width = pdf.width;
        // Null point data is stored as an empty string, not the text "null"; anything else is
        // serialized by Gson, so a list of points becomes JSON array text.
        this.data = pdf.data == null ? "" : new Gson().toJson(pdf.data);
        this.strokes = pdf.strokes;
        this.lastSyncDate = pdf.lastSyncDate;
        // Status "S" counts the row as synced, so data copied from the server is not queued as a
        // local change to upload.
        this.statusCd = "S";
    }

    public String getSeq() { return seq; }
    public void setSeq(String seq) { this.seq = seq; }
    public String getEbookId() { return ebookId; }
    public void setEbookId(String ebookId) { this.ebookId = ebookId; }
    public String getAnnotationId() { return annotationId; }
    public void setAnnotationId(String annotationId) { this.annotationId = annotationId; }
    public int getPage() { return page; }
    public void setPage(int page) { this.page = page; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public float getWidth() { return width; }
    public void setWidth(float width) { this.width = width; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public String getStrokes() { return strokes; }
    public void setStrokes(String strokes) { this.strokes = strokes; }
    public String getStatusCd() { return statusCd; }
    public void setStatusCd(String statusCd) { this.statusCd = statusCd; }
    public String getLastSyncDate() { return lastSyncDate; }
    public void setLastSyncDate(String lastSyncDate) { this.lastSyncDate = lastSyncDate; }
}
