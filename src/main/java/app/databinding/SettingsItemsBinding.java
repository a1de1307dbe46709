package app.databinding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.lib.widget.FullHead;
import kr.co.belrolor.lib.widget.SettingItemK;

/**
 * Same header and three settings rows as SettingsBinding, minus the progress bar. A change to one
 * class is not reflected in the other.
 */
public final class SettingsItemsBinding implements ViewBinding {

    public final LinearLayoutCompat container;

    public final FullHead header;

    public final SettingItemK settingItem1;

    public final SettingItemK settingItem2;

    public final SettingItemK settingItem3;

    /**
     * Rows keep constructor order: settingItem1 is the third argument, right after the header.
     */
    public SettingsItemsBinding(final LinearLayoutCompat container, final FullHead header,
                                final SettingItemK settingItem1, final SettingItemK settingItem2,
                                final SettingItemK settingItem3) {
        this.container = container;
        this.header = header;
        this.settingItem1 = settingItem1;
        this.settingItem2 = settingItem2;
        this.settingItem3 = settingItem3;
    }

    @Override
    public View getRoot() {
        return container;
    }
}
