package app.image

import android.widget.ImageView
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult

/**
 * Kind 5 (audiobook cover): once the small cover is shown, the larger version is loaded into the
 * same view with the small one kept as placeholder.
 */
class BookDbHolder(
    private val view: ImageView,
    private val data: Any,
    private val loader: ImageLoader,
    private val target: ImageView,
    private val fallback: Any,
    private val fallbackLoader: ImageLoader,
    private val kind: Int
) : ImageRequest.Listener {

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        if (kind != 5) return
        val request = ImageRequest.Builder(view.context)
            .data(data)
            .target(target)
            .placeholder(result.drawable)
            .build()
        loader.enqueue(request)
    }
}
