package kr.co.belrolor.ebook.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.support.v4.media.EbookUtils;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.databinding.SettingsItemsBinding;
import kr.co.belrolor.ebook.AppLockActivity;
import kr.co.belrolor.ebook.MainActivity;
import kr.co.belrolor.ebook.R;
import kr.co.belrolor.ebook.ui.main.AppStart;
import kr.co.belrolor.ebook.ui.main.Finger;
import kr.co.belrolor.ebook.ui.setting.AppLockSettingFragment;
import kr.co.belrolor.ebook.ui.setting.ConfirmDialog;
import kr.co.belrolor.ebook.ui.setting.PasswordInputDialog;
import kr.co.belrolor.ebook.ui.setting.SettingFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

/** The app lock's keypad: a PIN is set by typing it twice alike, and a wrong PIN is refused. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    private static final int[] KEYS = {
            R.id.appLock_bt_key0, R.id.appLock_bt_key1, R.id.appLock_bt_key2, R.id.appLock_bt_key3, R.id.appLock_bt_key4,
            R.id.appLock_bt_key5, R.id.appLock_bt_key6, R.id.appLock_bt_key7, R.id.appLock_bt_key8, R.id.appLock_bt_key9};

    private static AppLockActivity start(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppLockActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(AppLockActivity.class, intent).setup().get();
    }

    static void type(AppLockActivity activity, String pin) {
        for (char c : pin.toCharArray()) Finger.tap(activity.findViewById(KEYS[c - '0']));
    }

    private static int dot(android.view.View icon) {
        return ((android.graphics.drawable.GradientDrawable) icon.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void wrongPinIsRefusedAndTheStoredOneOpens() {
        EbookUtils.setAppLockPassword("1234");
        AppLockActivity lock = start(AppLockActivity.TYPE_CHECK);

        type(lock, "1111");
        assertFalse(lock.isFinishing());
        assertTrue(lock.getEditStrings().isEmpty());
        assertEquals(lock.getString(R.string.app_lock_input_Instruction_error),
                lock.binding.editIcons.inputInstruction.getText().toString());

        type(lock, "1234");
        assertTrue(lock.isFinishing());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land") // a phone held sideways
    public void newPinIsKeptOnlyWhenTypedTwiceAlike() {
        EbookUtils.clearAppLockPassword();
        AppLockActivity lock = start(AppLockActivity.TYPE_SET);
        assertTrue(lock.binding.editIcons.inputInstruction.length() > 0);

        // Two digits fill two dots of four; Clear clears them.
        type(lock, "56");
        assertNotEquals(dot(lock.binding.editIcons.editIcon2), dot(lock.binding.editIcons.editIcon3));
        Finger.tap(lock.binding.layoutKey.cancelButton);
        assertTrue(lock.getEditStrings().isEmpty());

        type(lock, "5678");
        type(lock, "5679");
        assertFalse(lock.isFinishing());
        assertEquals("", EbookUtils.getAppLockPassword());

        type(lock, "5678");
        type(lock, "5678");
        assertTrue(lock.isFinishing());
        assertEquals("5678", EbookUtils.getAppLockPassword());
    }

    @Test
    public void theStartLockKeepsAskingThroughATurnAndADarkModeSwitch() {
        EbookUtils.setAppLockPassword("4826");
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        android.app.Activity main = AppStart.mainWindow();
        Intent asked;
        do asked = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        while (asked.getComponent() == null || !AppLockActivity.class.getName().equals(asked.getComponent().getClassName()));
        ActivityController<AppLockActivity> c = Robolectric.buildActivity(AppLockActivity.class, asked).setup();
        // With a fingerprint enrolled it is asked for first: the question's button sends the app to the back, it says so.
        assertEquals("Cancel", ShadowBiometricPrompt.getCurrentPrompt().getNegativeButtonText().toString());
        type(c.get(), "48");
        // Turned to landscape and back: the same screen still asks, with the two digits typed.
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        RuntimeEnvironment.setQualifiers("+port");
        c.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertFalse(c.get().isFinishing());
        assertEquals(java.util.Arrays.asList("4", "8"), c.get().getEditStrings());
        // Dark mode switched on recreates the screen (the manifest names no uiMode): the new one is shown, as
        // Android shows it, and still asks.
        RuntimeEnvironment.setQualifiers("+night");
        AppLockActivity lock = c.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration()).visible().get();
        assertFalse(lock.isFinishing());
        type(lock, "4826");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void leavingTheLockWithoutThePinLeavesTheNextOneAsking() {
        // Only a finished lock screen stores its pause time (AppLockActivity).
        EbookUtils.setAppLockPassword("2468");
        ActivityController<AppLockActivity> first = Robolectric.buildActivity(AppLockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppLockActivity.class).putExtra("type", AppLockActivity.TYPE_CHECK)).setup();
        // The on-screen back key only sends the app to the back: the screen pauses, still locked.
        Finger.tap(first.get().findViewById(R.id.appLock_bt_key_back));
        first.pause().stop();
        assertFalse(first.get().isFinishing());

        // The app opened again at once: the next lock screen asks too.
        AppLockActivity again = start(AppLockActivity.TYPE_CHECK);
        assertFalse(again.isFinishing());
    }

    private static Fragment shownIn(MainActivity main) {
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The app-lock settings, opened as a person opens them: a PIN is set, the settings tab, then App lock. */
    private static AppLockSettingFragment lockSettings() {
        EbookUtils.setAppLockPassword("1357");
        MainActivity main = AppStart.mainWindow();
        main.binding.bottomNavigation.setSelectedItemId(R.id.navigation_setting);
        Finger.scrollAndTap(((SettingFragment) shownIn(main)).getBinding().itemAppLock);
        return (AppLockSettingFragment) shownIn(main);
    }

    /** Dark mode switched while a dialog of the app-lock settings is open: the main window is made again (the
     * manifest names no uiMode), the settings stay, and the dialog, its caller gone, closes. */
    private static void darkModeWhileOpen(java.util.function.Function<SettingsItemsBinding, View> row, Class<?> dialog) {
        AppLockSettingFragment settings = lockSettings();
        Finger.tap(row.apply(settings.getBinding()));
        assertTrue(dialog.isInstance(settings.getChildFragmentManager().getFragments().get(0)));
        RuntimeEnvironment.setQualifiers("+night");
        AppLockSettingFragment again = (AppLockSettingFragment) shownIn(AppStart.configurationChange());
        assertTrue(again.getChildFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void pinChangeClosesWhenDarkModeMakesTheWindowAgain() {
        darkModeWhileOpen(b -> b.settingItem3, PasswordInputDialog.class);
    }

    @Test
    public void pinDeleteQuestionClosesWhenDarkModeMakesTheWindowAgain() {
        darkModeWhileOpen(b -> b.settingItem1, ConfirmDialog.class);
    }
}
