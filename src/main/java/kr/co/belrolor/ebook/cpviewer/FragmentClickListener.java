/*
 * Click handler that closes the CPUB fragment's menu. The stored mode does not change the outcome,
 * because both switch branches call closeMenu.
 */
package kr.co.belrolor.ebook.cpviewer;

import android.view.View;

public final class FragmentClickListener implements View.OnClickListener {

    public final int method;
    public final CremaCPUBMainFragment fragment;

    public FragmentClickListener(CremaCPUBMainFragment fragment, int method) {
        this.method = method;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (method) {
            case 0:
                fragment.closeMenu();
                return;
            default:
                fragment.closeMenu();
                return;
        }
    }
}
