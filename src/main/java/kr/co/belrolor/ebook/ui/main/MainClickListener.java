/*
 * One click listener for three unrelated targets. The selector fixed at construction decides how
 * target is cast, so a target of another type throws ClassCastException on click.
 */
package kr.co.belrolor.ebook.ui.main;

import android.view.View;

public final class MainClickListener implements View.OnClickListener {
    public final int selector;

    public final Object target;

    public MainClickListener(int selector, Object obj) {
        this.selector = selector;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                ((BookshelfCurReadingBookListFragment) target).navigateUp();
                return;
            case 1:
                BookshelfEditFragment.LoadImageFragment loadImageFragment = (BookshelfEditFragment.LoadImageFragment) target;
                // The result flag is set before the picker launches, and the picker asks for any
                // image MIME type.
                loadImageFragment.getViewModel().resultLiveData.setValue(Boolean.TRUE);
                loadImageFragment.getCameraLauncher().launch("image/*");
                return;
            default:
                ((BookShelfAdapter) target).getFragment().showBookAddDialog();
                return;
        }
    }
}
