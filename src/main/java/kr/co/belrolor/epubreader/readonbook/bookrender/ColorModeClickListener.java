package kr.co.belrolor.epubreader.readonbook.bookrender;

import android.graphics.Color;
import android.view.View;

import app.background.AppConstants;
import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder;
import kr.co.belrolor.epubreader.R;
import kr.co.belrolor.lib.viewer.layout.ColorPickerPanel;

/**
 * ColorModeClickListener - 사용자 색상 선택 버튼 클릭 리스너.
 *
 * 역할:
 * - true 이면 글자 검정 / 배경 흰색으로 바로 지정한다.
 * - false 이면 현재 글자/배경 색상으로 색상 선택 패널을 열고 결과 리스너를 연결한다.
 * - 기본값("default")인 경우 기본 글자/배경 색상을 HEX 로 변환해 FontStyle 에 저장한다.
 * - mColorMode = 0 으로 설정해 프리셋 색상 선택 상태와 구분한다.
 */
public final class ColorModeClickListener implements View.OnClickListener {

    /** 연결된 FontSettingDialog 인스턴스 */
    public final FontSettingDialog owner;
    /**
     * true 이면 검정 글자 / 흰 배경으로 지정, false 이면 색상 선택 패널을 연다.
     */
    public final boolean nightMode;

    public ColorModeClickListener(FontSettingDialog owner, boolean nightMode) {
        this.owner = owner;
        this.nightMode = nightMode;
    }

    @Override
    public final void onClick(View v) {
        boolean nightMode = this.nightMode;
        FontSettingDialog owner = this.owner;
        // Opaque black (0xFF000000) and opaque white (-1). These are the fallbacks whenever a
        // stored colour is "default".
        int foregroundInt = -16777216;
        int backgroundInt = -1;
        if (nightMode) {
            owner.fontStyle.mForegroundColor = owner.colorToHex(-16777216);
            owner.fontStyle.mBackgroundColor = owner.colorToHex(-1);
        } else {
            // HEX 문자열 → 정수 Color 값으로 변환
            if (!owner.fontStyle.mForegroundColor.equals("default")) {
                // Color.parseColor throws IllegalArgumentException on unparseable text. A stored
                // colour must be "default" or a valid colour string.
                foregroundInt = Color.parseColor(owner.fontStyle.mForegroundColor);
            }
            if (!owner.fontStyle.mBackgroundColor.equals("default")) {
                backgroundInt = Color.parseColor(owner.fontStyle.mBackgroundColor);
            }

            // 둘 다 기본값이면 기본 색상을 HEX 로 저장
            if (owner.fontStyle.mForegroundColor.equals("default") && owner.fontStyle.mBackgroundColor.equals("default")) {
                owner.fontStyle.mForegroundColor = owner.colorToHex(foregroundInt);
                owner.fontStyle.mBackgroundColor = owner.colorToHex(backgroundInt);
            }

            String textColor = owner.fontStyle.mForegroundColor;
            int logLevel = AppConstants.logLevel;
            ColorPickerPanel colorPickerPanel = owner.colorPicker;
            colorPickerPanel.changeListener = new BiometricHolder(11, this);
            colorPickerPanel.setBackgroundColor(backgroundInt);
            colorPickerPanel.setTextColor(foregroundInt);
            owner.subViewHolder.showSubView(owner.colorPickerScrollView, "SUBVIEWTAG_FONTCOLOR");
            owner.showMainView(false);
            owner.titleText.setText(owner.activity.getString(R.string.al_fontsetting_background_color));
        }
        // Runs on both branches. Mode 0 marks a custom choice, and the custom-colour flag is set
        // to match.
        owner.fontStyle.mColorMode = 0;
        owner.pageCountController.setCustomColorSelected(true);
        owner.updatePageColorButtons();
    }
}
