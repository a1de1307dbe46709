package request

import android.content.Context
import java.net.URLEncoder
import java.util.Properties

/** Builds the query data of the store's mobile services (applogin.aspx and the like). */
object RequestDataBuilder {
    /** The parameters as "name=value&...", values URL-encoded when [encode] is set; null values are left out. */
    fun makeRequestData(context: Context, param: Properties, encode: Boolean): String =
        param.stringPropertyNames().sorted().mapNotNull { name ->
            val value = param.getProperty(name) ?: return@mapNotNull null
            name + "=" + if (encode) URLEncoder.encode(value, "UTF-8") else value
        }.joinToString("&")
}
