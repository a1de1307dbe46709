package kr.co.belrolor.epubreader.definition;

import java.util.ArrayList;

/**
 * Holds the memo and highlight lists exported together. Items are inner, so each needs an
 * AnnotationData instance.
 */
class AnnotationData {
    @json.JsonKey("memo")
    ArrayList<AnnotationItem> memos;
    @json.JsonKey("highlight")
    ArrayList<AnnotationItem> highlights;

    public AnnotationData() {}

    public class AnnotationItem {
        @json.JsonKey("id")
        String itemId;
        @json.JsonKey("startXPath")
        String startXPath;
        @json.JsonKey("endXPath")
        String endXPath;
        @json.JsonKey("color")
        String color;
    }
}
