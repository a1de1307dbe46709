package kr.co.belrolor.ebook.data.remote.model.base;

import json.JsonKey;

/**
 * Result defaults to 0; the string fields default to "" rather than null.
 */
public class AResult {
    @JsonKey("Result")
    public int Result = 0;
    @JsonKey("ErrMsg")
    public String ErrMsg = "";
    @JsonKey("content")
    public String content = "";
}
