// Stand-in for the licence/authorisation part of the com.bdb DRM SDK (not served by any registry).
// It never grants: the licence is kept but never opened, so no download or authorisation URL, file
// id or key comes out of it, and every DRM step answers with the engine's refusal code. The app's
// own licence-refused and cleanup paths then run.
package com.bdb;

import android.content.Context;

public class UnDrmAuthHelper extends UnDrmHelper {
    /** A reply of the vendor's licence server; this stand-in never receives one. */
    public static class CommonResponse {
        public long resultCode = ERROR_INIT_FAILED;
        public String resultMessage;
    }

    private String baseInfo;
    private int drmApiType;

    public UnDrmAuthHelper(Context context) {
        super(context);
    }

    public String getDRMClientVersion() {
        return "0";
    }

    public String getVersion() {
        return getDRMClientVersion();
    }

    public void setDeviceID(String deviceId) {
        setDeviceID(deviceId, false);
    }

    /** The vendor encrypts the device id here; the stand-in hands nothing derived from it on. */
    public String synchronizedGetEncInfo(String deviceId) {
        return "";
    }

    public void setBaseInfo(String license) {
        baseInfo = license;
    }

    public String getBaseInfo() {
        return baseInfo;
    }

    public void setDrmApiType(int type) {
        drmApiType = type;
    }

    /** Opening the licence is the vendor engine's work: refused here. */
    public long synchronizedInitDRMProcess() {
        return ERROR_INIT_FAILED;
    }

    public String getAuthUrl() {
        return null;
    }

    public String getDownURL() {
        return null;
    }

    public String getUUID() {
        return null;
    }

    public String getFileType() {
        return null;
    }

    public String getDownloadBookPath() {
        return null;
    }

    /** Authorising a downloaded file is refused. */
    public long synchronizedStartAuthDRMProcess(String savePath) {
        return ERROR_INIT_FAILED;
    }
}
