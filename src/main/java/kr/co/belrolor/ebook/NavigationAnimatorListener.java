/*
 * Animation update listener for the bottom navigation icon. On each animator frame it forwards the
 * drawable, the navigation view and the animator to a static MainActivity handler. Kind 0 picks
 * the forward handler and any other kind the reverse one, so one class serves both directions.
 */
package kr.co.belrolor.ebook;

import android.animation.ValueAnimator;
import android.graphics.drawable.BitmapDrawable;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class NavigationAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final BitmapDrawable drawable;
    public final BottomNavigationView navigationView;

    public NavigationAnimatorListener(BitmapDrawable bitmapDrawable, BottomNavigationView bottomNavigationView, int i) {
        this.kind = i;
        this.drawable = bitmapDrawable;
        this.navigationView = bottomNavigationView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                MainActivity.onNavigationIconAnimate(this.drawable, this.navigationView, valueAnimator);
                return;
            default:
                MainActivity.onNavigationIconReverse(this.drawable, this.navigationView, valueAnimator);
                return;
        }
    }
}
