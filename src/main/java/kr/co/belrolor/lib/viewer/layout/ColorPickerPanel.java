/*
 * Holds the views and current colors of a color editor with two targets, text and background, and
 * keeps them in step. The static editTarget decides which target the hex field and the brightness
 * slider follow. Both setters store the color, repaint its preview drawables and then reset the
 * slider from that color. Because editTarget is static, every panel instance shares one selected
 * tab.
 */
package kr.co.belrolor.lib.viewer.layout;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.background.AppConstants;
import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder;

/**
 * 색상 선택 패널. 텍스트/배경 색상 선택 상태와 관련 뷰를 보관한다.
 */
public final class ColorPickerPanel {
    public EditText hexField;
    public ColorPickerView colorPicker;
    public View pickerContainer;
    //컬러 팔레트
    public ColorPickerBrightnessView brightnessPicker;
    //텍스트컬러
    public ImageView textPreviewIcon;
    public GradientDrawable textDrawable;
    public TextView textLabel;
    public ConstraintLayout foregroundPanel;
    //배경컬러
    public ConstraintLayout backgroundPanel;
    public ImageView backgroundPreviewIcon;
    public GradientDrawable backgroundPreviewDrawable, backgroundDrawable;
    //체인지 리스너
    public BiometricHolder changeListener;
    public int textColor;
    public int backgroundColor;
    //탭 구분(0:텍스트, 1:배경)
    public static int editTarget = 0;

    //배경컬러 변경
    public final void setBackgroundColor(int clr) {
        backgroundColor = clr;
        backgroundDrawable.setColor(clr);
        backgroundPreviewDrawable.setColor(clr);

        // The hex field shows only the target being edited, with alpha masked off, so 0xFF336699
        // shows as 336699.
        if (editTarget == 1) {
            int logLevel = AppConstants.logLevel;
            hexField.setText(String.format("%06X", (0xFFFFFF & clr)));
        }

        // The slider is reset from clr even when the text tab is selected, so callers that set
        // both colors reapply the slider afterwards.
        brightnessPicker.setBaseColor(clr);
    }

    //폰트컬러 변경
    public final void setTextColor(int clr) {
        textColor = clr;
        textLabel.setTextColor(clr);
        textDrawable.setColor(clr);

        // Mirrors setBackgroundColor for the text target, index 0.
        if (editTarget == 0) {
            int logLevel = AppConstants.logLevel;
            hexField.setText(String.format("%06X", (0xFFFFFF & clr)));
        }

        brightnessPicker.setBaseColor(clr);
    }

}
