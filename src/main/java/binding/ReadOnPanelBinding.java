/*
 * Holds final, typed references to the views of a panel rooted at a ConstraintLayout, spanning
 * layouts, image icons, text views, radio controls, a NestedScrollView and a FrameLayout. It has
 * no inflate or bind of its own: whoever has already found these views passes them to the
 * constructor, which stores each one unchanged, and getRoot hands back the root for the
 * ViewBinding contract. Nothing is looked up or checked at runtime, so correct wiring depends
 * entirely on the caller's argument order.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.lib.widget.WordBreakTextView;

public final class ReadOnPanelBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    /**
     * Ten fields, backIcon, menuIcon, closeIcon and iconView1 through iconView7, share the
     * AppCompatImageView type, so the compiler cannot flag two of them swapped in the constructor
     * call.
     */
    @NonNull
    public final AppCompatImageView backIcon;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final LinearLayout menuLayout;

    @NonNull
    public final AppCompatImageView menuIcon;

    /**
     * A single AppCompatRadioButton field, separate from the two RadioGroup fields declared
     * further down.
     */
    @NonNull
    public final AppCompatRadioButton radioButton;

    @NonNull
    public final AppCompatImageView closeIcon;

    /**
     * Nine fields share the plain TextView type: titleView, subtitleView, labelView1 to
     * labelView4, headerView, footerText1 and footerText2; the same swap risk applies to them.
     */
    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView labelView1;

    @NonNull
    public final TextView labelView2;

    @NonNull
    public final AppCompatImageView iconView1;

    @NonNull
    public final AppCompatImageView iconView2;

    @NonNull
    public final AppCompatImageView iconView3;

    @NonNull
    public final AppCompatImageView iconView4;

    @NonNull
    public final TextView labelView3;

    @NonNull
    public final AppCompatImageView iconView5;

    @NonNull
    public final TextView labelView4;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final AppCompatImageView iconView6;

    @NonNull
    public final AppCompatImageView iconView7;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final FrameLayout frameLayout;

    /**
     * radioGroup1 and radioGroup2 share one type and are distinguished only by name and argument
     * position.
     */
    @NonNull
    public final RadioGroup radioGroup1;

    @NonNull
    public final RadioGroup radioGroup2;

    @NonNull
    public final TextView headerView;

    /**
     * The only field of the library WordBreakTextView type.
     */
    @NonNull
    public final WordBreakTextView bodyText;

    @NonNull
    public final TextView footerText1;

    @NonNull
    public final TextView footerText2;

    /**
     * Parameter order interleaves types; for example labelView3 sits between iconView4 and
     * iconView5. Callers must follow this order exactly, because matching arguments by type alone
     * still compiles when two same-typed views trade places.
     */
    public ReadOnPanelBinding(@NonNull ConstraintLayout rootView,
                               @NonNull AppCompatImageView backIcon,
                               @NonNull ConstraintLayout headerLayout,
                               @NonNull LinearLayout menuLayout,
                               @NonNull AppCompatImageView menuIcon,
                               @NonNull AppCompatRadioButton radioButton,
                               @NonNull AppCompatImageView closeIcon,
                               @NonNull TextView titleView,
                               @NonNull TextView subtitleView,
                               @NonNull TextView labelView1,
                               @NonNull TextView labelView2,
                               @NonNull AppCompatImageView iconView1,
                               @NonNull AppCompatImageView iconView2,
                               @NonNull AppCompatImageView iconView3,
                               @NonNull AppCompatImageView iconView4,
                               @NonNull TextView labelView3,
                               @NonNull AppCompatImageView iconView5,
                               @NonNull TextView labelView4,
                               @NonNull RelativeLayout contentLayout,
                               @NonNull LinearLayout footerLayout,
                               @NonNull AppCompatImageView iconView6,
                               @NonNull AppCompatImageView iconView7,
                               @NonNull LinearLayout bottomLayout,
                               @NonNull NestedScrollView scrollView,
                               @NonNull FrameLayout frameLayout,
                               @NonNull RadioGroup radioGroup1,
                               @NonNull RadioGroup radioGroup2,
                               @NonNull TextView headerView,
                               @NonNull WordBreakTextView bodyText,
                               @NonNull TextView footerText1,
                               @NonNull TextView footerText2) {
        this.root = rootView;
        this.backIcon = backIcon;
        this.headerLayout = headerLayout;
        this.menuLayout = menuLayout;
        this.menuIcon = menuIcon;
        this.radioButton = radioButton;
        this.closeIcon = closeIcon;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.labelView1 = labelView1;
        this.labelView2 = labelView2;
        this.iconView1 = iconView1;
        this.iconView2 = iconView2;
        this.iconView3 = iconView3;
        this.iconView4 = iconView4;
        this.labelView3 = labelView3;
        this.iconView5 = iconView5;
        this.labelView4 = labelView4;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.iconView6 = iconView6;
        this.iconView7 = iconView7;
        this.bottomLayout = bottomLayout;
        this.scrollView = scrollView;
        this.frameLayout = frameLayout;
        this.radioGroup1 = radioGroup1;
        this.radioGroup2 = radioGroup2;
        this.headerView = headerView;
        this.bodyText = bodyText;
        this.footerText1 = footerText1;
        this.footerText2 = footerText2;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns the ConstraintLayout root widened to View, as ViewBinding requires.
        return root;
    }

}
