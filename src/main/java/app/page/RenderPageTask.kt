package app.page

import android.graphics.Bitmap

/**
 * One page drawn into a bitmap for the page-turn view: [state] is the lock that holds the page's
 * bitmap source (a session whose x0 is the bitmap) and the status (0 none or failed, 1 drawing,
 * 2 drawn); [renderer] draws a page at a position into the bitmap.
 */
class RenderPageTask(@JvmField val renderer: Renderer) {
    fun interface Renderer {
        fun render(position: Int, offset: Int, bitmap: Bitmap): Boolean
    }

    class State {
        @JvmField var source: Any? = null
        @JvmField var status = 0
    }

    @JvmField val state = State()
}
