/*
 * Gson-mapped web view start response whose UID, Result and ErrMsg keys fill String properties.
 */
package kr.co.belrolor.ebook.sync.`object`

import com.google.gson.annotations.SerializedName

data class WebViewStartRes (
    @SerializedName("UID") var uid:String,
    @SerializedName("Result") var result:String,
    @SerializedName("ErrMsg") var errMsg:String
)
