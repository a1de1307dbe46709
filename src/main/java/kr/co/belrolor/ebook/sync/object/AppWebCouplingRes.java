/*
 * Response holding a single CoupleToken, which is private and reached only through its getter and
 * setter.
 */
package kr.co.belrolor.ebook.sync.object;

import kr.co.belrolor.ebook.data.remote.model.base.AResult;

public final class AppWebCouplingRes extends AResult {
    private String CoupleToken;

    public final String getCoupleToken() {
        return this.CoupleToken;
    }

    public final void setCoupleToken(String str) {
        this.CoupleToken = str;
    }
}
