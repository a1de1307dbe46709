/*
 * Binds a tabbed main screen, inflated from main_tabs: a CoordinatorLayout root holding a toolbar
 * container, a scroll container, a page title, a statistics panel, back and share buttons, a
 * TabLayout and a ViewPager2. bind looks the children up in order. For the statistics panel it
 * hands the found view to StatisticsBinding.bind, so the panel's children are checked before the
 * buttons, tabs and pager below it.
 */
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
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class MainTabsBinding implements ViewBinding {
   public final CoordinatorLayout rootView;
   public final LinearLayout toolbarContainer;
   public final NestedScrollView scrollContainer;
   public final AppCompatTextView pageTitle;
   /**
    * A nested binding over the included panel rather than a view; its root is the statistics_panel
    * view found in bind.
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

   @Override
   public final View getRoot() {
      return this.rootView;
   }

  @NonNull
  public static MainTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Detached inflate keeps the return value the main_tabs root; attaching afterwards needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.main_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTabsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.toolbar_container;
      LinearLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.page_title;
      AppCompatTextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.statistics_panel;
      // Kept as a plain View here; StatisticsBinding.bind casts it to ConstraintLayout when
      // building the panel binding.
      View statisticsPanel = ViewBindings.findChildViewById(rootView, id);
      if (statisticsPanel == null) {
        break missingId;
      }
      // If a child inside the panel is missing, StatisticsBinding.bind throws its own
      // NullPointerException naming that child, so the error comes from there rather than from
      // this method's throw; back_button and later are then never looked up.
      StatisticsBinding binding_statisticsPanel = StatisticsBinding.bind(statisticsPanel);

      id = R.id.back_button;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      AppCompatImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.tab_bar;
      TabLayout tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }
      // The root must be a CoordinatorLayout for this cast to succeed.
      return new MainTabsBinding((CoordinatorLayout) rootView, toolbarContainer, scrollContainer, pageTitle, binding_statisticsPanel, backButton, shareButton, tabBar, pager);
    }
    // Reached only when one of this method's eight direct lookups breaks out; id then holds that
    // lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
