package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.lib.widget.FullHead;
import kr.co.belrolor.lib.widget.SettingItemK;

/**
 * Holds three settings rows plus a header and a progress bar. SettingsItemsBinding has the same
 * rows without the progress bar, so the two classes cannot stand in for each other.
 */
public final class SettingsBinding implements ViewBinding {

    public final LinearLayoutCompat container;

    public final FullHead header;

    public final ProgressBar progressBar;

    public final SettingItemK settingItem1;

    public final SettingItemK settingItem2;

    public final SettingItemK settingItem3;

    /**
     * Rows are numbered by argument position: settingItem1 is the fourth argument, after the
     * progress bar.
     */
    public SettingsBinding(final LinearLayoutCompat container, final FullHead header,
                           final ProgressBar progressBar, final SettingItemK settingItem1,
                           final SettingItemK settingItem2, final SettingItemK settingItem3) {
        this.container = container;
        this.header = header;
        this.progressBar = progressBar;
        this.settingItem1 = settingItem1;
        this.settingItem2 = settingItem2;
        this.settingItem3 = settingItem3;
    }

    @Override
    public View getRoot() {
        return container;
    }
}
