/*
 * Handles both steps of picking a cover image. With any kind other than 0 it takes a picked Uri
 * and launches the image cropper through the fragment's galleryLauncher. With kind 0 it takes the
 * crop result and works out a local file path, either the Uri's own path or a copy of the content
 * written into the app's cache directory. It then stores that path as the view model's title,
 * shows the cropped image in leftIcon and hides extraLayout.
 */
package kr.co.belrolor.ebook.ui.main

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.MimeTypeMap
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import app.background.AppConstants
import androidx.activity.result.ActivityResultCallback
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * kind chooses the branch: 0 takes the error and the cropped Uri from a CropResult, any other kind takes the picked Uri
 * and opens the cropper.
 */
class CropResultCallback(
    val fragment: BookshelfEditFragment.LoadImageFragment,
    val kind: Int
) : ActivityResultCallback<Any?> {
    override fun onActivityResult(value: Any?) {
        when (kind) {
            0 -> {
                value as CropImageView.CropResult
                // A crop error ends the callback without touching the fragment, and a detached
                // fragment with a null context does the same on the next line.
                if (value.error !== null) return
                val context = fragment.context ?: return
                val uri = value.uriContent
                var filePath: String? = null
                if (uri != null) {
                    val uriPath: String? = uri.path
                    filePath = if (uriPath != null && uriPath.startsWith("file://")) {
                        uriPath
                    } else {
                        // For content Uris the extension comes from the resolver's MIME type, e.g.
                        // image/jpeg gives jpg; otherwise it is taken from the file name in the
                        // path.
                        val extension: String? = if (uri.scheme == "content") {
                            val mime = context.contentResolver.getType(uri)
                            MimeTypeMap.getSingleton().getExtensionFromMimeType(mime)
                        } else {
                            uriPath?.let {
                                MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(it)).toString())
                            }
                        }
                        // With no known extension the cache file name ends in a bare dot,
                        // "temp_file_.".
                        val ex = extension ?: ""
                        val fileName =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())

                        // The name depends only on the extension, so a later crop with the same
                        // extension writes over the earlier copy, since FileOutputStream truncates
                        // the file.
                        val file = File(context.cacheDir, "temp_file_." + ex)
                        file.createNewFile()

                        // Copy the picked content into the cache file; a failure is logged and nothing is stored
                        var fos: FileOutputStream? = null
                        var `is`: InputStream? = null
                        try {
                            fos = FileOutputStream(file)
                            `is` = context.contentResolver.openInputStream(uri)
                            if (`is` != null) {
                                var length: Int
                                val buffer = ByteArray(8192)
                                // The file is copied in 8 KB chunks; read returns -1 at the end of
                                // the stream, which stops the loop.
                                while ((`is`.read(buffer).also { length = it }) > 0) {
                                    fos.write(buffer, 0, length)
                                }
                            }
                            fos.flush()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Closing fos and setting it to null here keeps the finally block from
                            // closing it twice; the partial file is deleted and the fragment is
                            // left unchanged.
                            fos?.close()
                            fos = null
                            file.delete()
                            return
                        } finally {
                            `is`?.close()
                            fos?.close()
                        }
                        // This path is returned only when the copy did not throw.
                        file.path
                    }
                }
                val filePath2 = filePath.toString()
                fragment.viewModel.title = (filePath2)
                (uri.toString() + AppConstants.BASE_CODE)
                // The cropped Uri itself, not the cache copy, is what is displayed.
                fragment.binding.leftIcon.setImageURI(uri)
                fragment.binding.extraLayout.visibility = View.INVISIBLE
            }
            else -> {
                // A null Uri means no image was picked, so no cropper is launched.
                value as Uri?
                value?.let {
                    val uri = it
                    (uri.toString() + AppConstants.BASE_CODE)
                    // The cropper shows guidelines, keeps a 16:9 frame, allows rotation and asks
                    // for a JPEG at quality 80, requested at 2048 by 2048.
                    val cropper = CropImageOptions()
                    cropper.let {
                        it.guidelines = CropImageView.Guidelines.ON
                        it.outputCompressFormat = Bitmap.CompressFormat.JPEG
                        it.outputCompressQuality = 80
                        it.aspectRatioX = 16
                        it.aspectRatioY = 9
                        it.outputRequestWidth = 2048
                        it.outputRequestHeight = 2048
                        it.allowRotation = true
                    }
                    val contractOptions = CropImageContractOptions(uri, cropper)
                    fragment.galleryLauncher.launch(contractOptions)
                }
            }
        }
    }

}
