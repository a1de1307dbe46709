/*
 * Loads book cover images into ImageViews through the shared image loader, preferring a cached or
 * local copy over the network URL. Both methods resize the URL to 200 and look for a valid cache
 * file under that string, then for a local file. loadCoverImage also resolves a 600 version for
 * its listener and shows a placeholder. loadCoverOrHide hides the view when there is no URL and
 * applies a cover transformation.
 */
package kr.co.belrolor.ebook.audiobook

import android.widget.ImageView
import android.view.View

import coil.request.ImageRequest

import app.background.CommonUtils
import image.ImageUrlResizer
import app.image.BookDbHolder
import app.transform.BookCoverTransformation
import app.view.ChapterCallback
import kr.co.belrolor.epubreader.R

object CoverImageLoader {

    fun loadCoverImage(imageView: ImageView, coverUrl: String?, localPath: String?) {
        if (coverUrl.isNullOrEmpty()) {
            imageView.setImageResource(R.drawable.cover_book_bg1)
            return
        }

        val ctx = imageView.context
        val loader = CommonUtils.imageLoader(ctx)

        // The 200 model is what gets displayed; the 600 fallback is only passed to the listener
        // below.
        var model: Any = ImageUrlResizer.resize(coverUrl, 200, true)
        val fallback = ImageUrlResizer.resize(coverUrl, 600, true) as Any

        try {
            val cached = CommonUtils.cacheFile(ctx, model.toString())
            if (CommonUtils.isValidFile(cached)) {
                model = cached
            } else if (!localPath.isNullOrEmpty()) {
                val local = CommonUtils.localFile(localPath, false)
                if (local.exists()) model = local
            }
        } catch (_: Exception) {}

        // resolved is the cached 600 file when a valid one exists, otherwise the 600 URL itself.
        var resolved = fallback
        try {
            val cached = CommonUtils.cacheFile(ctx, fallback.toString())
            if (CommonUtils.isValidFile(cached)) resolved = cached
        } catch (_: Exception) {}

        val request = ImageRequest.Builder(imageView.context)
            .data(model)
            .target(imageView)
            .placeholder(R.drawable.cover_book_bg1)
            .listener(
                BookDbHolder(
                    imageView, resolved, loader, imageView, resolved,
                    loader, 5
                )
            )
            .build()
        loader.enqueue(request)
    }

    fun loadCoverOrHide(imageView: ImageView?, coverUrl: String?, localPath: String?) {
        if (imageView == null) return
        if (coverUrl.isNullOrEmpty()) {
            // An empty or null URL removes the view from layout instead of showing a placeholder.
            imageView.visibility = View.GONE
            return
        }

        val ctx = imageView.context
        val loader = CommonUtils.imageLoader(ctx)

        var model: Any = ImageUrlResizer.resize(coverUrl, 200, true)
        try {
            val cached = CommonUtils.cacheFile(ctx, model.toString())
            if (CommonUtils.isValidFile(cached)) {
                model = cached
            } else if (!localPath.isNullOrEmpty()) {
                val local = CommonUtils.localFile(localPath, false)
                if (local.exists()) model = local
            }
        } catch (_: Exception) {}

        imageView.visibility = View.VISIBLE
        val request = ImageRequest.Builder(imageView.context)
            .data(model)
            .target(imageView)
            .transformations(BookCoverTransformation(ctx))
            .listener(ChapterCallback(imageView, imageView))
            .build()
        loader.enqueue(request)
    }
}
