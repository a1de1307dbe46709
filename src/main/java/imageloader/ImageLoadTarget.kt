package imageloader

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * A Glide target for the viewer's page images: a failed load (with its error drawable) and the
 * loaded resource go to onError and onSuccess.
 */
abstract class ImageLoadTarget<T : Any> : CustomTarget<T>() {
    abstract fun onError(fallback: Drawable?)

    abstract fun onSuccess(result: T)

    override fun onLoadFailed(errorDrawable: Drawable?) = onError(errorDrawable)

    override fun onResourceReady(resource: T, transition: Transition<in T>?) = onSuccess(resource)

    override fun onLoadCleared(placeholder: Drawable?) {}
}
