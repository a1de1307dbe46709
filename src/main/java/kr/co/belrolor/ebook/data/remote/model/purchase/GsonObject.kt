/*
 * Gives subclasses a toJson that serializes the runtime object with one shared Gson, which leaves
 * HTML characters unescaped.
 */
package kr.co.belrolor.ebook.data.remote.model.purchase

import com.google.gson.Gson
import com.google.gson.GsonBuilder

open class GsonObject {

    companion object {
        var gson: Gson = GsonBuilder()
            .disableHtmlEscaping()
            .create()
    }

    fun toJson(): String {
        return gson.toJson(this)
    }
}
