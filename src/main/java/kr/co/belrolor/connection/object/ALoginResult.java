/*
 * Gson model of a login response. The outer object holds one nested ApiLoginResult under the key
 * LoginResult. Each field of that nested object maps to the JSON key given in its SerializedName.
 */
package kr.co.belrolor.connection.object;

import com.google.gson.annotations.SerializedName;

public final class ALoginResult extends AResult {

    @SerializedName("LoginResult")
    public ApiLoginResult LoginResult;

    /**
     * Non-static inner class, so creating one directly needs an enclosing ALoginResult instance.
     */
    public final class ApiLoginResult {

        @SerializedName("authToken")
        public String authToken;
        @SerializedName("CoupleToken")
        public String CoupleToken = null;
        @SerializedName("Email")
        public String Email = "";
        @SerializedName("Custkey")
        public String Custkey = "";
        @SerializedName("isMaxUser")
        public String isMaxUser = "";
        @SerializedName("Token")
        public String Token = null;
        @SerializedName("maxUserStatus")
        public String maxUserStatus = "";
        @SerializedName("maxPassId")
        public String maxPassId = "";
        @SerializedName("maxExpireDate")
        public String maxExpireDate = "";
        /**
         * Starts as true when the object is constructed, unlike the string fields, which start
         * empty or null.
         */
        @SerializedName("maxExpireDateNetworkCheck")
        public boolean maxExpireDateNetworkCheck = true;
        @SerializedName("ttsAuth")
        public String ttsAuth = "";
        @SerializedName("UID")
        public String UID;

        public ApiLoginResult() {
        }

        /**
         * Returns an empty string instead of null, so callers can use the token without a null
         * check. For example, a null Token yields "".
         */
        public final String getTK() {
            String str = this.Token;
            return str == null ? "" : str;
        }
    }
}
