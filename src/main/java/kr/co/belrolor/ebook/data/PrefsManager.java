package kr.co.belrolor.ebook.data;

import android.content.Context;

import android.support.v4.media.EbookUtils;
import app.background.CommonUtils;

/** Stored values the older start screen reads: app-lock PIN, guide, epub set-up, device key. */
public class PrefsManager {

    static final String KEY_EPUB_INITIALIZED = "KEY_EPUB_INITIALIZED";
    static final String KEY_DEVICE_KEY = "KEY_DEVICE_KEY";

    /** The app-lock PIN the lock screen sets; empty when the lock is off. */
    public static String getLockPassword(Context context) {
        return EbookUtils.getAppLockPassword();
    }

    public static void setEpubInitialized(Context context, boolean initialized) {
        CommonUtils.putBoolean(KEY_EPUB_INITIALIZED, initialized);
    }

    /** The guide flag that ConfigUtil.setShowGuide writes. */
    public static boolean isGuideShown(Context context) {
        return CommonUtils.getBoolean(ConfigUtil.KEY_SHOW_GUIDE, false);
    }

    public static String getDeviceKey(Context context) {
        return CommonUtils.getString(KEY_DEVICE_KEY);
    }

    /** Stores the key AppCommon.createDeviceKey made. */
    public static void saveDeviceKey(Context context) {
        CommonUtils.putString(KEY_DEVICE_KEY, AppCommon.deviceKey);
    }
}
