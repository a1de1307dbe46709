package kr.co.belrolor.ebook.data.remote.model.base;

import json.JsonKey;

/**
 * Objects created here always carry 200, since code is final and has no setter.
 */
public class BaseData {
    @JsonKey("code")
    private final int code;

    public BaseData() {
        code = 200;
    }

    public final int getCode() {
        return this.code;
    }
}
