/*
 * Gson model of the login response. It inherits the Result, ErrMsg and content status fields and
 * nests an ApiLoginResult, which carries the customer key, several tokens, the UID and the
 * max-user and pass fields.
 */
package kr.co.belrolor.ebook.data.remote.model.auth;

import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.ebook.data.remote.model.base.AResult;

public final class ALoginResult extends AResult  {
    @SerializedName("LoginResult")
    public ApiLoginResult LoginResult;
    public final class ApiLoginResult {
        @SerializedName("Custkey")
        public String Custkey = "";
        /**
         * Unlike most string fields here, Token has no default and may be null; read it through
         * getTK().
         */
        @SerializedName("Token")
        public String Token;
        @SerializedName("CoupleToken")
        public String CoupleToken;
        @SerializedName("Email")
        public String Email = "";
        /**
         * authToken, CoupleToken and UID also have no initializer, so callers should expect null
         * when they are absent.
         */
        @SerializedName("authToken")
        public String authToken;
        @SerializedName("UID")
        public String UID;
        @SerializedName("isMaxUser")
        public String isMaxUser = "";
        @SerializedName("maxUserStatus")
        public String maxUserStatus = "";
        @SerializedName("maxPassId")
        public String maxPassId = "";
        @SerializedName("maxExpireDate")
        public String maxExpireDate = "";
        @SerializedName("maxExpireDateNetworkCheck")
        public boolean maxExpireDateNetworkCheck = true;
        @SerializedName("ttsAuth")
        public String ttsAuth = "";

        /**
         * Returns an empty string instead of null when the response carried no Token, so callers
         * can use the result without a null check.
         */
        public final String getTK() {
            return Token == null ? "" : Token;
        }
    }
}
