/*
 * Click handler that resets the environment dialog's settings panel, makes the arrow row visible
 * again (only in e-ink mode, and only once that row was set up), and restores the dialog's
 * settings title.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

import android.view.View;

import kr.co.belrolor.epubreader.AppResources;

public final class ResetClickListener implements View.OnClickListener {
    public final EnvSettingDialog owner;

    public ResetClickListener(EnvSettingDialog owner) {
        this.owner = owner;
    }

    @Override public final void onClick(View v) {
        owner.settingsPanel.reset();
        owner.setTempUpDownVisible(true);
        owner.titleView.setText(AppResources.string.al_envsetting_title);
    }
}
