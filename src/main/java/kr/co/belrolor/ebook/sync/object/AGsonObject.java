/*
 * Gives subclasses toJson, backed by one shared Gson that pretty-prints output and skips HTML
 * escaping.
 */
package kr.co.belrolor.ebook.sync.object;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class AGsonObject {
    static Gson _gson = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();

    public String toJson() {
        return _gson.toJson(this);
    }
}
