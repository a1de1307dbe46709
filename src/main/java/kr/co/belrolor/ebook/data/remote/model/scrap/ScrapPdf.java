package kr.co.belrolor.ebook.data.remote.model.scrap;

import java.util.ArrayList;

/**
 * One PDF drawing; data holds the points, strokes the stroke list as stored locally.
 */
public class ScrapPdf {
    public String statusCd;
    public String annotationID;
    public String seq;
    public int page;
    public int color;
    public float width;
    public int type;
    public ArrayList<Float> data;
    public String strokes;
    public String lastSyncDate;
}
