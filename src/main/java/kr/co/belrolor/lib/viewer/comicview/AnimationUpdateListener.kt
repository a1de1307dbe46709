package kr.co.belrolor.lib.viewer.comicview

import android.animation.ValueAnimator

/**
 * kind 0 drives a ZoomRecyclerView's zoom from the animator; other kinds do nothing. A mismatched
 * owner throws ClassCastException.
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
        }
    }
}
