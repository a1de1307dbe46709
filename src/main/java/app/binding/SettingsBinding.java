/*
 * Holds the viewer settings screen's views: a NestedScrollView with colour choices, setting rows,
 * a brightness SeekBar, background views and their section layouts, plus two nested bindings. No
 * inflate or bind is present, so the caller supplies all 36 constructor arguments in order.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import kr.co.belrolor.lib.widget.SettingItemK;

import app.ui.binding.ButtonHeaderLayoutBinding;
import app.ui.binding.TempUpDownBinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binds the viewer settings screen (dialogfragment_viewersetting): eight page colour radio
 * buttons, ten setting rows, the brightness SeekBar, their sections and two nested bindings, named
 * as the settings dialog reads them.
 */
public final class SettingsBinding implements ViewBinding {
    public final ConstraintLayout root;

    /**
     * The eight colour buttons are in alphabetical order of colour name, both as fields and as
     * arguments five to twelve. They all share AppCompatRadioButton, so a misordered call
     * compiles.
     */
    public final AppCompatRadioButton pageColorBlack;
    public final AppCompatRadioButton pageColorBrown;
    public final AppCompatRadioButton pageColorDefault;
    public final AppCompatRadioButton pageColorLightBlue;
    public final AppCompatRadioButton pageColorLightBrown;
    public final AppCompatRadioButton pageColorLightGray;
    public final AppCompatRadioButton pageColorLightYellow;
    public final AppCompatRadioButton pageColorWhite;
    /**
     * Field order and argument order differ for these rows: orientationLock is argument 24 and
     * touchMode is 27, with colorModeLayout and brightSeekBar between them.
     */
    public final SettingItemK blackNegative;
    public final SettingItemK flingRefresh;
    public final SettingItemK landTwo;
    public final SettingItemK firstOnePage;
    public final SettingItemK pageEffect;
    public final SettingItemK portTwo;
    public final SettingItemK scroll;
    public final SettingItemK brightSave;
    public final SettingItemK orientationLock;
    public final SettingItemK touchMode;
    /**
     * themeSelector and toggleGroup are nested bindings rather than views, passed as arguments
     * four and three.
     */
    public final ButtonHeaderLayoutBinding themeSelector;
    public final TempUpDownBinding toggleGroup;
    public final LinearLayout container;
    /**
     * Each of these three plain View fields directly follows its SettingItemK in the argument
     * list: landTwo at 15 then its view at 16, firstOnePage at 17 then 18, and portTwo at 20 then
     * 21.
     */
    public final View viewerSettingChbLandTwoBackopac;
    public final View viewerSettingChbLandTwoFirstOnePageBackopac;
    public final View viewerSettingChbPortTwoBackopac;
    public final ConstraintLayout colorModeLayout;
    public final SeekBar brightSeekBar;
    /**
     * This ConstraintLayout is distinct from the SettingItemK blackNegative. viewFlingRefresh
     * pairs with flingRefresh in the same way, so the similar names refer to different objects of
     * different types.
     */
    public final ConstraintLayout viewerSettingBlackNegative;
    public final ConstraintLayout brightSaveLayout;
    public final LinearLayout brightAllLayout;
    public final ConstraintLayout viewFlingRefresh;
    public final ConstraintLayout pageEffectLayout;
    /**
     * pageEffectBack and scrollBack are plain Views passed at 33 and 35. Each comes directly after
     * a ConstraintLayout: pageEffectLayout at 32 and portTwoLayout at 34.
     */
    public final View pageEffectBack;
    public final ConstraintLayout portTwoLayout;
    public final View scrollBack;
    public final NestedScrollView scrollView;

    /**
     * Takes 36 positional arguments with long same-typed runs: radio buttons at 5 to 12,
     * SettingItemK at 13, 14, 15, 17, 19, 20, 22, 23, 24 and 27, and ConstraintLayouts at 1, 25,
     * 28, 29, 31, 32 and 34. A swap inside a run compiles and binds the wrong view.
     */
    public SettingsBinding(final ConstraintLayout root, final LinearLayout container,
            final TempUpDownBinding toggleGroup, final ButtonHeaderLayoutBinding themeSelector,
            final AppCompatRadioButton pageColorBlack, final AppCompatRadioButton pageColorBrown,
            final AppCompatRadioButton pageColorDefault, final AppCompatRadioButton pageColorLightBlue,
            final AppCompatRadioButton pageColorLightBrown, final AppCompatRadioButton pageColorLightGray,
            final AppCompatRadioButton pageColorLightYellow, final AppCompatRadioButton pageColorWhite,
            final SettingItemK blackNegative, final SettingItemK flingRefresh,
            final SettingItemK landTwo, final View viewerSettingChbLandTwoBackopac, final SettingItemK firstOnePage,
            final View viewerSettingChbLandTwoFirstOnePageBackopac, final SettingItemK pageEffect, final SettingItemK portTwo,
            final View viewerSettingChbPortTwoBackopac, final SettingItemK scroll, final SettingItemK brightSave,
            final SettingItemK orientationLock, final ConstraintLayout colorModeLayout, final SeekBar brightSeekBar,
            final SettingItemK touchMode, final ConstraintLayout viewerSettingBlackNegative,
            final ConstraintLayout brightSaveLayout, final LinearLayout brightAllLayout, final ConstraintLayout viewFlingRefresh,
            final ConstraintLayout pageEffectLayout, final View pageEffectBack, final ConstraintLayout portTwoLayout,
            final View scrollBack, final NestedScrollView scrollView) {
        // Assignments follow argument order, so count down this list, not the declarations, to
        // find a field's position.
        this.root = root;
        this.container = container;
        this.toggleGroup = toggleGroup;
        this.themeSelector = themeSelector;
        this.pageColorBlack = pageColorBlack;
        this.pageColorBrown = pageColorBrown;
        this.pageColorDefault = pageColorDefault;
        this.pageColorLightBlue = pageColorLightBlue;
        this.pageColorLightBrown = pageColorLightBrown;
        this.pageColorLightGray = pageColorLightGray;
        this.pageColorLightYellow = pageColorLightYellow;
        this.pageColorWhite = pageColorWhite;
        this.blackNegative = blackNegative;
        this.flingRefresh = flingRefresh;
        this.landTwo = landTwo;
        this.viewerSettingChbLandTwoBackopac = viewerSettingChbLandTwoBackopac;
        this.firstOnePage = firstOnePage;
        this.viewerSettingChbLandTwoFirstOnePageBackopac = viewerSettingChbLandTwoFirstOnePageBackopac;
        this.pageEffect = pageEffect;
        this.portTwo = portTwo;
        this.viewerSettingChbPortTwoBackopac = viewerSettingChbPortTwoBackopac;
        this.scroll = scroll;
        this.brightSave = brightSave;
        this.orientationLock = orientationLock;
        this.colorModeLayout = colorModeLayout;
        this.brightSeekBar = brightSeekBar;
        this.touchMode = touchMode;
        this.viewerSettingBlackNegative = viewerSettingBlackNegative;
        this.brightSaveLayout = brightSaveLayout;
        this.brightAllLayout = brightAllLayout;
        this.viewFlingRefresh = viewFlingRefresh;
        this.pageEffectLayout = pageEffectLayout;
        this.pageEffectBack = pageEffectBack;
        this.portTwoLayout = portTwoLayout;
        this.scrollBack = scrollBack;
        this.scrollView = scrollView;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
