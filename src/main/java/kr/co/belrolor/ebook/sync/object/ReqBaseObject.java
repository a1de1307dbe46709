/*
 * Abstract request base that builds two blocks from the given context on construction: device
 * details and trace details. Every subclass request therefore serializes with both.
 */
package kr.co.belrolor.ebook.sync.object;

import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject;

import android.content.Context;
import android.os.Build;

import app.background.CommonUtils;
import app.background.DeviceModel;

public abstract class ReqBaseObject extends AGsonObject {
    public Device deviceInfo;
    public TraceInfo trace;

    public class Device {
        public String deviceName;
        public String deviceType;
        public String deviceId;

        /**
         * Each field is first cleared to empty and then overwritten. Model and name come from
         * DeviceModel, and the id comes from CommonUtils using the passed context.
         */
        public Device(Context context) {
            this.deviceId = "";
            this.deviceType = "";
            this.deviceName = "";
            this.deviceType = DeviceModel.getModelDisplayName();
            this.deviceName = DeviceModel.deviceName;
            this.deviceId = CommonUtils.getDeviceId(context);
        }
    }

    public class TraceInfo {
        public String applicationVersion;
        public String deviceModel;
        public String osType;
        public String osVersion;
        public String packageName;

        public TraceInfo(Context context) {
            this.deviceModel = "";
            this.osType = "";
            this.osVersion = "";
            this.applicationVersion = "";
            this.packageName = "";
            this.deviceModel = Build.MODEL;
            // SDK_INT is concatenated with an empty string to produce the API level as text. For
            // example, 33 becomes "33".
            this.osVersion = Build.VERSION.SDK_INT + "";
            this.osType = "android";
            this.applicationVersion = CommonUtils.getAppVersion(context);
            // The package name is fixed text and is not read from the context.
            this.packageName = "kr.co.belrolor.ebook";
        }
    }

    public ReqBaseObject(Context context) {
        // Device and TraceInfo are inner classes, so they are created with this object as their
        // enclosing instance.
        this.deviceInfo = new Device(context);
        this.trace = new TraceInfo(context);
    }
}
