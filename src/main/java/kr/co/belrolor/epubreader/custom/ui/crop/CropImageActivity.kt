package kr.co.belrolor.epubreader.custom.ui.crop

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageOptions
import java.io.File

/**
 * The crop screen for a share-image background. It takes the picked image as the intent's data
 * and the ratio as "aspect_x"/"aspect_y", crops with the cropper library into a file under the
 * app's files, and hands that file's Uri back as "output".
 */
class CropImageActivity : com.canhub.cropper.CropImageActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val options = CropImageOptions()
        options.aspectRatioX = intent.getIntExtra("aspect_x", 1)
        options.aspectRatioY = intent.getIntExtra("aspect_y", 1)
        options.fixAspectRatio = true
        val dir = File(filesDir, "shareImage")
        dir.mkdirs()
        options.customOutputUri = Uri.fromFile(File(dir, "user_" + System.currentTimeMillis() + ".jpg"))
        intent.putExtra(
            CropImage.CROP_IMAGE_EXTRA_BUNDLE,
            bundleOf(CropImage.CROP_IMAGE_EXTRA_SOURCE to intent.data, CropImage.CROP_IMAGE_EXTRA_OPTIONS to options)
        )
        super.onCreate(savedInstanceState)
    }

    override fun getResultIntent(uri: Uri?, error: Exception?, sampleSize: Int): Intent =
        super.getResultIntent(uri, error, sampleSize).putExtra("output", uri)
}
