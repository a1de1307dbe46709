/*
 * Writes the index picked in a RadioGridGroup straight into the fragment's MainPreferences as the
 * cover size, with no range check or mapping in between.
 */
package kr.co.belrolor.ebook.ui.setting;

import kr.co.belrolor.lib.widget.RadioGridGroup;

public final class CoverSizeChangeListener implements RadioGridGroup.OnCheckedIndexListener {
    public final SettingCoverSizeFragment fragment;

    public CoverSizeChangeListener(SettingCoverSizeFragment settingCoverSizeFragment) {
        this.fragment = settingCoverSizeFragment;
    }

    @Override
    public final void onCheckedChanged(int coverSize) {
        this.fragment.getMainPreferences().setCoverSize(coverSize);
    }
}
