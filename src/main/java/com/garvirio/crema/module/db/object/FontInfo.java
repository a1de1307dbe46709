package com.garvirio.crema.module.db.object;

/**
 * Row of the FontInfo table. fontPosType is "in_app", "download" or "fontcustom"; downloaded is
 * "true", "false" or "nofile".
 */
public class FontInfo {
    /** Fonts shipped with the app; the three arrays are read in parallel. */
    public static final String[] DEFAULT_FONT_NAMES = {"kopub 바탕", "나눔고딕", "나눔명조"};
    public static final String[] DEFAULT_FONT_FAMILIES = {"kopubbatang", "nanumgothic", "nanummyeongjo"};
    public static final String[] DEFAULT_FONT_PATHS = {
            "file:///android_asset/fonts/kopubbatangmedium.ttf",
            "file:///android_asset/fonts/nanumgothic.ttf",
            "file:///android_asset/fonts/NanumMyeongjo.ttf"};

    public String fontName;
    public String fontFamily;
    public String fontPosType;
    public String url;
    public String path;
    public String version;
    public String updateDate;
    public String fileSize;
    public String downloaded;

    public static boolean getBooleanDefaultFonts(String fontName) {
        for (String name : DEFAULT_FONT_NAMES) {
            if (name.equals(fontName)) {
                return true;
            }
        }
        return false;
    }

    /** The row as a JSON object with the column names as keys (unset columns left out). */
    public String toJson() {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("fontName", fontName).put("fontFamily", fontFamily).put("fontPosType", fontPosType)
                    .put("url", url).put("path", path).put("version", version).put("updateDate", updateDate)
                    .put("fileSize", fileSize).put("downloaded", downloaded);
        } catch (org.json.JSONException e) {
        }
        return json.toString();
    }
}
