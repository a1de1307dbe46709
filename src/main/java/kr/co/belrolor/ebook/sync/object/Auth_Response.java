/*
 * Authentication response carrying tokens, user identifiers, an optional customerMax block and a
 * list of registered devices. Success is decided by AResultBase.
 */
package kr.co.belrolor.ebook.sync.object;

import java.util.ArrayList;

public class Auth_Response extends AResultBase {
    public String authToken;
    public ResCustomerMax customerMax;
    public ArrayList<ResDeviceInfo> deviceList;
    public String licenseToken;
    public String pushToken;
    public String storeId;
    public String token;
    public String userId;
    public String userNo;
    /**
     * Initialized to true when the object is constructed.
     */
    public boolean isNeedUpdate = true;

    /**
     * Both nested types are non-static inner classes, so creating one directly needs an enclosing
     * Auth_Response.
     */
    public class ResCustomerMax {
        public String maxExpireDate;
        public String maxGradePeriod;
        public String maxPassId;
        public String maxUserStatus;
        public boolean isMaxUser = false;
        public String ttsAuth;

        public ResCustomerMax() {
        }
    }

    public class ResDeviceInfo {
        public String deviceId;
        public String deviceName;
        public String deviceType;
        public String regDate;

        public ResDeviceInfo() {
        }
    }
}
