// Stand-in for the app's native integrity check library (no native library can be had). It does
// in Java what such a check reports: tick() remembers the package, check2() answers the Base64 of
// the SHA-256 digest of the package's signing certificate, and checkPrint() describes what was
// checked. The app compares the answer with its own expected value; for a package it can't vouch
// for (no certificate, as on every unsigned host) it answers UNVERIFIED, which never matches it.
package kr.co.belrolor.maze;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

public class MazeLib {
    private static final String UNVERIFIED = "unverified";
    private static Context context;

    public void tick(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public String check2() {
        Signature signature = firstSignature(context);
        if (signature == null) return UNVERIFIED;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            return UNVERIFIED;
        }
    }

    public String checkPrint(Context ctx) {
        return "package=" + ctx.getPackageName() + " signed=" + (firstSignature(ctx) != null);
    }

    private static Signature firstSignature(Context ctx) {
        if (ctx == null) return null;
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            return info.signatures != null && info.signatures.length > 0 ? info.signatures[0] : null;
        } catch (Exception e) {
            return null;
        }
    }
}
