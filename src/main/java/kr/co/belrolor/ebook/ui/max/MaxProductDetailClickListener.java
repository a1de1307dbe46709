/*
 * Click listener that answers a click by calling showMaxErrorAlert on the held
 * MaxProductDetailFragment; it keeps no other state.
 */
package kr.co.belrolor.ebook.ui.max;

import android.view.View;

public final class MaxProductDetailClickListener implements View.OnClickListener {

    public final int index;
    public final MaxProductDetailFragment fragment;

    public MaxProductDetailClickListener(MaxProductDetailFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Both branches make the same call, so any index value, not only 0, ends in the error
        // alert.
        switch (this.index) {
            case 0:
                this.fragment.showMaxErrorAlert();
                return;
            default:

                this.fragment.showMaxErrorAlert();
                return;
        }
    }
}
