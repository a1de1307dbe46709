package helper

import android.util.Log
import com.google.gson.Gson

/** Debug text of a value (as JSON), written to the log. */
object BundleTextHelper {
    @JvmStatic
    fun describe(value: Any?): String {
        val text = if (value == null) "null" else Gson().toJson(value)
        Log.d("BundleTextHelper", text)
        return text
    }
}
