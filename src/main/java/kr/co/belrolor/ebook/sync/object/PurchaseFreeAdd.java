/*
 * Free-purchase result that adds a customer key and item id to AlResponse's code, message and
 * time. Success follows AlResponse.isSuccess.
 */
package kr.co.belrolor.ebook.sync.object;

public final class PurchaseFreeAdd extends AlResponse {
    private String custKey;
    private String itemId;

    public final String getCustKey() {
        return this.custKey;
    }

    public final String getItemId() {
        return this.itemId;
    }

    public final void setCustKey(String str) {
        this.custKey = str;
    }

    public final void setItemId(String str) {
        this.itemId = str;
    }
}
