package util

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** content:// URIs for files shared with other apps, through the app's FileProvider. */
object FileUriUtil {
    @JvmStatic
    fun getUri(context: Context, file: File?): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file!!)
}
