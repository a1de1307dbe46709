package com.garvirio.crema.module.db.object;

/**
 * Row of the DeviceInfo table: one registered device of the account, deviceId stored encoded.
 */
public class DeviceInfo {
    public String deviceId;
    public String deviceType;
    public String deviceName;
    public String regDate;
    public String storeId;
    public String userNo;

    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
}
