/*
 * Serializes any subclass instance through one shared Gson, with HTML escaping off, so characters
 * such as < and = stay literal.
 */
package kr.co.belrolor.ebook.data.api

import com.google.gson.GsonBuilder

open class GsonObject {
    companion object {
        var gson = GsonBuilder()
            .disableHtmlEscaping()
            .create()
    }

    fun toJson(): String {
        return gson.toJson(this)
    }
}
