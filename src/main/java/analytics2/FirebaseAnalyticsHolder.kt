/*
 * Lazily builds a single FirebaseAnalytics from the default FirebaseApp on the first call, using
 * double-checked locking so concurrent callers all get the same instance.
 */
package analytics2

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseAnalyticsHolder {
    @Volatile
    private var instance: FirebaseAnalytics? = null
    private val lock = Any()

    fun getAnalytics(): FirebaseAnalytics {
        if (instance == null) {
            synchronized(lock) {
                // Checked again under the lock so a thread that waited on it does not create a
                // second instance.
                if (instance == null) {
                    val app = FirebaseApp.getInstance()
                    instance = FirebaseAnalytics.getInstance(app.applicationContext)
                }
            }
        }
        return instance!!
    }
}
