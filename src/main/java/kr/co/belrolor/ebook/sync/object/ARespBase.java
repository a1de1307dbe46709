/*
 * Common response fields for sync calls, with success decided by resultCode.
 */
package kr.co.belrolor.ebook.sync.object;

import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject;

public class ARespBase extends AGsonObject {
    public String custKey;
    public String deviceId;
    public String deviceName;
    public String deviceType;
    public String errorMessage;
    public int resultCode;
    public String resultMessage;
    public String serverTime;

    /**
     * Any positive resultCode counts as success. Zero, which is the int default when the key is
     * missing, and negative values both count as failure.
     */
    public boolean isSuccess() {
        return this.resultCode > 0;
    }
}
