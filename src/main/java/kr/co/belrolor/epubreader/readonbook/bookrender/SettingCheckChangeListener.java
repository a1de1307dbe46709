/*
 * Guards turning on the page-info switch in the environment settings. Switching it on is undone at
 * once and an OK/Cancel alert explains the feature, while switching it off writes false to
 * prefs.pageInfoEnabled straight away.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

import android.widget.CompoundButton;

import app.listeners.DialogActionListener;
import kr.co.belrolor.lib.ui.Alert;
import kr.co.belrolor.lib.widget.SettingItemK;

public final class SettingCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final EnvSettingDialog owner;
    public final SettingItemK settingItem;

    public SettingCheckChangeListener(EnvSettingDialog envSettingDialog, SettingItemK settingItem) {
        this.owner = envSettingDialog;
        this.settingItem = settingItem;
    }

    @Override public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        EnvSettingDialog owner = this.owner;

        if(checked) {
            // The item is set back to unchecked before the alert shows, so the switch stays off
            // unless the DialogActionListener built with this listener changes it later.
            settingItem.setChecked(false, false);
            Alert.OKCancel(owner.activity,"이 기능을 사용하면, 다량의 독서노트 정보를 페이지별로 그려주고 뷰잉 속도가 빨라집니다.", new DialogActionListener(3,this));
            return;
        }

        // This runs only when the switch is turned off. Turning it on leaves the preference to
        // the confirmation.
        owner.prefs.pageInfoEnabled = checked;
    }
}
