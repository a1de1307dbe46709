/*
 * Serves MainFragment for two callbacks. Method b casts its argument to f.a_2 and hands it to
 * onFileLoadResult. TabLayoutMediator calls onConfigureTab once per pager position, so
 * setupShelfTab can set up that tab.
 */
package kr.co.belrolor.ebook.ui.main;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class MainFragmentTabCallbacks implements f.b_2, TabLayoutMediator.TabConfigurationStrategy {
    public final MainFragment fragment;

    public MainFragmentTabCallbacks(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void b(Object obj) {
        MainFragment.onFileLoadResult(this.fragment, (f.a_2) obj);
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        MainFragment.setupShelfTab(this.fragment, tab, position);
    }
}
