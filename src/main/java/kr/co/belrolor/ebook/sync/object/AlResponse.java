/*
 * Minimal response with a code, a message and the server time. isSuccess holds only for a positive
 * resultCode.
 */
package kr.co.belrolor.ebook.sync.object;

import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject;

public class AlResponse extends AGsonObject {
    public int resultCode;
    public String resultMessage;
    public String serverTime;

    public boolean isSuccess() {
        return this.resultCode > 0;
    }
}
