/*
 * Scroll listener that recolors a background view as the page scrolls: clear while
 * MaxProductDetailFragment reports the watched view fully visible, a translucent tint otherwise.
 */
package kr.co.belrolor.ebook.ui.max;

import android.graphics.Color;
import android.view.View;

import app.background.AppConstants;

public final class ScrollBackgroundListener implements View.OnScrollChangeListener {

    public final MaxProductDetailFragment fragment;
    public final View scrollView;
    public final View background;

    public ScrollBackgroundListener(MaxProductDetailFragment fragment, View scrollView, View background) {
        this.fragment = fragment;
        this.scrollView = scrollView;
        this.background = background;
    }

    @Override
    public final void onScrollChange(View view, int x, int y, int oldX, int oldY) {
        // Horizontal-only scrolls and missing views are skipped, so the color is only recomputed
        // when y changes.
        if (y != oldY && scrollView != null && background != null) {
            try {
                // transparent while the watched view is fully visible, translucent otherwise
                boolean fullyVisible = fragment.isViewFullyVisible(scrollView);
                int debugLog = AppConstants.DEBUG_LOG;
                if (fullyVisible) {
                    background.setBackgroundColor(0);
                } else {
                    // Night mode is read from the configuration bits: uiMode & 48 keeps the night
                    // mask, and 32 means night is on.
                    boolean isDarkMode = (fragment.getResources().getConfiguration().uiMode & 48) == 32;
                    if (isDarkMode) {
                        // Alpha 229 of 255 gives about 90% opacity: black in dark mode, white in
                        // light mode.
                        background.setBackgroundColor(Color.argb(229, 0, 0, 0));
                    } else {
                        background.setBackgroundColor(Color.argb(229, 255, 255, 255));
                    }
                }
            } catch (Exception e) {
                // Any exception from the visibility check or the resource lookup is dropped, and
                // the background keeps its previous color.
                e.getMessage();
                int debugLog = AppConstants.DEBUG_LOG;
            }
        }
    }
}
