package com.garvirio.crema.module.db.object;

/**
 * Row of the UserInfo table: the signed-in account of one store.
 */
public class UserInfo {
    public String userId = "";
    public String userNo = "";
    public String storeId = "";
    public String userName = "";
    public String authToken = "";
    public String verifyKey = "";
    public String sUid = "";

    public UserInfo() {
    }

    public UserInfo(String userId, String userNo, String storeId) {
        this.userId = userId;
        this.userNo = userNo;
        this.storeId = storeId;
    }

    /**
     * The customer key the services take: the user number without its leading "A".
     */
    public String custKey() {
        return userNo == null ? "" : userNo.replaceFirst("A", "");
    }
}
