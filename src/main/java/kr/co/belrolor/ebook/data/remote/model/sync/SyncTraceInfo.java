/*
 * Snapshot of app and platform details taken at construction: the app version through the Context,
 * Build.MODEL, the SDK level as text, and a fixed package name.
 */
package kr.co.belrolor.ebook.data.remote.model.sync;

import app.background.CommonUtils;

import android.content.Context;
import android.os.Build;

import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject;

public class SyncTraceInfo extends AGsonObject {
    public String applicationVersion;
    public String deviceModel;
    public String osVersion;
    public String packageName;
    public SyncTraceInfo(Context context) {
        this.applicationVersion = CommonUtils.getAppVersion(context);
        this.deviceModel = Build.MODEL;
        // SDK_INT is an int, so it is stored as its decimal string; for example, 33 becomes "33".
        this.osVersion = String.valueOf(Build.VERSION.SDK_INT);
        // Hard-coded rather than read from the Context, so it won't follow a change in the running
        // package name.
        this.packageName = "kr.co.belrolor.ebook";
    }
}
