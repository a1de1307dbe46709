package ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.ActionBarOverlayLayout
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.behavior.HideViewOnScrollBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.sidesheet.SideSheetBehavior
import kr.co.belrolor.lib.viewer.comicview.ZoomRecyclerView
import effects.AlphaAnimatorTarget
import animatable.AnimatableWithCallbacks
import indicator.AnimatableCallback
import indicator.ColorCycleAnimator
import androidx.transition.d_2
import motion.SlideAnimation

/**
 * Each kind pairs one behaviour with one target type, and target is cast on first use. A
 * mismatched kind and target throws ClassCastException inside the animator callback.
 */
class ViewAnimatorListener(private val kind: Int, private val target: Any) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            1 -> {
                val animatable = target as AnimatableWithCallbacks
                // Iterates over a copy so a callback that adds or removes callbacks during
                // notification cannot cause a ConcurrentModificationException.
                ArrayList(animatable.callbacks).forEach { (it as AnimatableCallback).onAnimationStart(animatable) }
            }
            7 -> (target as ZoomRecyclerView).scaling = true
            else -> super.onAnimationStart(animation)
        }
    }
    override fun onAnimationRepeat(animation: Animator) {
        when (kind) {
            8 -> {
                super.onAnimationRepeat(animation)
                val delegate = target as ColorCycleAnimator
                // Advances to the next colour on every repeat and wraps around. With 3 colours the
                // index runs 0, 1, 2, 0. The list must not be empty, because size 0 makes % throw
                // ArithmeticException.
                delegate.colorIndex = (delegate.colorIndex + 1) % delegate.spec.colors.size
                delegate.colorsDirty = true
            }
            else -> super.onAnimationRepeat(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> {
                (target as d_2).m()
                // Detaches after the first end, so a later restart of the same animator does not
                // call m() again.
                animation.removeListener(this)
            }
            1 -> {
                val animatable = target as AnimatableWithCallbacks
                ArrayList(animatable.callbacks).forEach { (it as AnimatableCallback).onAnimationEnd(animatable) }
            }
            2 -> (target as HideBottomViewOnScrollBehavior<*>).k = null
            3 -> (target as HideViewOnScrollBehavior<*>).k = null
            4 -> {
                val behavior = target as BottomSheetBehavior<*>
                behavior.J(BottomSheetBehavior.STATE_HIDDEN)
                // Both the holder and the view it returns may be null. Layout is requested only
                // when a view is present.
                if (behavior.W != null && behavior.W.get() != null) {
                    (behavior.W.get() as View).requestLayout()
                }
            }
            5 -> {
                val slide = target as SlideAnimation
                // Leaves the view at its resting offset, with progress matching, once the slide
                // finishes.
                slide.view.setTranslationY(0f)
                slide.setProgress(0f)
            }
            6 -> {
                super.onAnimationEnd(animation)
                val layout = target as LinearLayout
                // The listener is cleared so that later animate() calls on this layout do not end
                // by hiding it again.
                layout.clearAnimation()
                layout.animate().setListener(null)
                layout.visibility = View.GONE
            }
            // Android calls onAnimationEnd after onAnimationCancel, so setting false twice after a
            // cancel is harmless.
            7 -> (target as ZoomRecyclerView).scaling = false
            9 -> {
                val overlay = target as ActionBarOverlayLayout
                overlay.R0 = null
                overlay.E0 = false
            }
            10 -> {
                val sheet = target as SideSheetBehavior<*>
                sheet.x(SideSheetBehavior.STATE_HIDDEN)
                if (sheet.p != null && sheet.p.get() != null) {
                    (sheet.p.get() as View).requestLayout()
                }
            }
            11 -> {
                val anim = target as AlphaAnimatorTarget
                anim.resetState()
                // Starting again from onAnimationEnd makes this loop until the listener is
                // removed. Each pass begins from reset state.
                anim.animator.start()
            }
            else -> super.onAnimationEnd(animation)
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when (kind) {
            7 -> (target as ZoomRecyclerView).scaling = false
            // Cancel clears the same fields as end, so an interrupted animation leaves no stale R0
            // or E0.
            9 -> {
                val overlay = target as ActionBarOverlayLayout
                overlay.R0 = null
                overlay.E0 = false
            }
            else -> super.onAnimationCancel(animation)
        }
    }
}
