package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binds a CoordinatorLayout screen with a scroll container, a tab bar and a ViewPager2 pager.
 * Arguments must follow the field order. Swapping two arguments of the same type, such as the
 * buttons, still compiles.
 */
public final class MainTabsBinding implements ViewBinding {
   public final CoordinatorLayout rootView;
   public final LinearLayout toolbarContainer;
   public final NestedScrollView scrollContainer;
   public final AppCompatTextView pageTitle;
   /**
    * This is a nested binding, not a view. Reach its views through its own fields.
    */
   public final StatisticsBinding statisticsPanel;
   public final AppCompatImageButton backButton;
   public final AppCompatImageButton shareButton;
   public final TabLayout tabBar;
   public final ViewPager2 pager;

   public MainTabsBinding(CoordinatorLayout rootView, LinearLayout toolbarContainer, NestedScrollView scrollContainer, AppCompatTextView pageTitle, StatisticsBinding statisticsPanel, AppCompatImageButton backButton, AppCompatImageButton shareButton, TabLayout tabBar, ViewPager2 pager) {
      this.rootView = rootView;
      this.toolbarContainer = toolbarContainer;
      this.scrollContainer = scrollContainer;
      this.pageTitle = pageTitle;
      this.statisticsPanel = statisticsPanel;
      this.backButton = backButton;
      this.shareButton = shareButton;
      this.tabBar = tabBar;
      this.pager = pager;
   }

   /**
    * Returns the CoordinatorLayout root.
    */
   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
