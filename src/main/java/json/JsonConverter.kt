package json

import org.json.JSONObject

/** JSON text of a map; org.json values such as JSONArray stay as they are. */
object JsonConverter {
    @JvmStatic
    fun fromMap(map: Map<String, Any?>): String = JSONObject(map).toString()
}
