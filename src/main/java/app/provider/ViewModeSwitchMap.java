/*
 * Builds ordinal lookup tables for three ViewMode enums in a static initializer, mapping enum
 * positions to case numbers 1 and 2 that a switch can branch on. Each entry is set in its own try
 * block, so a NoSuchFieldError leaves that slot at 0 instead of failing class loading. Only the
 * SUPPORT_MODE table is published in a field; the other two are local.
 */
package app.provider;

import kr.co.belrolor.lib.viewer.comicview.ViewMode;

// Ordinal lookup tables used by switches over the ViewMode enums.
abstract public class ViewModeSwitchMap {
    public static final int[] $SwitchMap$kr$co$aladin$lib$viewer$comicview$ViewMode$SUPPORT_MODE;

    static {
        // Slots not assigned below stay 0, which matches no switch case.
        int[] supportModes = new int[ViewMode.SUPPORT_MODE.values().length];
        try {
            supportModes[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ViewMode.SUPPORT_MODE[] modes = ViewMode.SUPPORT_MODE.values();
            supportModes[3] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$kr$co$aladin$lib$viewer$comicview$ViewMode$SUPPORT_MODE = supportModes;
        int[] emptyPageModes = new int[ViewMode.EMPTYPAGE_MODE.values().length];
        try {
            emptyPageModes[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ViewMode.EMPTYPAGE_MODE mode = ViewMode.EMPTYPAGE_MODE.NONE;
            emptyPageModes[0] = 2;
        } catch (NoSuchFieldError e) {}
        int[] displayModes = new int[ViewMode.DISPLAY_MODE.values().length];
        try {
            displayModes[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ViewMode.DISPLAY_MODE mode = ViewMode.DISPLAY_MODE.ONE_PAGE;
            displayModes[1] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
