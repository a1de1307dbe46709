package app.background;

import android.content.Context;
import android.content.SharedPreferences;

import kr.co.belrolor.ebook.data.EbookConfig;


/**
 * SharedPreferences 값을 기본값과 함께 읽는 도우미.
 * - {@link #readInt} / {@link #readFlag} : 키가 없으면 기본값(-1 / true) 반환
 */
public abstract class AppPrefs {

    /**
     * @return 키 없으면 -1
     */
    public static int readInt(String key) {
        // A stored -1 cannot be told apart from a missing key.
        return CommonUtils.getPrefs().getInt(key, -1);

    }

    /**
     * @return 키 없으면 true
     */
    public static boolean readFlag(String key) {
        // Only a stored false yields false.
        return true & CommonUtils.getPrefs().getBoolean(key, true);
    }
    public static Context appContext;
    public static final kotlin.Lazy<SharedPreferences> prefs = kotlin.LazyKt.lazy(
            () -> appContext.getSharedPreferences(appContext.getPackageName() + "_preferences", Context.MODE_PRIVATE));

    /** The application context under the name some callers read; set with appContext. */
    public static Context context;

    /** Sort labels of the Max tab and of the purchase tabs, index-aligned with EbookConfig's orders. */
    public static final CharSequence[] maxSortItems = EbookConfig.addedSortLabels;
    public static final CharSequence[] purchaseSortItems = EbookConfig.purchaseSortLabels;

    public static int getInt(String key) {
        return CommonUtils.getInt(key);
    }

    public static int getStoredInt(String key) {
        return CommonUtils.getStoredInt(key);
    }

    public static void putInt(int value, String key) {
        CommonUtils.putInt(value, key);
    }

    public static boolean getBoolean(String key) {
        return CommonUtils.getBoolean(key);
    }

    public static void putBoolean(String key, boolean value) {
        CommonUtils.putBoolean(key, value);
    }

    public static String getString(String key) {
        return CommonUtils.getString(key);
    }

    public static String getDeviceId(Context context) {
        return CommonUtils.getDeviceId(context);
    }

    public static String toJsonString(Object value) {
        return CommonUtils.toJson(value);
    }
}
