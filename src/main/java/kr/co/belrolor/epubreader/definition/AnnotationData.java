/*
 * A Gson data holder for annotation JSON, whose memo and highlight arrays hold entries with an id,
 * a start and end XPath, and a colour. AnnotationItem is an inner class, so each instance needs an
 * enclosing AnnotationData.
 */
package kr.co.belrolor.epubreader.definition;

import java.util.ArrayList;

class AnnotationData {
    @com.google.gson.annotations.SerializedName("memo")
    ArrayList<AnnotationItem> memos;
    @com.google.gson.annotations.SerializedName("highlight")
    ArrayList<AnnotationItem> highlights;

    public AnnotationData() {}

    public class AnnotationItem {
        @com.google.gson.annotations.SerializedName("id")
        String itemId;
        @com.google.gson.annotations.SerializedName("startXPath")
        String startXPath;
        @com.google.gson.annotations.SerializedName("endXPath")
        String endXPath;
        @com.google.gson.annotations.SerializedName("color")
        String color;
    }
}
