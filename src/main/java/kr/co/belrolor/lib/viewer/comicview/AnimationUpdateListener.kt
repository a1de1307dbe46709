package kr.co.belrolor.lib.viewer.comicview

import android.animation.ValueAnimator
import effects.AlphaAnimatorTarget
import motion.InterpolatedAnimator

/**
 * kind selects the owner type: 0 is ZoomRecyclerView, 1 is InterpolatedAnimator, any other is
 * AlphaAnimatorTarget. A mismatched owner throws ClassCastException.
 */
class AnimationUpdateListener(private val kind: Int, private val owner: Any) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        if (kind == 0) {
            val recyclerView = owner as ZoomRecyclerView
            // Scale and both translations are read by property name from one animator, then the
            // view redraws once.
            recyclerView.mScaleFactor =
                animator.getAnimatedValue(recyclerView.scalePropertyName) as Float
            val tx = animator.getAnimatedValue(recyclerView.tranXPropertyName) as Float
            val ty = animator.getAnimatedValue(recyclerView.tranYPropertyName) as Float
            recyclerView.mTranX = tx
            recyclerView.mTranY = ty
            recyclerView.invalidate()
        } else if (kind == 1) {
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
