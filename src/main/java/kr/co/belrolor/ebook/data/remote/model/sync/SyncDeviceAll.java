/*
 * Adds to the trace info the same device type, label and id that SyncDevice collects, so one
 * object carries app, OS and device details.
 */
package kr.co.belrolor.ebook.data.remote.model.sync;

import app.background.CommonUtils;
import app.background.DeviceModel;

import android.content.Context;

public class SyncDeviceAll extends SyncTraceInfo {
    public String deviceType;
    public String deviceName;
    public String deviceId;
    public SyncDeviceAll(Context context) {
        // super runs first and fills in the app version, model, OS level and package name before
        // the device fields are set.
        super(context);
        this.deviceType = DeviceModel.getModelDisplayName();
        this.deviceName = DeviceModel.deviceLabel;

        this.deviceId = CommonUtils.getDeviceId(context);
    }
}
