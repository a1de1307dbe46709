package time

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Time stamps for logs sent to the server. */
object TimeUtil {
    /** The current local time as "yyyy-MM-dd HH:mm:ss". */
    @JvmStatic
    fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
}
