/*
 * Thin static wrappers: each method forwards to one platform method and returns its result
 * unchanged, except getNetwork, which returns nothing.
 */
package app.compat;

import android.app.job.JobParameters;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Icon;
import android.icu.text.DecimalFormatSymbols;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.PrecomputedText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

// Direct calls to platform methods added in API level 28.
public abstract class CompatApi {

    // --- Handler ---
    public static Handler createAsyncHandler(Looper looper) {
        // Messages on the returned Handler are asynchronous, so the looper's synchronization
        // barriers do not hold them back.
        return Handler.createAsync(looper);
    }

    // --- DecimalFormatSymbols ---
    public static String[] getDigitStrings(DecimalFormatSymbols symbols) {
        // Returns the locale's ten digit strings, zero through nine.
        return symbols.getDigitStrings();
    }

    // --- PackageInfo ---
    public static long getLongVersionCode(PackageInfo info) {
        // The long value carries versionCodeMajor in its upper 32 bits and versionCode in its
        // lower 32 bits.
        return info.getLongVersionCode();
    }

    // --- JobParameters ---
    public static void getNetwork(JobParameters params) {
        params.getNetwork();
    }

    // --- Icon ---
    public static int getIconResId(Object icon) {
        // Each Icon accessor casts its Object argument, so a non-Icon throws ClassCastException.
        // getResId and getResPackage are valid only for resource icons; the platform throws
        // IllegalStateException for other icon types.
        return ((Icon) icon).getResId();
    }

    public static String getIconResPackage(Object icon) {
        return ((Icon) icon).getResPackage();
    }

    public static int getIconType(Object icon) {
        return ((Icon) icon).getType();
    }

    public static Uri getIconUri(Object icon) {
        return ((Icon) icon).getUri();
    }

    // --- TextView ---
    public static PrecomputedText.Params getTextMetricsParams(AppCompatTextView view) {
        return view.getTextMetricsParams();
    }

    public static void setFirstBaselineTop(TextView textView, int height) {
        textView.setFirstBaselineToTopHeight(height);
    }
}
