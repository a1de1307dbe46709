/*
 * Fills a thumbnail holder for the ZoomListAdapter. As a suspend function it must be called from a
 * coroutine, and it resumes in the caller's context once the bitmap is loaded.
 */
package kr.co.belrolor.ebook.cpviewer.adapter

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.belrolor.ebook.cpviewer.R

// Renders the page thumbnail off the main thread, then shows it through Glide.
suspend fun ZoomListAdapter.bindPagerItem(holder: ThumbnailViewHolder, position: Int) {
    val bitmap = withContext(CoroutineScope(Dispatchers.Default).coroutineContext) {
        controller.loadPageBitmap(position, true)
    }

    holder.thumbnail.apply {
        scaleType = ImageView.ScaleType.CENTER
        // The loading drawable stays centred and unscaled, and it remains in place if the page
        // bitmap comes back null.
        setImageResource(R.drawable.loading)

        if (bitmap != null) {
            // No disk cache is used for these in-memory bitmaps.
            requestManager
                .asBitmap()
                .load(bitmap)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .placeholder(R.drawable.loading)
                .centerCrop()
                .into(ScaledImageTarget2(this, this@bindPagerItem, position))
        }
    }
}
