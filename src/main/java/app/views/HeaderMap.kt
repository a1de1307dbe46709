package app.views

import android.widget.ImageView
import java.lang.ref.WeakReference

/**
 * The image views that one ColorAdjuster drives (its mode 1), held weakly so that recycled pages
 * can go. Views handed in plain are wrapped; references handed in are kept as they are.
 */
class HeaderMap(views: List<*>) {
    val imageViews: List<WeakReference<ImageView>> = views.map {
        @Suppress("UNCHECKED_CAST")
        it as? WeakReference<ImageView> ?: WeakReference(it as ImageView)
    }
}
