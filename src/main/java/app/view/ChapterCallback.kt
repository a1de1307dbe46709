package app.view

import android.view.View
import android.widget.ImageView
import coil.request.ErrorResult
import coil.request.ImageRequest

/**
 * Hides the cover view when its image cannot be loaded, as a missing cover URL does.
 */
class ChapterCallback(private val view: ImageView, private val target: View) : ImageRequest.Listener {

    override fun onError(request: ImageRequest, result: ErrorResult) {
        target.visibility = View.GONE
    }
}
