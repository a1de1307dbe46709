/*
 * Animator listener whose behaviour depends on kind. For kind 7 it sets the ZoomRecyclerView's
 * scaling flag true at start and false on end or cancel. For kind 6 it hides a LinearLayout when
 * the animation ends. Other kinds fall through to the adapter's no-op defaults.
 */
package ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.LinearLayout
import kr.co.belrolor.lib.viewer.comicview.ZoomRecyclerView

/**
 * target must have the type that kind expects, or the cast throws ClassCastException.
 */
class ViewAnimatorListener(private val kind: Int, private val target: Any) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            7 -> (target as ZoomRecyclerView).scaling = true
            else -> super.onAnimationStart(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            6 -> {
                super.onAnimationEnd(animation)
                val layout = target as LinearLayout
                layout.clearAnimation()
                // Detaches this listener from the view's property animator so a later animate()
                // call does not fire it again.
                layout.animate().setListener(null)
                layout.visibility = View.GONE
            }
            7 -> (target as ZoomRecyclerView).scaling = false
            else -> super.onAnimationEnd(animation)
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when (kind) {
            7 -> (target as ZoomRecyclerView).scaling = false
            else -> super.onAnimationCancel(animation)
        }
    }
}
