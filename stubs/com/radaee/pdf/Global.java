// Stand-in for the Radaee PDF engine's Global (not served by any registry): the settings the app
// reads and writes. The engine's native library and licence are not needed; pages are opened and
// rendered by PDFBox (see Document).
package com.radaee.pdf;

import android.app.Activity;

import java.io.File;

public class Global {
    public static String tmp_CachePath;
    public static float fling_speed = 0.1f;
    public static float fling_dis = 1.0f;
    public static boolean g_layout_rtol = false;
    public static boolean g_dark_mode = false;
    public static int g_view_mode = 0;
    public static int g_readerview_bg_color = 0xFFCCCCCC;
    public static int g_ink_color = 0x80404040;
    public static int g_line_annot_color = 0x80000000;
    public static float g_ink_width = 4;
    public static float g_line_annot_width = 2;
    /** While true, pages render without their annotations (the app draws its ink copies itself). */
    public static boolean g_hide_annots = false;

    public static boolean Init(Activity act) {
        if (act == null) return false;
        File dir = new File(act.getCacheDir(), "rdtmp");
        dir.mkdirs();
        tmp_CachePath = dir.getAbsolutePath();
        return true;
    }

    public static void RemoveTmp() {
        if (tmp_CachePath == null) return;
        File[] files = new File(tmp_CachePath).listFiles();
        if (files != null) for (File f : files) f.delete();
    }

    public static void hideAnnots(boolean hide) {
        g_hide_annots = hide;
    }
}
