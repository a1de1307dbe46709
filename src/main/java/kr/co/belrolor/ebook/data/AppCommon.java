package kr.co.belrolor.ebook.data;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.UUID;

import app.background.CommonUtils;

/**
 * State the older start screens (IntroScheme, IntroActivity) hand on within the process: the link
 * or file they were opened with, the shortcut marker, the status-bar flag, the device key, and the
 * app's cache folders.
 */
public class AppCommon {

    /** Test switch of the older start screen (vibrates instead of reading the device). */
    public static boolean cashTest = false;

    /** An aladinreader:// link or a shortcut's URI the app was opened with. */
    public static Uri linkedUri = null;

    /** An epub or pdf file handed over by another app. */
    public static Uri downloadedUri = null;

    public static boolean isMainComeFromShortcut = false;

    /** Whether the window shows a status bar above the content. */
    public static boolean IS_TOP_STATUS = true;

    /** Made by createDeviceKey, stored by PrefsManager.saveDeviceKey. */
    public static String deviceKey = null;

    public static void createDeviceKey(Context context) {
        String id = CommonUtils.getDeviceId(context);
        deviceKey = id.isEmpty() ? UUID.randomUUID().toString() : id;
    }

    public static String getCacheDirPath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) dir = context.getCacheDir();
        return dir.getAbsolutePath();
    }

    /** Downloads of images are written here first. */
    public static String getImageCachePath(Context context) {
        return getCacheDirPath(context) + "/image_cache";
    }

    /** Finished images are moved here. */
    public static String getImageCompletePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/images";
    }

    public static void initDirectories(Context context) {
        new File(getImageCachePath(context)).mkdirs();
        new File(getImageCompletePath(context)).mkdirs();
    }
}
