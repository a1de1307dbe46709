package app.transform

import android.content.Context
import android.graphics.Bitmap
import coil.size.Size
import coil.transform.Transformation

/**
 * Blurs a cover for use as a background: the bitmap is shrunk to an eighth and scaled back up.
 */
class BookCoverTransformation(private val context: Context) : Transformation {

    override val cacheKey: String = "BookCoverTransformation"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val small = Bitmap.createScaledBitmap(input, maxOf(1, input.width / 8), maxOf(1, input.height / 8), true)
        return Bitmap.createScaledBitmap(small, input.width, input.height, true)
    }
}
