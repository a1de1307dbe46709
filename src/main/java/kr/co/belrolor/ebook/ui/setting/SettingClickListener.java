/*
 * One click listener class serves the buttons of the main settings screen. Each instance stores an
 * action code and, on click, calls the matching static SettingFragment handler with the fragment
 * and the clicked view. The mapping does not follow handler numbers: code 0 goes to
 * onViewCreated$lambda$75, code 13 to $2 and code 19 to $3. Codes 20 and up, and negative codes,
 * all fall to onViewCreated$lambda$4.
 */
package kr.co.belrolor.ebook.ui.setting;

import android.view.View;

public final class SettingClickListener implements View.OnClickListener {
    /**
     * A value outside 0 to 19 is not rejected; it is treated as the default case.
     */
    public final int action;
    public final SettingFragment fragment;

    public SettingClickListener(SettingFragment obj, int id) {
        this.action = id;
        this.fragment = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Code 0 is the only case pointing at a high-numbered handler. Codes 1 to 19 run
                // $0, $1, $10 through $19, $2, $20 through $24, then $3, in that order.
                SettingFragment.onViewCreated$lambda$75(this.fragment, view);
                return;
            case 1:
                SettingFragment.onViewCreated$lambda$0(this.fragment, view);
                return;
            case 2:
                SettingFragment.onViewCreated$lambda$1(this.fragment, view);
                return;
            case 3:
                SettingFragment.onViewCreated$lambda$10(this.fragment, view);
                return;
            case 4:
                SettingFragment.onViewCreated$lambda$11(this.fragment, view);
                return;
            case 5:
                SettingFragment.onViewCreated$lambda$12(this.fragment, view);
                return;
            case 6:
                SettingFragment.onViewCreated$lambda$13(this.fragment, view);
                return;
            case 7:
                SettingFragment.onViewCreated$lambda$14(this.fragment, view);
                return;
            case 8:
                SettingFragment.onViewCreated$lambda$15(this.fragment, view);
                return;
            case 9:
                SettingFragment.onViewCreated$lambda$16(this.fragment, view);
                return;
            case 10:
                SettingFragment.onViewCreated$lambda$17(this.fragment, view);
                return;
            case 11:
                SettingFragment.onViewCreated$lambda$18(this.fragment, view);
                return;
            case 12:
                SettingFragment.onViewCreated$lambda$19(this.fragment, view);
                return;
            case 13:
                SettingFragment.onViewCreated$lambda$2(this.fragment, view);
                return;
            case 14:
                SettingFragment.onViewCreated$lambda$20(this.fragment, view);
                return;
            case 15:
                SettingFragment.onViewCreated$lambda$21(this.fragment, view);
                return;
            case 16:
                SettingFragment.onViewCreated$lambda$22(this.fragment, view);
                return;
            case 17:
                SettingFragment.onViewCreated$lambda$23(this.fragment, view);
                return;
            case 18:
                SettingFragment.onViewCreated$lambda$24(this.fragment, view);
                return;
            case 19:
                SettingFragment.onViewCreated$lambda$3(this.fragment, view);
                return;
            // A new button needs its own case above this one; otherwise it silently runs lambda$4.
            default:
                SettingFragment.onViewCreated$lambda$4(this.fragment, view);
                return;
        }
    }
}
