/*
 * Gson model of a start-up notice. Each string field is read from the JSON key named in its
 * SerializedName annotation, and any key missing from the JSON leaves its field null.
 */
package kr.co.belrolor.connection.object;

import com.google.gson.annotations.SerializedName;

public class StartNoti {
    @SerializedName("AppVersion")
    public String AppVersion;
    @SerializedName("Btname")
    public String Btname;
    @SerializedName("Contents")
    public String Contents;
    @SerializedName("RecentAppVersionInfo")
    public String RecentAppVersionInfo;
    @SerializedName("Title")
    public String Title;
    @SerializedName("Type")
    public String Type;
    @SerializedName("Url")
    public String Url;
    @SerializedName("Version")
    public String Version;
}
