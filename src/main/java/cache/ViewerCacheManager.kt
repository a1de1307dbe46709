package cache

import android.content.Context
import java.io.File

/**
 * The viewer's temporary files, in the app's cache folder "viewer"; cleared when a viewer closes.
 */
class ViewerCacheManager private constructor(context: Context) {
    val dir: File = File(context.cacheDir, "viewer")

    fun clear() {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }

    companion object {
        private var instance: ViewerCacheManager? = null

        @JvmStatic
        fun getInstance(context: Context): ViewerCacheManager =
            instance ?: ViewerCacheManager(context.applicationContext).also { instance = it }
    }
}
