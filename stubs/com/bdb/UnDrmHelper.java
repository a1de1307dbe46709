// Stand-in for the com.bdb DRM SDK (not served by any registry). It never grants: a purchased
// (encrypted) book can't be checked or opened here, so IsReadable/initBook answer with a refusal
// code, no decryption key is handed out and no content is decrypted. The app's own DRM error paths
// then run. Books the user added (no DRM) never reach this class.
package com.bdb;

import android.content.Context;

public class UnDrmHelper {
    /** Engine codes: 0 success, a missing or unreadable book file, a licence that is not granted. */
    public static final long SUCCESS = 0;
    public static final long ERROR_READ_FAILED = 0xD1000001L;
    public static final long ERROR_INIT_FAILED = 0xD0000001L;

    private final Context context;
    private String downloadPath;
    private String bookBasePath;
    private String deviceId;

    public UnDrmHelper(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setDownloadPath(String path) {
        downloadPath = path;
    }

    public void setBookBasePath(String path) {
        bookBasePath = path;
    }

    public void setDeviceID(String deviceId, boolean bundle) {
        this.deviceId = deviceId;
    }

    public long IsReadable(String path, String type, boolean check) {
        return path != null && new java.io.File(path).exists() ? SUCCESS : ERROR_READ_FAILED;
    }

    public long synchronizedInitBook(String path, String type, boolean a, boolean b) {
        return ERROR_INIT_FAILED;
    }

    public long initBook(String path, String type, boolean a, boolean b) {
        return ERROR_INIT_FAILED;
    }

    public long unInitBook(String path, String type, boolean a) {
        return 0;
    }

    /** No key is ever handed out. */
    public String getDecFileKey() {
        return "";
    }

    public String getFileVersion() {
        return "";
    }

    /** A file of a DRM book counts as encrypted. */
    public boolean isEncrypt(String path, String version) {
        return true;
    }

    public boolean isDrmMimeType(String mimeType) {
        return mimeType != null && !mimeType.startsWith("image/svg");
    }

    /** Nothing can be decrypted without a licence. */
    public byte[] getFileContent(String path) {
        return null;
    }

    public void close() {
    }
}
