package kr.co.belrolor.epubreader.readonbook.bookrender;

import android.view.View;

import kr.co.belrolor.epubreader.R;

/**
 * ResetFontClickListener - 서브 패널에서 이전 버튼 클릭 리스너.
 * 서브 패널을 닫고 FontSettingDialog 의 타이틀을 "폰트 설정" 으로 되돌린다.
 */
public final class ResetFontClickListener implements View.OnClickListener {

    /** 연결된 FontSettingDialog 인스턴스 */
    public final FontSettingDialog owner;

    /**
     * @param owner 연결할 FontSettingDialog 인스턴스
     */
    public ResetFontClickListener(FontSettingDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        FontSettingDialog fontSettingDialog = this.owner;
        // Undoes what the colour and alignment click listeners set up: hides the sub view, shows
        // the main view and restores the title.
        fontSettingDialog.subViewHolder.hideSubView();
        fontSettingDialog.showMainView(true);
        fontSettingDialog.titleText.setText(R.string.al_fontsetting_title);
    }
}
