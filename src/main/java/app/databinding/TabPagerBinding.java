package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Tabbed pager screen with a FrameLayout root. The tab layout and pager are separate fields, so
 * linking tabs to pages is left to the code that holds this binding.
 */
public final class TabPagerBinding implements ViewBinding {

    public final FrameLayout container;

    public final Button button1;

    public final Button button2;

    public final ProgressBar progressBar;

    public final TabLayout tabLayout;

    public final LinearLayoutCompat bottomLayout;

    public final ViewPager2 pager;

    /**
     * button1 and button2 are both Button and sit next to each other, so passing them in swapped
     * order compiles.
     */
    public TabPagerBinding(final FrameLayout container, final Button button1, final Button button2,
                           final ProgressBar progressBar, final TabLayout tabLayout,
                           final LinearLayoutCompat bottomLayout, final ViewPager2 pager) {
        this.container = container;
        this.button1 = button1;
        this.button2 = button2;
        this.progressBar = progressBar;
        this.tabLayout = tabLayout;
        this.bottomLayout = bottomLayout;
        this.pager = pager;
    }

    @Override
    public View getRoot() {
        return container;
    }
}
