/*
 * Plays a slide-back animation when a row loses focus while the adapter is in delete mode. The
 * view losing focus slides right by distance pixels and is hidden, and the row's logo slides in
 * and is shown. The content layout then slides back into place. All three use the adapter's
 * animation duration. Gaining focus, or losing it outside delete mode, does nothing.
 */
package kr.co.belrolor.ebook.cpviewer.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class SlideFocusListener implements View.OnFocusChangeListener {
    public final PelroNexAdapter item;
    public final float distance;
    public final ItemViewHolder holder;

    public SlideFocusListener(PelroNexAdapter item, float distance, ItemViewHolder holder){
        this.item = item;
        this.distance = distance;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if(!b){
            if(item.deleteMode) {
                Animation hideAnimation = new TranslateAnimation(0, distance, 0, 0);
                hideAnimation.setDuration(item.animDuration);
                view.setAnimation(hideAnimation);
                view.startAnimation(hideAnimation);
                view.setVisibility(View.GONE);


                // The logo's start offset is fixed at -100 pixels, not derived from distance, so
                // the logo always enters from the same point.
                Animation leftifyAnimation = new TranslateAnimation(-100,0,0,0);
                leftifyAnimation.setDuration(item.animDuration);
                holder.binding.infoPanel.logoView.setAnimation(leftifyAnimation);
                holder.binding.infoPanel.logoView.startAnimation(leftifyAnimation);
                holder.binding.infoPanel.logoView.setVisibility(View.VISIBLE);

                // The row content starts distance to the left and moves back into place.
                Animation rightifyAnimation = new TranslateAnimation(-distance,0,0,0);
                rightifyAnimation.setDuration(item.animDuration);
                holder.binding.infoPanel.contentLayout.startAnimation(rightifyAnimation);
            }
        }
    }
}
