/*
 * Accepts directories and any file whose lowercased name ends in .bmp, .jpeg, .jpg, .gif or .png,
 * so "PHOTO.JPG" passes but "photo.jpg.txt" does not.
 */
package app.provider

class ImageFileFilter() : java.io.FilenameFilter {
    override fun accept(dir: java.io.File?, filename: String): Boolean {
        val file = java.io.File(dir, filename)
        return file.isDirectory || filename.lowercase().endsWith(".bmp") || filename.lowercase()
            .endsWith(".jpeg") || filename.lowercase()
            .endsWith(".jpg") || filename.lowercase()
            .endsWith(".gif") || filename.lowercase().endsWith(".png")
    }
}
