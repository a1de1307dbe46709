/*
 * Receives the time picked in a TimePickerDialog and forwards it, with the picker and the
 * fragment, to one of two static SettingFragment handlers. Action 0 goes to
 * pushEndTimeSet$lambda$43, and any other code to onClickPushEndTime$lambda$42.
 */
package kr.co.belrolor.ebook.ui.setting;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

public final class SettingTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final int action;
    public final SettingFragment fragment;

    public SettingTimeSetListener(SettingFragment obj, int id) {
        this.action = id;
        this.fragment = obj;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int i, int i2) {
        switch (this.action) {
            case 0:
                SettingFragment.pushEndTimeSet$lambda$43(this.fragment, timePicker, i, i2);
                return;
            default:
                SettingFragment.onClickPushEndTime$lambda$42(this.fragment, timePicker, i, i2);
                return;
        }
    }
}
