/*
 * Gson model for a start-up notice: each public field is filled from the JSON key named in its
 * SerializedName annotation and stays null when that key is absent.
 */
package kr.co.belrolor.ebook.data.remote.model.noti;

import com.google.gson.annotations.SerializedName;

public class StartNoti {
    @SerializedName("AppVersion")
    public String AppVersion;
    @SerializedName("RecentAppVersionInfo")
    public String RecentAppVersionInfo;
    @SerializedName("Title")
    public String Title;
    @SerializedName("Contents")
    public String Contents;
    @SerializedName("Version")
    public String Version;
    @SerializedName("Btname")
    public String Btname;
    @SerializedName("Type")
    public String Type;
    @SerializedName("Url")
    public String Url;
}
