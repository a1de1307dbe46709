// Stand-in for the Naver login SDK's OAuthLogin (the Naver login SDK is not served by any registry
// here). It answers as the SDK does for the user signed in to Naver on this device: that user's
// access token is the system property "naver.sdk.accessToken" (what the Naver login server would
// issue). With no such user the login fails with the user's cancel. Whether the token belongs to a
// store account is for the app's backend to decide. Tokens are kept per process, as the SDK keeps
// them in its own preferences.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;

public class OAuthLogin {
    private static OAuthLogin instance;

    private String accessToken;
    private String refreshToken;
    private long expiresAt;
    private String lastErrorDesc = "";

    public static synchronized OAuthLogin getInstance() {
        if (instance == null) instance = new OAuthLogin();
        return instance;
    }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
    }

    public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        String token = System.getProperty("naver.sdk.accessToken");
        boolean success = token != null && !token.isEmpty();
        if (success) {
            accessToken = token;
            refreshToken = token + "-refresh";
            expiresAt = System.currentTimeMillis() / 1000 + 3600;
            lastErrorDesc = "";
        } else {
            lastErrorDesc = "user_cancel";
        }
        handler.sendEmptyMessage(success ? 1 : 0);
    }

    public String getAccessToken(Context context) {
        return accessToken;
    }

    public String getRefreshToken(Context context) {
        return refreshToken;
    }

    public String getTokenType(Context context) {
        return accessToken == null ? null : "bearer";
    }

    public long getExpiresAt(Context context) {
        return expiresAt;
    }

    /** Blocking refresh: a new expiry for the signed-in user's token, null when nobody is signed in. */
    public String refreshAccessToken(Context context) {
        if (refreshToken == null) {
            lastErrorDesc = "invalid_request";
            return null;
        }
        expiresAt = System.currentTimeMillis() / 1000 + 3600;
        return accessToken;
    }

    public String getLastErrorDesc(Context context) {
        return lastErrorDesc;
    }

    public void logout(Context context) {
        accessToken = null;
        refreshToken = null;
        expiresAt = 0;
    }
}
