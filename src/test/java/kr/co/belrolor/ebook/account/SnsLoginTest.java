package kr.co.belrolor.ebook.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Looper;
import backend.BackendServer;
import com.garvirio.crema.module.db.DBHelper;
import kr.co.belrolor.ebook.MainActivity;
import kr.co.belrolor.ebook.R;
import kr.co.belrolor.ebook.data.remote.model.auth.ALoginResult;
import kr.co.belrolor.ebook.manager.LoginHelper;
import kr.co.belrolor.ebook.ui.main.AppStart;
import kr.co.belrolor.ebook.ui.main.Finger;
import kr.co.belrolor.ebook.ui.main.SignedIn;
import kr.co.belrolor.ebook.ui.setting.LoginFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * An SNS sign-in is decided by the store: only a token linked to an account signs in; the sign-in screen's Kakao button
 * signs in by finger on a phone held sideways.
 */
@RunWith(RobolectricTestRunner.class)
public class SnsLoginTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0, "stubs/backend/sample-data.json");
        System.setProperty("ebook.api.url", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("ebook.api.url");
    }

    @Test
    public void linkedTokenSignsInAndOtherTokensAreRefused() {
        Context context = RuntimeEnvironment.getApplication();

        ALoginResult linked = LoginHelper.INSTANCE.loginWithKakao(context, "sns-access-token-1001", "refresh");
        assertEquals(1, linked.Result);
        assertEquals("reader@example.com", linked.LoginResult.Email);

        ALoginResult other = LoginHelper.INSTANCE.loginWithNaver(context, "not-linked", "refresh", "bearer", "3600");
        assertEquals(-1, other.Result);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void kakaoSignsInByFingerOnAPhoneHeldSideways() {
        System.setProperty("kakao.sdk.accessToken", "sns-access-token-1001");
        try {
            MainActivity main = AppStart.mainWindow();
            main.navController.navigate(R.id.navigation_login);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            LoginFragment login = (LoginFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                    .getChildFragmentManager().getPrimaryNavigationFragment();
            Finger.tap(login.getBinding().snsLoginButton2);
            SignedIn.waitUntil(() -> DBHelper.getInstance(main).al_selectUserInfo_forAladin() != null);
            assertNotNull(DBHelper.getInstance(main).al_selectUserInfo_forAladin());
        } finally {
            System.clearProperty("kakao.sdk.accessToken");
        }
    }
}
