/*
 * Gson-serializable description of the current device, captured once at construction: model
 * display name, device label, and a device id read through the given Context.
 */
package kr.co.belrolor.ebook.data.remote.model.sync;

import app.background.CommonUtils;
import app.background.DeviceModel;

import android.content.Context;

import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject;

public class SyncDevice extends AGsonObject {
    public String deviceType;
    public String deviceName;
    public String deviceId;
    public SyncDevice(Context context) {
        this.deviceType = DeviceModel.getModelDisplayName();
        this.deviceName = DeviceModel.deviceLabel;

        // Only this value needs the Context; the other two are read from static DeviceModel
        // members.
        this.deviceId = CommonUtils.getDeviceId(context);
    }
}
