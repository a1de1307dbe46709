/*
 * Gson-mapped response envelope that pairs a numeric result code and error message with a single
 * ItemResponseItem; the accessors only read and write these fields.
 */
package kr.co.belrolor.ebook.data.remote.model.purchase;

import com.google.gson.annotations.SerializedName;

public class ItemResponse {
    /**
     * Stays 0 when the JSON has no Result key, because Gson leaves a primitive at its default.
     */
    @SerializedName("Result")
    private int result;
    @SerializedName("ErrMsg")
    private String errMsg;
    @SerializedName("Item")
    private ItemResponseItem item;
    public int getResult() {
        return result;
    }
    public void setResult(int result) {
        this.result = result;
    }
    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
    public ItemResponseItem getItem() {
        return item;
    }

    public void setItem(ItemResponseItem item) {
        this.item = item;
    }

}
