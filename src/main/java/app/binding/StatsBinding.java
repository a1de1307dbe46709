/*
 * Holds seven label TextViews under a LinearLayout root; there is no inflate or bind, so the
 * caller passes them. Fields and arguments both run alphabetically by number word (Five, Four,
 * One, Seven, Six, Three, Two), so labelOne is the fourth argument counting root. All seven share
 * TextView, so a misordered call still compiles.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class StatsBinding implements ViewBinding {
    public final LinearLayout root;

    public final TextView labelFive;
    public final TextView labelFour;
    public final TextView labelOne;
    public final TextView labelSeven;
    public final TextView labelSix;
    public final TextView labelThree;
    public final TextView labelTwo;

    public StatsBinding(final LinearLayout root, final TextView labelFive,
            final TextView labelFour, final TextView labelOne, final TextView labelSeven,
            final TextView labelSix, final TextView labelThree, final TextView labelTwo) {
        this.root = root;
        this.labelFive = labelFive;
        this.labelFour = labelFour;
        this.labelOne = labelOne;
        this.labelSeven = labelSeven;
        this.labelSix = labelSix;
        this.labelThree = labelThree;
        this.labelTwo = labelTwo;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
