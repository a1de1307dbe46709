package filter

import java.io.File
import java.io.FileFilter

/** Picks cached files by kind: 1 the share-image temp files ("shareImage_*.jpg"). */
class CacheFileFilter(val kind: Int) : FileFilter {
    override fun accept(file: File): Boolean =
        kind == 1 && file.isFile && file.name.startsWith("shareImage_") && file.name.endsWith(".jpg")
}
