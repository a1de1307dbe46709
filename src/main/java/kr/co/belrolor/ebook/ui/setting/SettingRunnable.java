/*
 * Runs one of nine SettingFragment actions, chosen by the code given at construction. Codes 0 to 7
 * call static handlers named for the website check, auto-sync, account setting, data reset and
 * today-read flows. Any other code calls requestDeviceCheck on the fragment.
 */
package kr.co.belrolor.ebook.ui.setting;

public final class SettingRunnable implements Runnable {
    public final int action;
    public final SettingFragment fragment;

    public SettingRunnable(SettingFragment obj, int id) {
        this.action = id;
        this.fragment = obj;
    }

    @Override
    public final void run() {
        SettingFragment this$0 = this.fragment;
        // Codes 1, 3 and 6 all run doAutoSync handlers, in the order $9, $8, $10, so the code
        // number does not follow the handler number.
        switch (this.action) {
            case 0:
                SettingFragment.onClickCheckWebsite$lambda$34(this$0);
                return;
            case 1:
                SettingFragment.doAutoSync$lambda$9(this$0);
                return;
            case 2:
                SettingFragment.accountSetting$lambda$25(this$0);
                return;
            case 3:
                SettingFragment.doAutoSync$lambda$8(this$0);
                return;
            case 4:
                SettingFragment.dataReset$lambda$13(this$0);
                return;
            case 5:
                SettingFragment.accountSetting$lambda$22(this$0);
                return;
            case 6:
                SettingFragment.doAutoSync$lambda$10(this$0);
                return;
            case 7:
                SettingFragment.isRequestTodayRead$lambda$41(this$0);
                return;
            // Codes above 7 and negative codes all end up requesting a device check.
            default:
                this$0.requestDeviceCheck();
                return;
        }
    }
}
