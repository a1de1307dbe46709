package kr.co.belrolor.lib.viewer.comicview

import android.animation.ValueAnimator
import effects.AlphaAnimatorTarget
import motion.InterpolatedAnimator

/**
 * kind selects the owner type: 0 is ZoomRecyclerView, 1 is InterpolatedAnimator, any other is
 * AlphaAnimatorTarget. A mismatched owner throws ClassCastException.
 */
// Kinds 1 and up of AnimationUpdateListener, on library internals that no file holds
// (motion.InterpolatedAnimator, effects.AlphaAnimatorTarget) and that nothing creates here.
// Moved here from AnimationUpdateListener.kt, whose kind 0 (the comic list's zoom) stays in the
// build; this file is kept out.
private class AnimationUpdateListenerLib(private val kind: Int, private val owner: Any) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        if (kind == 1) {
            val interpolatedAnimator = owner as InterpolatedAnimator
            val interpolator = interpolatedAnimator.interpolator
            val valueAnimator = interpolatedAnimator.valueAnimator
            // This uses the owner's own animator fraction, not the animator passed in.
            interpolatedAnimator.outputState.value =
                interpolator.getInterpolation(valueAnimator.animatedFraction)
        } else {
            val animatorProvider = owner as AlphaAnimatorTarget
            val alpha = animator.animatedValue as Float
            animatorProvider.targetView.alpha = alpha
        }
    }
}
