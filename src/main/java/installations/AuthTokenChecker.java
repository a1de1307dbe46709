/*
 * Decides whether a persisted installation entry's auth token should be refreshed: always when the
 * token is empty, otherwise when it expires within an hour of now.
 */
package installations;

import android.text.TextUtils;

import com.google.android.gms.measurement.internal.z_2;

import entries.InstallationEntry;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class AuthTokenChecker {
    public static AuthTokenChecker instance;
    public static final long REFRESH_MARGIN_SECONDS = TimeUnit.HOURS.toSeconds(1L);
    public static final Pattern TOKEN_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z"); // 'A' followed by 38 word characters or hyphens
    public final z_2 measurement;

    public AuthTokenChecker(z_2 measurement) {
        this.measurement = measurement;
    }

    public final boolean needsRefresh(InstallationEntry persisted) {
        if (TextUtils.isEmpty(persisted.authToken)) {
            return true;
        }
        long p = persisted.tokenCreationSeconds + persisted.expiresInSeconds; // token expiry time in seconds
        TimeUnit sec = TimeUnit.MILLISECONDS;
        this.measurement.getClass();
        long s = sec.toSeconds(System.currentTimeMillis());
        // Example: created at 1000 s with a 3600 s lifetime gives p = 4600; at now = 1100, 1100 +
        // 3600 = 4700 exceeds it, so a refresh is needed.
        if (p < s + REFRESH_MARGIN_SECONDS) {
            return true;
        }
        return false;
    }
}
