/*
 * Animation listener that, when the animation ends, takes a bitmap drawable off a container's
 * overlay and shows the bottom navigation again. Start, repeat and cancel do nothing.
 */
package kr.co.belrolor.ebook;

import android.animation.Animator;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class OverlayFadeListener implements Animator.AnimatorListener {
   public final ViewGroup container;
   public final BitmapDrawable overlay;
   public final BottomNavigationView bottomNavigation;

   public OverlayFadeListener(ViewGroup container, BitmapDrawable overlay, BottomNavigationView bottomNavigation) {
      this.container = container;
      this.overlay = overlay;
      this.bottomNavigation = bottomNavigation;
   }

   /**
    * After a cancel, Android animators still call onAnimationEnd, so cleanup happens there even
    * when the animation is cut short.
    */
   @Override
   public final void onAnimationCancel(Animator animator) {
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      // Removes the drawable so it is no longer drawn over the container's content once the
      // animation is over.
      this.container.getOverlay().remove(this.overlay);
      this.bottomNavigation.setVisibility(View.VISIBLE);
   }

   @Override
   public final void onAnimationRepeat(Animator animator) {
   }

   @Override
   public final void onAnimationStart(Animator animator) {
   }
}
