/*
 * Gives subclasses toJson(), which serializes their runtime fields through one shared Gson that
 * pretty-prints and leaves HTML characters unescaped.
 */
package kr.co.belrolor.ebook.data.remote.model.base;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class AGsonObject {
    static Gson _gson = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
    public String toJson() {
        return _gson.toJson(this);
    }
}
