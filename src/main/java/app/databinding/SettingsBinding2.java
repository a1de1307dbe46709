/*
 * Holds the views of a screen rooted at a CoordinatorLayout: an app bar and toolbar, a help
 * button, two action buttons, several containers, thirty-seven SettingItemK rows and two text
 * views. The class has no inflate or bind, so the constructor is its only entry point. It stores
 * each argument as given, without lookups or null checks. getRoot returns the CoordinatorLayout
 * passed first, which is a different object from the rootLayout field.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.lib.widget.SettingItemK;

public final class SettingsBinding2 implements ViewBinding {
    public final CoordinatorLayout root;

    public final LinearLayoutCompat toolbar;

    public final AppBarLayout appBar;

    public final Button helpButton;

    /**
     * primaryButton and secondaryButton share the AppCompatButton type, so swapping their
     * constructor positions compiles but exchanges the two buttons.
     */
    public final AppCompatButton primaryButton;

    public final AppCompatButton secondaryButton;

    public final LinearLayout contentLayout;

    public final LinearLayoutCompat headerLayout;

    public final NestedScrollView scrollView;

    /**
     * settingItem1 through settingItem37 hold one row each and are numbered by their position
     * among the SettingItemK parameters.
     */
    public final SettingItemK settingItem1;

    public final SettingItemK settingItem2;

    public final SettingItemK settingItem3;

    public final SettingItemK settingItem4;

    public final SettingItemK settingItem5;

    public final SettingItemK settingItem6;

    public final SettingItemK settingItem7;

    public final SettingItemK settingItem8;

    public final SettingItemK settingItem9;

    public final SettingItemK settingItem10;

    public final SettingItemK settingItem11;

    public final SettingItemK settingItem12;

    public final SettingItemK settingItem13;

    /**
     * Sits between settingItem13 and settingItem14 in both field order and parameter order.
     */
    public final TextView titleText;

    public final SettingItemK settingItem14;

    public final SettingItemK settingItem15;

    public final SettingItemK settingItem16;

    public final SettingItemK settingItem17;

    public final SettingItemK settingItem18;

    public final SettingItemK settingItem19;

    public final SettingItemK settingItem20;

    public final SettingItemK settingItem21;

    public final SettingItemK settingItem22;

    public final SettingItemK settingItem23;

    public final SettingItemK settingItem24;

    public final SettingItemK settingItem25;

    public final SettingItemK settingItem26;

    public final SettingItemK settingItem27;

    public final SettingItemK settingItem28;

    public final SettingItemK settingItem29;

    public final SettingItemK settingItem30;

    public final SettingItemK settingItem31;

    public final SettingItemK settingItem32;

    public final SettingItemK settingItem33;

    public final SettingItemK settingItem34;

    public final SettingItemK settingItem35;

    public final SettingItemK settingItem36;

    public final SettingItemK settingItem37;

    /**
     * Comes after settingItem37 and before rootLayout in the parameter list.
     */
    public final TextView footerText;

    /**
     * A ConstraintLayout stored separately from root; getRoot never returns it.
     */
    public final ConstraintLayout rootLayout;

    /**
     * Takes forty-nine positional arguments, thirty-seven of them SettingItemK, so a shifted or
     * swapped row still compiles and silently binds the wrong view. Keep calls aligned around
     * titleText, which interrupts the run of rows after the thirteenth, and around footerText and
     * rootLayout, which come last.
     */
    public SettingsBinding2(CoordinatorLayout _root, LinearLayoutCompat reading,
            AppBarLayout settings, Button helpButton,
            AppCompatButton primaryButton, AppCompatButton secondaryButton,
            LinearLayout contentLayout, LinearLayoutCompat headerLayout,
            NestedScrollView scrollView, SettingItemK settingItem1,
            SettingItemK settingItem2, SettingItemK settingItem3,
            SettingItemK settingItem4, SettingItemK settingItem5,
            SettingItemK settingItem6, SettingItemK settingItem7,
            SettingItemK settingItem8, SettingItemK settingItem9,
            SettingItemK settingItem10, SettingItemK settingItem11,
            SettingItemK settingItem12, SettingItemK settingItem13,
            TextView titleText, SettingItemK settingItem14,
            SettingItemK settingItem15, SettingItemK settingItem16,
            SettingItemK settingItem17, SettingItemK settingItem18,
            SettingItemK settingItem19, SettingItemK settingItem20,
            SettingItemK settingItem21, SettingItemK settingItem22,
            SettingItemK settingItem23, SettingItemK settingItem24,
            SettingItemK settingItem25, SettingItemK settingItem26,
            SettingItemK settingItem27, SettingItemK settingItem28,
            SettingItemK settingItem29, SettingItemK settingItem30,
            SettingItemK settingItem31, SettingItemK settingItem32,
            SettingItemK settingItem33, SettingItemK settingItem34,
            SettingItemK settingItem35, SettingItemK settingItem36,
            SettingItemK settingItem37, TextView footerText,
            ConstraintLayout rootLayout) {
        this.root = _root;
        // The parameter names differ from the field names here: reading is stored as toolbar and
        // settings is stored as appBar.
        this.toolbar = reading;
        this.appBar = settings;
        this.helpButton = helpButton;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.scrollView = scrollView;
        this.settingItem1 = settingItem1;
        this.settingItem2 = settingItem2;
        this.settingItem3 = settingItem3;
        this.settingItem4 = settingItem4;
        this.settingItem5 = settingItem5;
        this.settingItem6 = settingItem6;
        this.settingItem7 = settingItem7;
        this.settingItem8 = settingItem8;
        this.settingItem9 = settingItem9;
        this.settingItem10 = settingItem10;
        this.settingItem11 = settingItem11;
        this.settingItem12 = settingItem12;
        this.settingItem13 = settingItem13;
        // Assigned at the same position as its parameter, so the row numbering continues without a
        // gap on both sides of it.
        this.titleText = titleText;
        this.settingItem14 = settingItem14;
        this.settingItem15 = settingItem15;
        this.settingItem16 = settingItem16;
        this.settingItem17 = settingItem17;
        this.settingItem18 = settingItem18;
        this.settingItem19 = settingItem19;
        this.settingItem20 = settingItem20;
        this.settingItem21 = settingItem21;
        this.settingItem22 = settingItem22;
        this.settingItem23 = settingItem23;
        this.settingItem24 = settingItem24;
        this.settingItem25 = settingItem25;
        this.settingItem26 = settingItem26;
        this.settingItem27 = settingItem27;
        this.settingItem28 = settingItem28;
        this.settingItem29 = settingItem29;
        this.settingItem30 = settingItem30;
        this.settingItem31 = settingItem31;
        this.settingItem32 = settingItem32;
        this.settingItem33 = settingItem33;
        this.settingItem34 = settingItem34;
        this.settingItem35 = settingItem35;
        this.settingItem36 = settingItem36;
        this.settingItem37 = settingItem37;
        this.footerText = footerText;
        this.rootLayout = rootLayout;
    }

    @Override
    public final View getRoot() {
        // Returns the CoordinatorLayout passed first, not rootLayout.
        return root;
    }
}
