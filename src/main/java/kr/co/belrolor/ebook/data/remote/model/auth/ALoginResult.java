package kr.co.belrolor.ebook.data.remote.model.auth;

import json.JsonKey;

import kr.co.belrolor.ebook.data.remote.model.base.AResult;

/**
 * Login response; Result and ErrMsg come from AResult.
 */
public final class ALoginResult extends AResult  {
    @JsonKey("LoginResult")
    public ApiLoginResult LoginResult;
    /**
     * Non-static inner class, so each instance needs an enclosing ALoginResult.
     */
    public final class ApiLoginResult {
        @JsonKey("Custkey")
        public String Custkey = "";
        @JsonKey("Token")
        public String Token;
        @JsonKey("CoupleToken")
        public String CoupleToken;
        @JsonKey("Email")
        public String Email = "";
        @JsonKey("authToken")
        public String authToken;
        @JsonKey("UID")
        public String UID;
        @JsonKey("isMaxUser")
        public String isMaxUser = "";
        @JsonKey("maxUserStatus")
        public String maxUserStatus = "";
        @JsonKey("maxPassId")
        public String maxPassId = "";
        @JsonKey("maxExpireDate")
        public String maxExpireDate = "";
        @JsonKey("maxExpireDateNetworkCheck")
        public boolean maxExpireDateNetworkCheck = true;
        @JsonKey("ttsAuth")
        public String ttsAuth = "";

        /**
         * Returns "" when Token is null, so callers never get null.
         */
        public final String getTK() {
            return Token == null ? "" : Token;
        }
    }
}
