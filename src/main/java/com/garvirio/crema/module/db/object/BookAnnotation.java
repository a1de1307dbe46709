/*
 * Holds one annotation row in public string fields that callers read and write directly. Every
 * value is text, page numbers and percents included, and only backColor also has a setter.
 */
package com.garvirio.crema.module.db.object;

import java.io.Serializable;

/**
 * Row of the BookAnnotation table. syncTypeCd "1" bookmark, "2" highlight, "3" memo; statusCd
 * "C"/"U"/"D" wait for upload, "S" is synced.
 */
public class BookAnnotation implements Serializable {
    public String annotationId;
    public String seq;
    public String ebookId;
    public String ebookSeq;
    public String storeId;
    public String chapterNo;
    public String pageNo;
    public String pagePercent;
    public String pagePercentApp;
    public String pageEndPercentApp;
    public String startPath;
    public String endPath;
    public String startOffset;
    public String endOffset;
    public String memo;
    public String regDt;
    public String lastUpdateDate;
    public String backColor;
    public String selectedText;
    public String syncTypeCd;
    public String syncType;
    public String statusCd;

    /**
     * Stores the colour exactly as given, null or any format included, with nothing checked or
     * converted.
     */
    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }
}
