/*
 * Saves the horizontal tape switch under KEY_PDF_TAPE_HORIZONTAL and mirrors it into two static
 * fields of NotificationChannels, so code reading those fields sees the change without reading
 * preferences.
 */
package kr.co.belrolor.ebook.cpviewer.dialog;

import android.content.Context;
import android.widget.CompoundButton;

import app.background.AppPrefs;
import app.background.CommonUtils;
import kr.co.belrolor.ebook.data.NotificationChannels;

public final class TapeHorizontalListener implements CompoundButton.OnCheckedChangeListener {
    public TapeHorizontalListener(){

    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Context context = AppPrefs.context;
        CommonUtils.putBoolean("KEY_PDF_TAPE_HORIZONTAL", isChecked);
        // Checked maps to 1 and unchecked to 0.
        NotificationChannels.pendingOffset = isChecked ? 1 : 0;
        // The tape settings popup reads its own cache of the choice.
        NotificationChannels.pendingCheckVersion = isChecked ? 1 : 0;
    }
}
