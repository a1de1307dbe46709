/*
 * File upload body. fileBytes is an int array, so each byte is carried as one JSON number.
 */
package kr.co.belrolor.ebook.sync.object;

import com.google.gson.annotations.SerializedName;

public class FileSend {
    @SerializedName("custKey")
    public String custKey;
    @SerializedName("fileBytes")
    public int[] fileBytes;
    @SerializedName("fileName")
    public String fileName;
}
