package app.reader.anim

import android.graphics.Bitmap
import android.support.v4.media.session.q
import app.gesture.GestureHelper
import app.render2.RenderHelper

/**
 * The page-curl animator of the book view (also named anim.PageAnimator, animation.PageAnimator
 * and dialog.ConfirmListener by its callers): the scroll position of the curl, the render that
 * waits for a page, the effect type, and which neighbouring pages can be turned to.
 */
class PageAnimator(@JvmField var helper: GestureHelper?) {
    /** Says whether the page at a cell is drawn and can be shown. */
    fun interface PageSource {
        fun isReady(x: Int, y: Int, bitmap: Bitmap?): Boolean
    }

    class Scroller {
        @JvmField var x = 0
        @JvmField var y = 0
        @JvmField var velocity = 0

        fun scrollTo(x: Int, y: Int) {
            this.x = x
            this.y = y
        }
    }

    @JvmField val scroller = Scroller()
    @JvmField var pending = false
    @JvmField var pendingRender: RenderHelper? = null
    @JvmField var enabled = true
    @JvmField var visible = false
    @JvmField var invalidated = false
    @JvmField var pageCount = 0
    @JvmField var effectType = 1
    @JvmField var pageSource: PageSource = PageSource { _, _, bitmap -> bitmap != null }

    /** 1 for a page of the book, 0 past either end. */
    fun typeAt(page: Int): Int = if (page >= 0 && page < pageCount) 1 else 0

    fun canRender(page: Int, session: q?): Boolean = enabled && session != null && typeAt(page) >= 1

    fun setEffectType(type: Int) {
        effectType = type
        enabled = type != 0
        invalidated = true
    }
}
