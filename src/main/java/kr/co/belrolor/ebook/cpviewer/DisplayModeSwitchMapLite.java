/*
 * Lookup array sized to the number of DISPLAY_MODE constants in which only index 1 gets the value
 * 1. Every other slot stays 0.
 */
package kr.co.belrolor.ebook.cpviewer;

import kr.co.belrolor.lib.viewer.comicview.ViewMode;

public abstract class DisplayModeSwitchMapLite {
    public static final int[] $SwitchMap$kr$co$aladin$lib$viewer$comicview$ViewMode$DISPLAY_MODE;

    static {
        int[] mapping = new int[ViewMode.DISPLAY_MODE.values().length];
        try {
            ViewMode.DISPLAY_MODE mode = ViewMode.DISPLAY_MODE.ONE_PAGE;
            mapping[1] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$kr$co$aladin$lib$viewer$comicview$ViewMode$DISPLAY_MODE = mapping;
    }
}
