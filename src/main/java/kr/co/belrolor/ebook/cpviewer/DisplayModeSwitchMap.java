/*
 * Lookup array sized to the number of DISPLAY_MODE constants and filled once when the class loads.
 * It holds 1 at index 1 and 2 at index 0, and every other slot stays 0. Each assignment sits in
 * its own try block.
 */
package kr.co.belrolor.ebook.cpviewer;

import kr.co.belrolor.lib.viewer.comicview.ViewMode;

public abstract class DisplayModeSwitchMap {
    public static final int[] $SwitchMap$kr$co$aladin$lib$viewer$comicview$ViewMode$DISPLAY_MODE;

    static {
        int[] mapping = new int[ViewMode.DISPLAY_MODE.values().length];
        try {
            ViewMode.DISPLAY_MODE mode = ViewMode.DISPLAY_MODE.ONE_PAGE;
            mapping[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ViewMode.DISPLAY_MODE mode = ViewMode.DISPLAY_MODE.ONE_PAGE;
            mapping[0] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$kr$co$aladin$lib$viewer$comicview$ViewMode$DISPLAY_MODE = mapping;
    }
}
