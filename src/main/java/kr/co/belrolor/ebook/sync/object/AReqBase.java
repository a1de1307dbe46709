/*
 * Abstract request base carrying customer, device and user identifiers. Each subclass names its
 * server method through getMethodName.
 */
package kr.co.belrolor.ebook.sync.object;

import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject;

public abstract class AReqBase extends AGsonObject {
    public String custKey;
    public String deviceId;
    public String userNo;
    public String storeId = "keph_aladin";

    public abstract String getMethodName();

    /**
     * Removes only the first "A", wherever it appears: "A123" becomes "123". A null argument
     * throws NullPointerException.
     */
    public void setUserno2Custkey(String str) {
        this.custKey = str.replaceFirst("A", "");
    }
}
