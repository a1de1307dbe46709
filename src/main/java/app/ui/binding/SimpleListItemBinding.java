/*
 * Holds an icon, a title and three separator views of one list-row layout, all handed in by the
 * caller. There is no bind or inflate here, so nothing checks that these views exist.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class SimpleListItemBinding implements ViewBinding {

    public final LinearLayout root;
    public final ImageView icon;
    public final TextView titleText;
    public final View firstDivider;
    public final View secondDivider;
    public final View thirdDivider;

    /**
     * Arguments are stored in parameter order without any checks.
     */
    public SimpleListItemBinding(LinearLayout root, ImageView icon, TextView titleText, View firstDivider, View secondDivider, View thirdDivider) {
        this.root = root;
        this.icon = icon;
        this.titleText = titleText;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.thirdDivider = thirdDivider;
    }

    @Override
    public View getRoot() {
        return root;
    }

}
