/*
 * Result of an authentication check, holding license and session tokens, store and user
 * identifiers, and a nested device record. All fields are private and reached through getters and
 * setters.
 */
package kr.co.belrolor.ebook.sync.object;

public final class CheckAuth extends AResultBase {
    private ResDeviceInfo deviceInfo;
    private String licenseToken;
    private String storeId;
    private String token;
    private String userId;
    private String userNo;

    /**
     * Non-static inner class, so creating one needs an enclosing CheckAuth. Its three device
     * fields are null until set or parsed.
     */
    public final class ResDeviceInfo {
        private String deviceId;
        private String deviceName;
        private String deviceType;

        public ResDeviceInfo() {
        }

        public final String getDeviceId() {
            return this.deviceId;
        }

        public final String getDeviceName() {
            return this.deviceName;
        }

        public final String getDeviceType() {
            return this.deviceType;
        }

        public final void setDeviceId(String str) {
            this.deviceId = str;
        }

        public final void setDeviceName(String str) {
            this.deviceName = str;
        }

        public final void setDeviceType(String str) {
            this.deviceType = str;
        }
    }

    /**
     * Returns the stored reference itself, so changes made through its setters show in this
     * CheckAuth.
     */
    public final ResDeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }

    public final String getLicenseToken() {
        return this.licenseToken;
    }

    public final String getStoreId() {
        return this.storeId;
    }

    /**
     * token and licenseToken are separate fields, and each getter returns null until its value is
     * set or parsed.
     */
    public final String getToken() {
        return this.token;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final String getUserNo() {
        return this.userNo;
    }

    /**
     * Stores the given reference without copying it. Passing null clears the device record.
     */
    public final void setDeviceInfo(ResDeviceInfo resDeviceInfo) {
        this.deviceInfo = resDeviceInfo;
    }

    public final void setLicenseToken(String str) {
        this.licenseToken = str;
    }

    public final void setStoreId(String str) {
        this.storeId = str;
    }

    public final void setToken(String str) {
        this.token = str;
    }

    public final void setUserId(String str) {
        this.userId = str;
    }

    public final void setUserNo(String str) {
        this.userNo = str;
    }
}
