/*
 * Glide target for comic pages that sizes the image view before showing the result. A fallback
 * drawable sets the view to its intrinsic size, and a loaded bitmap fills the parent and is
 * downscaled when it is over the adapter's byte limit.
 */
package kr.co.belrolor.ebook.cpviewer.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import imageloader.ImageLoadTarget

class ScaledImageTarget(
    private val imageView: ImageView,
    private val adapter: ComicPagerAdapter,
) : ImageLoadTarget<Bitmap>() {

    override fun onStart() {
    }

    override fun onError(fallback: Drawable?) {
        imageView.apply {
            try {
                if (fallback != null) {
                    val params = layoutParams as FrameLayout.LayoutParams
                    params.width = fallback.intrinsicWidth
                    params.height = fallback.intrinsicHeight
                    layoutParams = params
                }
            } catch (e: Exception) {}

            setImageDrawable(fallback)
        }
    }

    override fun onSuccess(result: Bitmap) {
        val bitmap = result
        imageView.apply {
            try {
                val oldLayoutParams = imageView.layoutParams as FrameLayout.LayoutParams
                val oldHeight = oldLayoutParams.height

                oldLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                oldLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

                // Reassigning layoutParams requests a new layout, so it is skipped when the height
                // was already MATCH_PARENT.
                if (oldHeight != ViewGroup.LayoutParams.MATCH_PARENT) {
                    imageView.layoutParams = oldLayoutParams
                }
            } catch (e: Exception) {}

            if (bitmap.byteCount > adapter.maxBitmapBytes) {
                val scaledWidth = 1024
                // The aspect ratio is kept: an 8000x12000 ARGB_8888 bitmap (384,000,000 bytes)
                // becomes 1024x1536.
                val scaledHeight = (scaledWidth * (bitmap.height / bitmap.width.toFloat())).toInt()
                val scaledBmp = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false)
                setImageBitmap(scaledBmp)
            } else {
                setImageBitmap(bitmap)
            }
        }
    }
}
