package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.lib.widget.DialogHead;

/**
 * Binding for a dialog with a head, an action button, tabs and a ViewPager2 under a FrameLayout
 * root. It only holds the views; nothing here connects tabLayout to pager.
 */
public final class TabPagerBinding2 implements ViewBinding {
  public final @NonNull AppCompatButton actionButton;

  public final @NonNull DialogHead dialogHead;

  public final @NonNull FrameLayout rootView;

  public final @NonNull TabLayout tabLayout;

  public final @NonNull ViewPager2 pager;

  public TabPagerBinding2(@NonNull FrameLayout rootView, @NonNull AppCompatButton actionButton,
      @NonNull DialogHead dialogHead, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.dialogHead = dialogHead;
    this.tabLayout = tabLayout;
    this.pager = pager;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
