package kr.co.belrolor.epubreader.readonbook.bookrender;

import android.view.View;

import kr.co.belrolor.epubreader.definition.FontStyle;

/**
 * ColorPresetClickListener - 프리셋 색상 선택 ClickListener.
 * 미리 정의된 색상 조합으로 페이지 배경/글자 색상을 변경하고
 * mColorMode 를 함께 설정한 뒤 FontSettingDialog.updatePageColorButtons() 로 버튼 상태를 갱신한다.
 *
 * mColorMode 값 매핑:
 *   0 → 사용자 직접 선택(ColorModeClickListener가 담당)
 *   1 → 기본 색상("default")
 *   2~7 → 프리셋 색상 조합
 */
public final class ColorPresetClickListener implements View.OnClickListener {

    /** 프리셋 번호 */
    public final int preset;

    /** 연결된 FontSettingDialog 인스턴스 */
    public final FontSettingDialog owner;

    /**
     * @param owner       연결할 FontSettingDialog 인스턴스
     * @param presetId    프리셋 번호
     */
    public ColorPresetClickListener(FontSettingDialog owner, int presetId) {
        this.preset = presetId;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        FontStyle fontStyle;
        // The preset number is one below mColorMode, except that any number outside 0 to 5 lands
        // in default and gets mode 7. For example, preset 4 gives mode 5 and preset 0 gives mode
        // 1.
        switch (this.preset) {
            // ── 크림색 배경, 갈색 글자 ──
            case 1:
                fontStyle = this.owner.fontStyle;
                fontStyle.mForegroundColor = "#583809";
                fontStyle.mBackgroundColor = "#FEF8EB";
                fontStyle.mColorMode = 2;
                break;

            // ── 검정 배경, 흰 글자 ──
            case 2:
                fontStyle = this.owner.fontStyle;
                fontStyle.mForegroundColor = "#ffffff";
                fontStyle.mBackgroundColor = "#000000";
                fontStyle.mColorMode = 3;
                break;

            // ── 밝은 회색 배경, 진한 회색 글자 ──
            case 3:
                fontStyle = this.owner.fontStyle;
                fontStyle.mForegroundColor = "#161616";
                fontStyle.mBackgroundColor = "#f7f7f7";
                fontStyle.mColorMode = 4;
                break;

            case 4:
                fontStyle = this.owner.fontStyle;
                fontStyle.mForegroundColor = "#b04a32";
                fontStyle.mBackgroundColor = "#fbf0da";
                fontStyle.mColorMode = 5;
                break;

            case 5:
                fontStyle = this.owner.fontStyle;
                fontStyle.mForegroundColor = "#f6f6f6";
                fontStyle.mBackgroundColor = "#393631";
                fontStyle.mColorMode = 6;
                break;

            default:
                fontStyle = this.owner.fontStyle;
                fontStyle.mForegroundColor = "#293b46";
                fontStyle.mBackgroundColor = "#e8f0f3";
                fontStyle.mColorMode = 7;
                break;

            // ── 기본 색상: "default" 값 사용 ──
            case 0:
                fontStyle = this.owner.fontStyle;
                fontStyle.mForegroundColor = "default";
                fontStyle.mBackgroundColor = "default";
                fontStyle.mColorMode = 1;
                break;
        }
        // This is false, so choosing a preset always clears the custom-colour flag that
        // ColorModeClickListener sets.
        this.owner.pageCountController.setCustomColorSelected(!true);
        this.owner.updatePageColorButtons();
    }
}
