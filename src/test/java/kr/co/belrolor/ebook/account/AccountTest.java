package kr.co.belrolor.ebook.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import app.account.SnsLoginStore;
import backend.BackendServer;
import com.garvirio.crema.module.db.DBHelper;
import com.garvirio.crema.module.db.object.UserInfo;
import java.util.function.BooleanSupplier;
import kr.co.belrolor.ebook.AppUtils;
import kr.co.belrolor.ebook.MainActivity;
import kr.co.belrolor.ebook.R;
import kr.co.belrolor.ebook.data.remote.model.noti.NotiItem;
import kr.co.belrolor.ebook.ui.main.AppStart;
import kr.co.belrolor.ebook.ui.setting.LoginFragment;
import kr.co.belrolor.ebook.ui.setting.NotiListFragment;
import kr.co.belrolor.ebook.ui.setting.NotiListViewModel;
import kr.co.belrolor.ebook.ui.setting.SettingFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Sign-in with an account the backend stand-in knows, then sign-out from the settings tab; a
 * wrong password shows the app's message and stores nothing; notices are marked read and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private BackendServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0, "stubs/backend/sample-data.json");
        System.setProperty("ebook.api.url", server.baseUrl());
        main = AppStart.mainWindow();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("ebook.api.url");
    }

    private void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown(int destination) {
        main.navController.navigate(destination);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private LoginFragment login(String id, String password) {
        LoginFragment login = (LoginFragment) shown(R.id.navigation_login);
        login.getBinding().idInput.setText(id);
        login.getBinding().passwordInput.setText(password);
        login.getBinding().submitButton.performClick();
        return login;
    }

    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void signInThenSignOutFromSettings() throws Exception {
        DBHelper db = DBHelper.getInstance(main);
        login("reader@example.com", "secret");
        waitUntil(() -> db.al_selectUserInfo_forAladin() != null
                && main.navController.getCurrentDestination().getId() != R.id.navigation_login);
        assertEquals("reader@example.com", db.al_selectUserInfo_forAladin().userId);
        assertNotNull(SnsLoginStore.INSTANCE.loadSnsLogin());

        SettingFragment settings = (SettingFragment) shown(R.id.settingFragment);
        waitUntil(() -> settings.getMUserInfo() != null);
        settings.getBinding().logoutButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> db.al_selectUserInfo_forAladin() == null);

        assertNull(db.al_selectUserInfo_forAladin());
        assertNull(SnsLoginStore.INSTANCE.loadSnsLogin());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        login("reader@example.com", "not-the-password");
        waitUntil(() -> latestMessage() != null);
        // The server answers -104; the app shows its own message for that code.
        assertEquals(AppUtils.errorMessage(-104, main.getResources(), null), latestMessage());
        assertNull(DBHelper.getInstance(main).al_selectUserInfo_forAladin());
    }

    @Test
    public void noticesAreMarkedReadAndDeleted() throws Exception {
        DBHelper.getInstance(main).insertUserInfo(new UserInfo("reader@example.com", "A1001", "keph_aladin"));
        NotiListFragment notices = (NotiListFragment) shown(R.id.notiListFragment);
        NotiListViewModel model = new ViewModelProvider(main).get(NotiListViewModel.class);
        waitUntil(() -> model.getListLiveData().getValue() != null);
        assertEquals(2, model.getListLiveData().getValue().getNotiMessageList().size());

        NotiListFragment.requestNotiUpdate(notices, "N-1", 1);
        waitUntil(() -> model.getListLiveData().getValue().getNotiMessageList().size() == 1);

        // The one left was marked read when the list was first shown.
        NotiItem left = model.getListLiveData().getValue().getNotiMessageList().get(0);
        assertEquals("N-2", left.getNotiId());
        assertTrue(left.isRead());
    }
}
