/*
 * One checked-change listener class serves many compound buttons on the main settings screen. Each
 * instance holds an action code; when its button toggles, it calls the matching static
 * SettingFragment handler with the fragment, the button and the new state. Codes 0 to 15 map to
 * onViewCreated$lambda$25 through $40, code 16 to $45, code 17 to $5 and code 19 to
 * onBookshelfBundleChanged. The listener keeps no state of its own, so all behaviour lives in the
 * fragment's handlers.
 */
package kr.co.belrolor.ebook.ui.setting;

import android.widget.CompoundButton;

public final class SettingCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Fixed at construction and the only input deciding which handler runs, so each button must be
     * given the code of its own case.
     */
    public final int action;
    public final SettingFragment fragment;

    public SettingCheckedChangeListener(SettingFragment obj, int id) {
        this.action = id;
        this.fragment = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.action) {
            case 0:
                SettingFragment.onViewCreated$lambda$25(this.fragment, compoundButton, z);
                return;
            case 1:
                SettingFragment.onViewCreated$lambda$26(this.fragment, compoundButton, z);
                return;
            case 2:
                SettingFragment.onViewCreated$lambda$27(this.fragment, compoundButton, z);
                return;
            case 3:
                SettingFragment.onViewCreated$lambda$28(this.fragment, compoundButton, z);
                return;
            case 4:
                SettingFragment.onViewCreated$lambda$29(this.fragment, compoundButton, z);
                return;
            case 5:
                SettingFragment.onViewCreated$lambda$30(this.fragment, compoundButton, z);
                return;
            case 6:
                SettingFragment.onViewCreated$lambda$31(this.fragment, compoundButton, z);
                return;
            case 7:
                SettingFragment.onViewCreated$lambda$32(this.fragment, compoundButton, z);
                return;
            case 8:
                SettingFragment.onViewCreated$lambda$33(this.fragment, compoundButton, z);
                return;
            case 9:
                SettingFragment.onViewCreated$lambda$34(this.fragment, compoundButton, z);
                return;
            case 10:
                SettingFragment.onViewCreated$lambda$35(this.fragment, compoundButton, z);
                return;
            case 11:
                SettingFragment.onViewCreated$lambda$36(this.fragment, compoundButton, z);
                return;
            case 12:
                SettingFragment.onViewCreated$lambda$37(this.fragment, compoundButton, z);
                return;
            case 13:
                SettingFragment.onViewCreated$lambda$38(this.fragment, compoundButton, z);
                return;
            case 14:
                SettingFragment.onViewCreated$lambda$39(this.fragment, compoundButton, z);
                return;
            case 15:
                SettingFragment.onViewCreated$lambda$40(this.fragment, compoundButton, z);
                return;
            case 16:
                // Code 16 breaks the run of consecutive handlers, going to $45 rather than $41.
                SettingFragment.onViewCreated$lambda$45(this.fragment, compoundButton, z);
                return;
            case 17:
                // Code 17 jumps back to a low-numbered handler, which shows that the code never
                // tells you the handler number.
                SettingFragment.onViewCreated$lambda$5(this.fragment, compoundButton, z);
                return;
            case 19:
                // Code 19 is the one case here that calls a named handler instead of a numbered
                // one.
                SettingFragment.onBookshelfBundleChanged(this.fragment, compoundButton, z);
                return;
            // Id 18, ids 20 and up, and negative ids all land here. Adding a switch means adding a case
            // above this one.
            default:
                SettingFragment.onViewCreated$lambda$9(this.fragment, compoundButton, z);
                return;
        }
    }
}
