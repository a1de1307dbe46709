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
 * Binds the settings screen: eight radio buttons, ten SettingItemK rows, a SeekBar, five line
 * views, five section layouts and two nested bindings.
 */
public final class SettingsBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final AppCompatRadioButton radioEight;
    public final AppCompatRadioButton radioFive;
    public final AppCompatRadioButton radioFour;
    public final AppCompatRadioButton radioOne;
    public final AppCompatRadioButton radioSeven;
    public final AppCompatRadioButton radioSix;
    public final AppCompatRadioButton radioThree;
    public final AppCompatRadioButton radioTwo;
    public final SettingItemK settingItemEight;
    public final SettingItemK settingItemFive;
    public final SettingItemK settingItemFour;
    public final SettingItemK settingItemNine;
    public final SettingItemK settingItemOne;
    public final SettingItemK settingItemSeven;
    public final SettingItemK settingItemSix;
    public final SettingItemK settingItemSupport;
    public final SettingItemK settingItemThemeChange;
    public final SettingItemK settingItemThree;
    /**
     * themeSelector and toggleGroup are nested bindings, not views; their views are reached
     * through those objects.
     */
    public final ButtonHeaderLayoutBinding themeSelector;
    public final TempUpDownBinding toggleGroup;
    public final LinearLayout topLayout;
    public final View lineOne;
    public final View lineTwo;
    public final View lineThree;
    public final ConstraintLayout seekBarLayout;
    public final SeekBar seekBar;
    public final ConstraintLayout sectionOne;
    public final ConstraintLayout sectionTwo;
    public final LinearLayout innerLayout;
    public final ConstraintLayout sectionThree;
    public final ConstraintLayout sectionFour;
    public final View lineFour;
    public final ConstraintLayout sectionFive;
    public final View lineFive;
    public final NestedScrollView scrollView;

    /**
     * Thirty-six positional parameters come in an order unlike the field list. Many share a type,
     * so a swap compiles and binds the wrong view.
     */
    public SettingsBinding(final ConstraintLayout root, final LinearLayout topLayout,
            final TempUpDownBinding toggleGroup, final ButtonHeaderLayoutBinding themeSelector,
            final AppCompatRadioButton radioEight, final AppCompatRadioButton radioFive,
            final AppCompatRadioButton radioFour, final AppCompatRadioButton radioOne,
            final AppCompatRadioButton radioSeven, final AppCompatRadioButton radioSix,
            final AppCompatRadioButton radioThree, final AppCompatRadioButton radioTwo,
            final SettingItemK settingItemEight, final SettingItemK settingItemFive,
            final SettingItemK settingItemFour, final View lineOne, final SettingItemK settingItemNine,
            final View lineTwo, final SettingItemK settingItemOne, final SettingItemK settingItemSeven,
            final View lineThree, final SettingItemK settingItemSix, final SettingItemK settingItemSupport,
            final SettingItemK settingItemThemeChange, final ConstraintLayout seekBarLayout, final SeekBar seekBar,
            final SettingItemK settingItemThree, final ConstraintLayout sectionOne,
            final ConstraintLayout sectionTwo, final LinearLayout innerLayout, final ConstraintLayout sectionThree,
            final ConstraintLayout sectionFour, final View lineFour, final ConstraintLayout sectionFive,
            final View lineFive, final NestedScrollView scrollView) {
        // Assignments only store references; no listener or view state is set here.
        this.root = root;
        this.topLayout = topLayout;
        this.toggleGroup = toggleGroup;
        this.themeSelector = themeSelector;
        this.radioEight = radioEight;
        this.radioFive = radioFive;
        this.radioFour = radioFour;
        this.radioOne = radioOne;
        this.radioSeven = radioSeven;
        this.radioSix = radioSix;
        this.radioThree = radioThree;
        this.radioTwo = radioTwo;
        this.settingItemEight = settingItemEight;
        this.settingItemFive = settingItemFive;
        this.settingItemFour = settingItemFour;
        this.lineOne = lineOne;
        this.settingItemNine = settingItemNine;
        this.lineTwo = lineTwo;
        this.settingItemOne = settingItemOne;
        this.settingItemSeven = settingItemSeven;
        this.lineThree = lineThree;
        this.settingItemSix = settingItemSix;
        this.settingItemSupport = settingItemSupport;
        this.settingItemThemeChange = settingItemThemeChange;
        this.seekBarLayout = seekBarLayout;
        this.seekBar = seekBar;
        this.settingItemThree = settingItemThree;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.innerLayout = innerLayout;
        this.sectionThree = sectionThree;
        this.sectionFour = sectionFour;
        this.lineFour = lineFour;
        this.sectionFive = sectionFive;
        this.lineFive = lineFive;
        this.scrollView = scrollView;
    }

    /**
     * Returns the ConstraintLayout root, not the NestedScrollView.
     */
    @Override
    public final View getRoot() {
        return root;
    }
}
