/*
 * Forwards a MainFragment observer value by selector: 0 takes an Integer notification count, 1 a
 * Boolean edit mode, 2 an ApplyResult for a refresh, and any other value an ApplyResult for a
 * sync. The static handler's return value is passed back.
 */
package kr.co.belrolor.ebook.ui.main;

import kr.co.belrolor.ebook.ApplyResult;

public final class MainFragmentCallback implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int selector;

    public final MainFragment fragment;

    public MainFragmentCallback(MainFragment mainFragment, int selector) {
        this.selector = selector;
        this.fragment = mainFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (selector) {
            case 0:
                return MainFragment.onNotificationCountChanged(fragment, (Integer) obj);
            case 1:
                return MainFragment.onEditModeChanged(fragment, (Boolean) obj);
            case 2:
                return MainFragment.onApplyResultRefresh(fragment, (ApplyResult) obj);
            default:
                return MainFragment.onApplyResultSync(fragment, (ApplyResult) obj);
        }
    }
}
