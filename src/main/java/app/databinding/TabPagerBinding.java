/*
 * Binds the tab_pager layout: a FrameLayout root with two buttons, a progress bar, a Material
 * TabLayout, a bottom LinearLayoutCompat and a ViewPager2. inflate builds the tree detached,
 * optionally adds it to the parent and calls bind. bind checks six ids in order and throws a
 * NullPointerException naming the first absent one.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class TabPagerBinding implements ViewBinding {

    public final FrameLayout container;

    public final Button button1;

    public final Button button2;

    public final ProgressBar progressBar;

    public final TabLayout tabLayout;

    public final LinearLayoutCompat bottomLayout;

    public final ViewPager2 pager;

    /**
     * button1 and button2 are both plain Button parameters, so swapping them at the call compiles.
     * Each also accepts an AppCompatButton.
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

  @NonNull
  public static TabPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the returned view is the FrameLayout root that bind casts.
    View root = inflater.inflate(R.layout.tab_pager, parent, false);
    // A null parent with attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPagerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // findChildViewById searches below rootView, not rootView itself. If rootView is not a
      // ViewGroup, every lookup returns null and button1 is the id reported.
      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayoutCompat bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // pager is the last lookup. With only it absent, five lookups succeed and the message ends
      // in :id/pager.
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }
      // A root that is not a FrameLayout throws ClassCastException here, after all six lookups
      // have passed.
      return new TabPagerBinding((FrameLayout) rootView, button1, button2, progressBar, tabLayout, bottomLayout, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
