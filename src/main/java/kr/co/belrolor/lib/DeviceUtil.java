package kr.co.belrolor.lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

import app.background.CommonUtils;

/** What the older start screen asks of the device: touch input, runtime permissions, fonts folder. */
public class DeviceUtil {

    private static boolean touchScreen;

    /** Reads the device's input features once, at the start. */
    public static void init() {
        touchScreen = CommonUtils.getContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }

    /** A pen can only be used on a touch screen; whether one is there is detected afterwards. */
    public static boolean isPenDevice() {
        return touchScreen;
    }

    public static boolean needsRuntimePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * The default fonts are read from the app's assets (FontInfo.DEFAULT_FONT_PATHS); this makes
     * the fonts folder that fonts the user adds are saved to.
     */
    public static void installDefaultFonts(Context context) {
        new File(CommonUtils.getFontsDirPath()).mkdirs();
    }
}
