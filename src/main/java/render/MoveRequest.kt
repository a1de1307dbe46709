package render

import android.support.v4.media.session.q

/**
 * A move that waits for the renderer: app.handler.DispatchRunnable kind 17 hands the renderer's
 * pending move to it. Nothing creates one yet.
 */
class MoveRequest(@JvmField val renderer: BookRenderer)

/** The renderer a [MoveRequest] names: it keeps the move to make and makes it through the book's engine. */
class BookRenderer(@JvmField val engine: q) {
    /** A position in the current chapter (an XPath; null for the page shown) and whether the turn animates. */
    class Move(@JvmField val target: String?, @JvmField val animate: Boolean)

    @JvmField
    var pendingMove = Move(null, false)

    fun moveTo(target: String?, animate: Boolean) {
        engine.L(target, animate)
    }
}
