/*
 * Common response status for Gson parsing: a numeric Result, an error message and content,
 * defaulting to 0 and empty strings.
 */
package kr.co.belrolor.ebook.data.remote.model.base;

import com.google.gson.annotations.SerializedName;

public class AResult {
    @SerializedName("Result")
    public int Result = 0;
    @SerializedName("ErrMsg")
    public String ErrMsg = "";
    @SerializedName("content")
    public String content = "";
}
