/*
 * Result base whose isSuccess accepts only a positive resultCode. The code starts at 0, so an
 * unset code reads as failure.
 */
package kr.co.belrolor.ebook.sync.object;

import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject;

public class AResultBase extends AGsonObject {
    public String resultMessage = "";
    public int resultCode = 0;

    public boolean isSuccess() {
        return this.resultCode > 0;
    }
}
