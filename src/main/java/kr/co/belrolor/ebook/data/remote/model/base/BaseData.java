/*
 * Carries a serialized code that the no-arg constructor sets to 200, exposed read-only through
 * getCode().
 */
package kr.co.belrolor.ebook.data.remote.model.base;

import com.google.gson.annotations.SerializedName;

public class BaseData {
    @SerializedName("code")
    private final int code;

    public BaseData() {
        code = 200;
    }

    public final int getCode() {
        return this.code;
    }
}
