package web

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens store pages (order list, the store's e-book start page) in the browser. */
object WebUtils {
    @JvmStatic
    fun openUrl(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
