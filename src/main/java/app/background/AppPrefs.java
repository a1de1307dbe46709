package app.background;

import android.content.Context;
import android.content.SharedPreferences;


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
}
