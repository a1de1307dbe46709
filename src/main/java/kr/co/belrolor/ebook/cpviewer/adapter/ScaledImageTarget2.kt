/*
 * Sizes each loaded page image to the width held in sizeCache.zoomScale and records the resulting
 * height in sizeCache.pageHeights under position. A failed load just shows the error drawable, and
 * the start of a load changes nothing.
 */
package kr.co.belrolor.ebook.cpviewer.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import android.widget.ImageView
import imageloader.ImageLoadTarget

/**
 * 이미지 비율에 맞춰 이미지뷰 높이를 조정함
 * 캐시 크기를 넘는 비트맵은 너비 1024 로 줄여서 표시
 */
class ScaledImageTarget2(
    private val imageView: ImageView,
    private val sizeCache: ZoomListAdapter,
    val position: Int
) : ImageLoadTarget<Bitmap>() {
    override fun onStart() {
        // Do nothing.
    }

    override fun onError(error: Drawable?) {
        imageView.setImageDrawable(error)
    }

    override fun onSuccess(result: android.graphics.Bitmap) {
        val bitmap = result
        try {
            // If the layout params are not FrameLayout.LayoutParams, the cast throws and the
            // exception is swallowed: the height is neither changed nor recorded, but the bitmap
            // is still shown.
            val lp = imageView.layoutParams as FrameLayout.LayoutParams
            val imageHeight = bitmap.height
            val imageWidth = bitmap.width
            val imageRatio = imageHeight.toFloat() / imageWidth
            val temp = lp.height
            // zoomScale acts as the target width: 1080 with an 800x1200 bitmap gives ratio 1.5 and
            // a height of 1620.
            lp.height = (sizeCache.zoomScale * imageRatio).toInt()
            sizeCache.pageHeights.put(position, lp.height)
            // layoutParams is reassigned only when the height changed, since assigning it requests
            // a new layout.
            if (temp != lp.height) {
                imageView.layoutParams = lp
            }
        }
        catch (ex: Exception) {

        }

        imageView.scaleType = ImageView.ScaleType.FIT_XY
        val memCacheSize = sizeCache.cacheSize
        // A byteCount above cacheSize triggers downscaling without filtering, so 2000x3000 becomes
        // 1024x1536.
        if (bitmap.byteCount > memCacheSize) {
            val newWidth = 1024
            val newHeight = (newWidth * (bitmap.height.toFloat() / bitmap.width)).toInt()
            imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false))
        } else {
            imageView.setImageBitmap(bitmap)
        }
    }
}
