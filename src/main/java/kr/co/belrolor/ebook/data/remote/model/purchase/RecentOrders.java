/*
 * Gson model of one recent order entry: every field is a String mapped from the JSON key in its
 * annotation, covering the order number, date, flag and any error code and message.
 */
package kr.co.belrolor.ebook.data.remote.model.purchase;

import com.google.gson.annotations.SerializedName;

public class RecentOrders {
    @SerializedName("OrderNo")
    public String OrderNo;
    @SerializedName("OrderDate")
    public String OrderDate;
    @SerializedName("CustKey")
    public String CustKey;
    @SerializedName("OrderFlag")
    public String OrderFlag;
    @SerializedName("OID")
    public String OID;
    @SerializedName("ErrorCode")
    public String ErrorCode;
    @SerializedName("ErrorMsg")
    public String ErrorMsg;
}
