/*
 * Forwards checked-state changes of compound buttons on the notification settings screen to one of
 * three static NotiSettingFragment handlers. Action 0 goes to onViewCreated$lambda$1, action 1 to
 * onViewCreated$lambda$3, and every other code to onViewCreated$lambda$5.
 */
package kr.co.belrolor.ebook.ui.setting;

import android.widget.CompoundButton;

public final class NotiSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final NotiSettingFragment fragment;

    public NotiSettingCheckListener(NotiSettingFragment obj, int id) {
        this.action = id;
        this.fragment = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.action) {
            case 0:
                NotiSettingFragment.onViewCreated$lambda$1(this.fragment, compoundButton, z);
                return;
            case 1:
                NotiSettingFragment.onViewCreated$lambda$3(this.fragment, compoundButton, z);
                return;
            default:
                NotiSettingFragment.onViewCreated$lambda$5(this.fragment, compoundButton, z);
                return;
        }
    }
}
