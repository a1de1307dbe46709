/*
 * Drives MainActivity through account and settings screens against a local BackendServer that the
 * API URL property points at. Each test starts a fresh main window, acts through taps, dialogs and
 * navigation, and checks both the app's database or preferences and what the server stored.
 * Background work is awaited with waitUntil, which keeps draining the main looper. The helpers
 * shown, settingsTab, deviceScreen and started locate the fragment or intent under test. signIn
 * must run before the screens that need a signed-in account, and the two PIN entries set a PIN
 * that the next MainActivity start asks for.
 */
package kr.co.belrolor.ebook.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import app.account.SnsLoginStore;
import backend.BackendServer;
import com.garvirio.crema.module.db.DBHelper;
import com.garvirio.crema.module.db.object.DeviceInfo;
import com.garvirio.crema.module.db.object.UserInfo;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.function.BooleanSupplier;
import kr.co.belrolor.ebook.AppLockActivity;
import kr.co.belrolor.ebook.AppUtils;
import kr.co.belrolor.ebook.MainActivity;
import kr.co.belrolor.ebook.R;
import kr.co.belrolor.ebook.data.remote.model.noti.NotiItem;
import kr.co.belrolor.ebook.ui.main.AppStart;
import kr.co.belrolor.ebook.ui.main.Finger;
import kr.co.belrolor.ebook.ui.setting.DeviceManageFragment;
import kr.co.belrolor.ebook.ui.setting.DeviceManageItemHolder;
import kr.co.belrolor.ebook.ui.setting.LoginFragment;
import kr.co.belrolor.ebook.ui.setting.NotiListFragment;
import kr.co.belrolor.ebook.ui.setting.NotiListItemHolder;
import kr.co.belrolor.ebook.ui.setting.NotiListViewModel;
import kr.co.belrolor.ebook.ui.setting.NotiSettingFragment;
import kr.co.belrolor.ebook.ui.setting.SettingCoverSizeFragment;
import kr.co.belrolor.ebook.ui.setting.SettingFragment;
import kr.co.belrolor.lib.widget.RadioGridGroup;
import kr.co.belrolor.lib.widget.SettingItemK;
import app.background.AppPrefs;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Sign-in with an account the backend stand-in knows, then sign-out from the settings tab; a
 * wrong password shows the app's message and stores nothing; notices are marked read and deleted;
 * from the settings tab: registered devices are renamed and deleted, a push switch reaches the
 * server, and a PIN set there is asked for at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private BackendServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, and baseUrl reports it.
        server = BackendServer.start(0, "stubs/backend/sample-data.json");
        System.setProperty("ebook.api.url", server.baseUrl());
        main = AppStart.mainWindow();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("ebook.api.url");
    }

    /**
     * This waits up to 500 rounds of 20 ms, about ten seconds, and does not fail by itself.
     * Callers assert afterwards, so a timeout shows up as their failed assertion.
     */
    private void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs the main-looper work that a background result posted just before the
        // condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown(int destination) {
        main.navController.navigate(destination);
        // Idling commits the navigation's fragment transaction before the nav host's primary
        // fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private LoginFragment login(String id, String password) {
        LoginFragment login = (LoginFragment) shown(R.id.navigation_login);
        login.getBinding().idInput.setText(id);
        login.getBinding().passwordInput.setText(password);
        // The password field is checked to be masked before submitting.
        assertTrue(login.getBinding().passwordInput.getTransformationMethod() instanceof PasswordTransformationMethod);
        Finger.tap(login.getBinding().submitButton);
        return login;
    }

    private Fragment settingsTab() {
        main.binding.bottomNavigation.setSelectedItemId(R.id.navigation_setting);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void signIn() throws InterruptedException {
        login("reader@example.com", "secret");
        waitUntil(() -> main.navController.getCurrentDestination().getId() != R.id.navigation_login);
    }

    private static void confirm() {
        // The positive button is the one on the most recently shown dialog.
        Finger.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private static long logged(String text) {
        // Counts log lines whose message contains the text.
        return ShadowLog.getLogs().stream().filter(l -> l.msg != null && l.msg.contains(text)).count();
    }

    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null until a dialog has been shown, so waitUntil can poll it.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void signInThenSignOutFromSettings() throws Exception {
        DBHelper db = DBHelper.getInstance(main);
        login("reader@example.com", "secret");
        // Waits for both the stored user and the move away from the login screen.
        waitUntil(() -> db.al_selectUserInfo_forAladin() != null
                && main.navController.getCurrentDestination().getId() != R.id.navigation_login);
        assertEquals("reader@example.com", db.al_selectUserInfo_forAladin().userId);
        assertNotNull(SnsLoginStore.INSTANCE.loadSnsLogin());

        // Signed out while the sign-in's web-view login attempts (LoginFragment.loginResult) still run:
        // once they have all ended (the licence stand-in refuses, so 5), none has written a login back.
        SettingFragment settings = (SettingFragment) shown(R.id.settingFragment);
        // Sign-out is tapped only after the settings screen has loaded the user.
        waitUntil(() -> settings.getMUserInfo() != null);
        Finger.tap(settings.getBinding().logoutButton);
        confirm();
        waitUntil(() -> db.al_selectUserInfo_forAladin() == null);
        // Each attempt logs a start and an error. Equal counts of at least 5 mean every attempt
        // started has ended.
        waitUntil(() -> logged("getLoginData1.ERROR") >= 5 && logged("getLoginData1(s)") == logged("getLoginData1.ERROR"));

        assertNull(db.al_selectUserInfo_forAladin());
        assertNull(SnsLoginStore.INSTANCE.loadSnsLogin());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        login("reader@example.com", "not-the-password");
        waitUntil(() -> latestMessage() != null);
        // The server answers -104; the app shows its own message for that code.
        assertEquals(AppUtils.errorMessage(-104, main.getResources(), null), latestMessage());
        // The message for -104 mentions the password.
        assertTrue(latestMessage().contains("password"));
        assertNull(DBHelper.getInstance(main).al_selectUserInfo_forAladin());
    }

    @Test
    public void noticesAreMarkedReadAndDeleted() throws Exception {
        // A user row is inserted directly, so the notice list loads without signing in.
        DBHelper.getInstance(main).insertUserInfo(new UserInfo("reader@example.com", "A1001", "keph_aladin"));
        Finger.scrollAndTap(((SettingFragment) settingsTab()).getBinding().itemNotice);
        shadowOf(Looper.getMainLooper()).idle();
        NotiListFragment notices = (NotiListFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
        // The view model is taken from the activity, so this is the same instance whose list the
        // fragment shows.
        NotiListViewModel model = new ViewModelProvider(main).get(NotiListViewModel.class);
        RecyclerView rows = notices.getBinding().itemList;
        // Shown, and marked read on the server (the first fetch sends that after listing them).
        waitUntil(() -> rows.getChildCount() == 2 && server.store().notices("reader@example.com").stream()
                .allMatch(n -> n.has("isRead") && n.get("isRead").getAsBoolean()));
        assertEquals(2, model.getListLiveData().getValue().getNotiMessageList().size());

        String first = model.getListLiveData().getValue().getNotiMessageList().get(0).getNotiId();
        // The first row's action button deletes that notice.
        Finger.tap(((NotiListItemHolder) rows.findViewHolderForAdapterPosition(0)).item.actionButton);
        waitUntil(() -> model.getListLiveData().getValue().getNotiMessageList().size() == 1);

        // The one left was marked read when the list was first shown.
        NotiItem left = model.getListLiveData().getValue().getNotiMessageList().get(0);
        // The remaining notice is not the deleted one.
        assertFalse(first.equals(left.getNotiId()));
        assertTrue(left.isRead());
    }

    @Test
    public void devicesAreRenamedAndDeleted() throws Exception {
        DBHelper db = DBHelper.getInstance(main);
        // This phone's id, as every device has one (the host has none).
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-0002");
        signIn();
        SettingFragment settings = (SettingFragment) settingsTab();
        waitUntil(() -> settings.getMUserInfo() != null);
        Finger.scrollAndTap(settings.getBinding().itemDevice);
        waitUntil(() -> deviceScreen() != null);
        RecyclerView list = deviceScreen().getBinding().list;
        // The server knows two devices for this account.
        waitUntil(() -> list.getChildCount() == 2);
        // The screen is opaque and titled; this device's row (the second) stands out from the other.
        assertEquals(255, ((ColorDrawable) deviceScreen().getBinding().getRoot().getBackground()).getAlpha());
        assertEquals("Devices", deviceScreen().getBinding().head.binding.titleText.getText().toString());
        // This device's row must differ in background color from the other device's row.
        assertNotEquals(color(row(list, 0).itemView), color(row(list, 1).itemView));

        // The first row is the tablet registered before this device (rows are ordered by regDate).
        assertEquals("Rename", row(list, 0).item.rightButton.getText().toString());
        // The rename dialog's text field takes the new name, and confirming sends it.
        Finger.tap(row(list, 0).item.rightButton);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.edt_device_name)).setText("Reading tablet");
        confirm();
        // The rename is done once the first stored device carries the new name.
        waitUntil(() -> "Reading tablet".equals(db.selectDeviceInfoList().get(0).deviceName));
        assertEquals("Reading tablet", db.selectDeviceInfoList().get(0).deviceName);
        // The row reads the name (the binding's footerText) first, the registration date under it.
        assertEquals("Reading tablet", row(list, 0).item.footerText.getText().toString());
        // The name sits above the registration date.
        assertTrue(row(list, 0).item.footerText.getBottom() <= row(list, 0).item.headerText.getTop());

        assertEquals("Delete", row(list, 0).item.leftButton.getText().toString());
        // Deleting the tablet leaves one device, and it is not tablet-0001.
        Finger.tap(row(list, 0).item.leftButton);
        confirm();
        waitUntil(() -> db.selectDeviceInfoList().size() == 1);
        List<DeviceInfo> left = db.selectDeviceInfoList();
        assertEquals(1, left.size());
        assertFalse("tablet-0001".equals(left.get(0).deviceId));
        // Removing this device from its own row signs the app out, as the settings' SIGN OUT does.
        Finger.tap(row(list, 0).item.leftButton);
        confirm();
        waitUntil(() -> db.al_selectUserInfo_forAladin() == null);
        assertNull(db.al_selectUserInfo_forAladin());
        // After sign-out, the settings tab no longer shows the sign-out button.
        assertFalse(((SettingFragment) settingsTab()).getBinding().logoutButton.isShown());
    }

    private DeviceManageFragment deviceScreen() {
        for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getFragments()) {
            // The nav host's child manager can list fragments without a view, so only one with a
            // view is returned.
            if (f instanceof DeviceManageFragment && f.getView() != null) return (DeviceManageFragment) f;
        }
        return null;
    }

    private static DeviceManageItemHolder row(RecyclerView list, int position) {
        return (DeviceManageItemHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static int color(View row) {
        // Rows are drawn with a GradientDrawable, so its fill color is compared.
        return ((GradientDrawable) row.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void aPushSwitchReachesTheServer() throws Exception {
        signIn();
        Finger.scrollAndTap(((SettingFragment) settingsTab()).getBinding().itemNotiSetting);
        shadowOf(Looper.getMainLooper()).idle();
        NotiSettingFragment push = (NotiSettingFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
        // All three push rows must have a title and a visible switch.
        for (SettingItemK row : new SettingItemK[]{push.getBinding().settingItem1, push.getBinding().settingItem2, push.getBinding().settingItem3})
            assertTrue(row.getBinding().tertiaryText.length() > 0 && row.getBinding().toggle.getVisibility() == View.VISIBLE);
        CompoundButton rent = push.getBinding().settingItem2.getBinding().toggle;
        // The expected value is the opposite of the switch's state before the tap.
        boolean turnedOn = !rent.isChecked();
        Finger.tap(rent);
        // Waits until a stored push setting on the server matches the new state.
        waitUntil(() -> server.store().pushSettings("reader@example.com").values().stream()
                .anyMatch(s -> s.get("pushRent").getAsBoolean() == turnedOn));

        JsonObject sent = server.store().pushSettings("reader@example.com").values().iterator().next();
        assertEquals(turnedOn, sent.get("pushRent").getAsBoolean());

        // Back on the settings tab every switch shows and keeps what is stored (note sync starts on).
        main.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        SettingFragment settings = (SettingFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(settings.getBinding().itemNoteSync.getChecked() && AppPrefs.readFlag(SettingFragment.KEY_NOTE_SYNC));
    }

    @Test
    public void coverSizeOffersThreeSizesAndNoteSyncReadsAsTheReaders() throws Exception {
        SettingFragment settings = (SettingFragment) settingsTab();
        // The note-sync switch mirrors the stored flag, whatever its value.
        assertEquals(AppPrefs.readFlag(SettingFragment.KEY_NOTE_SYNC), settings.getBinding().itemNoteSync.getChecked());
        SettingCoverSizeFragment cover = (SettingCoverSizeFragment) shown(R.id.settingCoverSizeFragment);
        RadioGridGroup grid = cover.getBinding().radioGrid;
        // There are three size choices. Tapping the third stores index 2.
        assertEquals(3, grid.getChildCount());
        Finger.tap(grid.getChildAt(2));
        assertEquals(2, cover.mainPreferences.getCoverSize());
        // Small, medium and large draw covers at three sizes.
        android.content.res.Resources res = main.getResources();
        // The three cover widths increase strictly from size 1 to size 3.
        assertTrue(res.getDimension(R.dimen.cover_width1) < res.getDimension(R.dimen.cover_width2)
                && res.getDimension(R.dimen.cover_width2) < res.getDimension(R.dimen.cover_width3));
    }

    @Test
    public void aPinSetInSettingsIsAskedAtTheNextStart() throws Exception {
        Finger.scrollAndTap(((SettingFragment) settingsTab()).getBinding().itemAppLock);
        // The AppLockActivity is built from the intent main started, so it gets the extras
        // settings passed.
        AppLockActivity set = Robolectric.buildActivity(AppLockActivity.class, started(main, AppLockActivity.class)).setup().get();
        assertEquals("Clear", set.binding.layoutKey.cancelButton.getText().toString());
        // The PIN is typed twice, to set it and then to confirm it. The activity finishes once
        // both entries match.
        AppLockTest.type(set, "2580");
        AppLockTest.type(set, "2580");
        assertTrue(set.isFinishing());

        MainActivity next = AppStart.mainWindow();
        Intent asked = started(next, AppLockActivity.class);
        // At the next start the lock opens in check mode.
        assertEquals(AppLockActivity.TYPE_CHECK, asked.getIntExtra("type", -1));
        AppLockActivity lock = Robolectric.buildActivity(AppLockActivity.class, asked).setup().get();
        // A wrong PIN keeps the lock screen open.
        AppLockTest.type(lock, "1111");
        assertFalse(lock.isFinishing());
    }

    private static Intent started(android.app.Activity from, Class<?> cls) {
        // Each call takes the next started intent off the queue, so intents before the match are
        // used up. The AssertionError is thrown when none matches.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) return i;
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }
}
