/*
 * Gson-mapped record of one share entry. Each field binds to the JSON key in its SerializedName
 * annotation. All fields are nullable and default to null, so a key missing from the JSON stays
 * null. toString prints them as labelled lines.
 */
package kr.co.belrolor.ebook.sync.`object`

import com.google.gson.annotations.SerializedName

data class ShareList(
    @SerializedName("shareType") var shareType:Int? = null,
    @SerializedName("imageName") var imageName:String? = null,
    @SerializedName("imageType") var imageType:Int? = null,
    @SerializedName("fontName") var fontName:String? = null,
    @SerializedName("fontSize") var fontSize:Int? = null,
    @SerializedName("paragraphSpacing") var paragraphSpacing:Int? = null,
    @SerializedName("shareDate") var shareDate:String? = null
) {

    /**
     * The output starts with two line breaks, and a null field prints as the text null.
     */
    override fun toString(): String {
        return  "\n" +
                "\n" + "shareType : " + shareType +
                "\n" + "imageName : " + imageName +
                "\n" + "imageType : " + imageType +
                "\n" + "fontName : " + fontName +
                "\n" + "fontSize : " + fontSize +
                "\n" + "paragraphSpacing : " + paragraphSpacing +
                "\n" + "shareDate : " + shareDate
    }

}
