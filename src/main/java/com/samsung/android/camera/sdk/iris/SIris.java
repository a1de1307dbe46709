/*
 * Entry point for an iris SDK. initialize rejects a null context, then requires the vendor check
 * to pass and SIrisManager to report iris hardware, throwing otherwise. isFeatureEnabled repeats
 * the hardware query with the context saved by initialize.
 */
package com.samsung.android.camera.sdk.iris;

import android.content.Context;

import com.samsung.android.sdk.SsdkInterface;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.SsdkVendorCheck;

public final class SIris implements SsdkInterface {
    public static final int DEVICE_SIRIS = 0;
    private static final String TAG = "SIris";
    private Context mContext;

    public SIris() {
        getVersionName();
    }

    @Override
    public String getVersionName() {
        // Formats three boxed integers, passed as a varargs array, into the text "1.0.13".
        return String.format("%d.%d.%d", new Object[] {Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(13)});
    }

    @Override
    public int getVersionCode() {
        return 16777229;
    }

    @Override
    public void initialize(Context context) throws SsdkUnsupportedException {
        this.mContext = context;
        if (context == null) {
            throw new IllegalArgumentException("context may not be null!!");
        } else if (SsdkVendorCheck.isSamsungDevice()) {
            SIrisManager sirisManager = SIrisManager.getSIrisManager(this.mContext);
            // A null manager and a manager without detected hardware are both reported as
            // unsupported with code 1. A failed vendor check uses code 0.
            if (sirisManager == null || !sirisManager.isHardwareDetected()) {
                throw new SsdkUnsupportedException("This device is not supported Siris!!!", 1);
            }
        } else {
            throw new SsdkUnsupportedException("This is not Samsung device!!!", 0);
        }
    }

    @Override
    public boolean isFeatureEnabled(int type) {
        // The type argument is not consulted, so the answer depends only on hardware detection. If
        // initialize was never called, mContext is still null when it reaches getSIrisManager.
        SIrisManager sirisManager = SIrisManager.getSIrisManager(this.mContext);
        if (sirisManager != null) {
            return sirisManager.isHardwareDetected();
        }
        return false;
    }
}
