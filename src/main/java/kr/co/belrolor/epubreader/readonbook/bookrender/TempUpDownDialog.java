/*
 * Base dialog that turns arrow buttons, volume keys and page keys into four navigation calls that
 * subclasses implement. In e-ink mode, setupTempUpDown reveals an arrow row in the layout and
 * wires its up, down, top and bottom buttons to TempUpDownClickListener. Volume keys act as up and
 * down only in page-volume-key mode, while the hardware page keys always navigate.
 * setTempUpDownVisible later shows or hides that row.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.EbookUtils;
import android.view.KeyEvent;
import android.view.View;

import kr.co.belrolor.epubreader.AppResources;
import kr.co.belrolor.lib.widget.MultiDialog;

public abstract class TempUpDownDialog extends MultiDialog {
    /**
     * Stays null until setupTempUpDown runs in e-ink mode, which is why setTempUpDownVisible
     * checks it before use.
     */
    public View tempUpDownLayout = null;

    /**
     * Unlike the other two constructors, this one does not call setupTempUpDown, so the arrow row
     * stays unwired unless a subclass calls it.
     */
    public TempUpDownDialog(Context context, int layoutViewId, int themeId, int gravity, boolean bnavi) {
        super(context, layoutViewId, themeId, gravity, bnavi);
    }

    public TempUpDownDialog(Activity contextActivity, int layoutViewId, int nThemeId, int gravity) {
        super(contextActivity, layoutViewId, nThemeId, gravity);
        setupTempUpDown();
    }

    public TempUpDownDialog(Activity contextActivity, int layoutViewId, int nThemeId, boolean bnavi, int dialogStyle) {
        super(contextActivity, layoutViewId, nThemeId, -1, bnavi, dialogStyle);
        setupTempUpDown();
    }

    // 위/아래 화살표 버튼, 볼륨 키, 페이지 키 입력 시 호출
    public abstract void onUp();
    public abstract void onDown();
    public abstract void onTop();
    public abstract void onBottom();

    /**
     * When EbookUtils.isEinkMode() is true, the layout must contain all five tempUpDown ids. A missing one throws
     * at the first findViewById use.
     */
    public final void setupTempUpDown() {
        // 화살표 사용하는 모델 View 셋팅
        if (EbookUtils.isEinkMode()) {
            tempUpDownLayout = findViewById(AppResources.id.tempUpDown_layout);
            tempUpDownLayout.setVisibility(View.VISIBLE);

            findViewById(AppResources.id.tempUpDown_ibt_up).setOnClickListener(new TempUpDownClickListener(this, 0));
            findViewById(AppResources.id.tempUpDown_ibt_down).setOnClickListener(new TempUpDownClickListener(this, 1));

            // Only the top and bottom buttons are made visible here; the visibility of the up and
            // down buttons comes from the layout.
            findViewById(AppResources.id.tempUpDown_ibt_up_top).setVisibility(View.VISIBLE);
            findViewById(AppResources.id.tempUpDown_ibt_up_top).setOnClickListener(new TempUpDownClickListener(this, 2));
            findViewById(AppResources.id.tempUpDown_ibt_down_bottom).setVisibility(View.VISIBLE);
            findViewById(AppResources.id.tempUpDown_ibt_down_bottom).setOnClickListener(new TempUpDownClickListener(this, 3));
        }
    }

    public final void setTempUpDownVisible(boolean isVisible) {
        if (EbookUtils.isEinkMode() && tempUpDownLayout!=null) {
            tempUpDownLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume up and down navigate on key down and return true, which consumes the event
        // instead of passing it to the default handling.
        if (EbookUtils.isPageVolumeKeyMode() && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    this.onUp(); return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    this.onDown(); return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // The matching key up is consumed too, so in this mode a volume key never reaches the
        // default handling; navigation already happened on key down.
        if (EbookUtils.isPageVolumeKeyMode() && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            return true;
        }

        // 페이지 이동
        if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
            onDown();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_PAGE_UP) {
            onUp();
            return true;
        }

        // Any other key gets the default MultiDialog handling.
        return super.onKeyUp(keyCode, event);
    }
}
