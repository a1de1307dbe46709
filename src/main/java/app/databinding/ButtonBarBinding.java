/*
 * Holds four views that the caller has already found and passes in: a LinearLayout root, which
 * getRoot returns, two Buttons and a RelativeLayout. There is no inflate or bind step here, so the
 * caller supplies every view and their order.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ButtonBarBinding implements ViewBinding {

    public final LinearLayout container;

    public final Button positiveButton;

    public final Button negativeButton;

    public final RelativeLayout contentLayout;

    public ButtonBarBinding(final LinearLayout container, final Button positiveButton,
                            final Button negativeButton, final RelativeLayout contentLayout) {
        this.container = container;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.contentLayout = contentLayout;
    }

    @Override
    public View getRoot() {
        return container;
    }
}
