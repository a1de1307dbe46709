/*
 * Base for JSON request bodies. The constructor fills a Device block with model display name,
 * device name and device id, and a TraceInfo block with build model, SDK level, OS type, app
 * version and a fixed package name. Both blocks are written out by the inherited toJson().
 */
package kr.co.belrolor.ebook.data.remote.model.base;

import app.background.DeviceModel;
import app.background.CommonUtils;

import android.content.Context;
import android.os.Build;

public abstract class ReqBaseObject extends AGsonObject {
    public Device deviceInfo;
    public TraceInfo trace;

    public ReqBaseObject(Context context){
        this.deviceInfo = new Device(context);
        this.trace = new TraceInfo(context);
    }

    /**
     * These are inner classes and hold a hidden reference to the enclosing request; Gson skips
     * that synthetic field, so only the listed fields are serialized.
     */
    public class Device {
        public String deviceType = DeviceModel.getModelDisplayName();
        public String deviceName = DeviceModel.deviceName;
        public String deviceId;
        public Device(Context context){
            this.deviceId = CommonUtils.getDeviceId(context);
        }
    }

    public class TraceInfo {
        public String deviceModel = Build.MODEL;
        /**
         * SDK_INT is an int, so concatenating it with an empty string turns a level of 34 into
         * "34".
         */
        public String osVersion = ""+Build.VERSION.SDK_INT;
        public String osType = "android";
        public String applicationVersion;
        public String packageName;
        public TraceInfo(Context context){
            this.applicationVersion = CommonUtils.getAppVersionName(context);
            // The package name is a fixed literal and is not read from the Context.
            this.packageName = "kr.co.belrolor.ebook";
        }
    }
}
