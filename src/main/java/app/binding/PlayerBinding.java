/*
 * Holds the player screen's views: top and bottom ConstraintLayouts, a controls LinearLayout, the
 * ButtonHeader and SettingItemK widgets, three image views, two SeekBars and two time texts. There
 * is no inflate or bind, so the caller constructs it with all thirteen arguments in parameter
 * order.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import kr.co.belrolor.lib.widget.ButtonHeader;
import kr.co.belrolor.lib.widget.SettingItemK;

import androidx.viewbinding.ViewBinding;

/**
 * Player screen binding with play and pause icons, two SeekBars (seekBar and volumeBar), time and
 * duration texts.
 */
public final class PlayerBinding implements ViewBinding {
    public final ConstraintLayout root;

    /**
     * bottomLayout and topLayout share the ConstraintLayout type with root. In the constructor
     * they are the fourth and fifth arguments, so swapping them still compiles.
     */
    public final ConstraintLayout bottomLayout;
    public final AppCompatTextView durationText;
    /**
     * iconView shares AppCompatImageView with pauseIcon and playIcon, and comes before the seek
     * bars as the sixth argument.
     */
    public final AppCompatImageView iconView;
    public final AppCompatImageView pauseIcon;
    public final AppCompatImageView playIcon;
    public final LinearLayout controlsLayout;
    public final SettingItemK settingItem;
    public final ConstraintLayout topLayout;
    public final ButtonHeader buttonHeader;
    public final AppCompatTextView timeText;
    /**
     * seekBar is a plain android.widget.SeekBar, not the AppCompat variant used in other bindings
     * such as ControlBarBinding.
     */
    public final SeekBar seekBar;
    public final SeekBar volumeBar;

    /**
     * seekBar/volumeBar, pauseIcon/playIcon and durationText/timeText are same-typed adjacent
     * pairs; swapping the two members of a pair still compiles.
     */
    public PlayerBinding(final ConstraintLayout root, final ButtonHeader buttonHeader,
            final SettingItemK settingItem, final ConstraintLayout bottomLayout, final ConstraintLayout topLayout,
            final AppCompatImageView iconView, final LinearLayout controlsLayout, final SeekBar seekBar,
            final SeekBar volumeBar, final AppCompatImageView pauseIcon, final AppCompatImageView playIcon,
            final AppCompatTextView durationText, final AppCompatTextView timeText) {
        // Assignments follow parameter order, so the field order gives no hint of an argument's
        // position.
        this.root = root;
        this.buttonHeader = buttonHeader;
        this.settingItem = settingItem;
        this.bottomLayout = bottomLayout;
        this.topLayout = topLayout;
        this.iconView = iconView;
        this.controlsLayout = controlsLayout;
        this.seekBar = seekBar;
        this.volumeBar = volumeBar;
        this.pauseIcon = pauseIcon;
        this.playIcon = playIcon;
        this.durationText = durationText;
        this.timeText = timeText;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
