package kr.co.belrolor.epubreader.readonbook.bookrender;

import android.content.res.Resources;

import app.background.CommonUtils;

/**
 * The colour strings are static, so loading any instance's theme changes them for every user of
 * the class.
 */
public final class ThemeColors {
    public static String colorBackground = "#FFFFFF";
    public static String colorText = "#FFFFFF";
    public static String colorBorder = "#FFFFFF";
    public static String colorHighlight = "#FFFFFF";
    public static String colorLink = "#FFFFFF";
    public static String accentColor = "#8BDC3A";
    /** Index in colorResIds of the annotation colour first offered. */
    public static final int defaultSelection = 0;
    public int[] colorResIds;
    /** Colour of the highlight being made or edited; empty until one is chosen. */
    public String mHighlightColor = "";
    /** Index in colorResIds of the annotation colour in use. */
    public int selectedColor;

    /**
     * colorResIds needs at least five ids, ordered background, text, border, highlight, link.
     */
    public final void loadThemeColors(ReadONBookRenderActivity activity) {
        Resources mResource = activity.getResources();

        int[] resIds = this.colorResIds;
        int[] colors = new int[5];
        for (int i = 0; i < 5; ++i) {
            colors[i] = mResource.getColor(resIds[i]);
        }

        colorBackground = CommonUtils.toHexColor(colors[0]);
        colorText = CommonUtils.toHexColor(colors[1]);
        colorBorder = CommonUtils.toHexColor(colors[2]);
        colorHighlight = CommonUtils.toHexColor(colors[3]);
        colorLink = CommonUtils.toHexColor(colors[4]);
        // Once a theme is loaded, the accent colour follows the text colour and replaces its
        // default.
        accentColor = colorText;
    }
}
