/*
 * Applies the value a font-setting wheel stops on. When scrolling finishes, the wheel's id picks
 * which FontSettingDialog setter receives getCurrentItem(), and then the dialog's settingListener
 * is told about the changed fontStyle. Scroll starts are ignored, so each stop leads to one
 * onFontStyleChanged call.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

import app.viewer.gesture.OnWheelScrollListener;
import kr.co.belrolor.ebook.ui.custom.WheelView;
import kr.co.belrolor.epubreader.R;

/**
 * FontWheelListener - WheelView 스크롤 완료 이벤트 리스너.
 * 각 WheelView 의 스크롤 종료 시점에 해당 값을 FontSettingDialog 에 반영하고
 * settingListener.onFontStyleChanged() 로 변경을 알린다.
 */
public final class FontWheelListener implements OnWheelScrollListener {

    /** 연결된 FontSettingDialog 인스턴스 */
    public final FontSettingDialog owner;

    /**
     * @param owner 연결할 FontSettingDialog 인스턴스
     */
    public FontWheelListener(FontSettingDialog owner) {
        this.owner = owner;
    }

    @Override public void onScrollingStarted(WheelView wheel) {
        // 스크롤 시작 이벤트는 처리하지 않는다
    }

    @Override public void onScrollingFinished(WheelView wheel) {
        int wheelId = wheel.getId();
        // Only the margin wheel sets this flag to true. Every other wheel, and any unknown id,
        // passes false.
        boolean fromLineSpacing = false;
        if (wheelId == R.id.inpage_setting_fontsize_wheel_view_org) {
            this.owner.setFontSizeOrgIndex(wheel.getCurrentItem());
        } else if (wheelId == R.id.inpage_setting_fontsize_wheel_view_custom) {
            this.owner.setFontSizeCustomLevel(wheel.getCurrentItem());
        } else if (wheelId == R.id.inpage_setting_lineheight_wheel_view) {
            this.owner.setLineHeightIndex(wheel.getCurrentItem());
        } else if (wheelId == R.id.inpage_setting_margin_wheel_view) {
            this.owner.setMarginIndex(wheel.getCurrentItem());
            fromLineSpacing = true;
        } else if (wheelId == R.id.inpage_setting_textindent_wheel_view) {
            this.owner.setTextIndentIndex(wheel.getCurrentItem());
        } else if (wheelId == R.id.inpage_setting_paragraph_height_wheel_view) {
            this.owner.setParagraphHeightIndex(wheel.getCurrentItem());
        }
        // Runs for any wheel, even one whose id matches no branch above. In that case no setter
        // runs, but the listener is still called with the unchanged style.
        FontSettingDialog fsd = this.owner;
        fsd.settingListener.onFontStyleChanged(fsd.fontStyle, fromLineSpacing);
    }
}
