/*
 * Signs in through SNS accounts against a local backend loaded from sample data, whose URL the app
 * reads from the `ebook.api.url` system property. Each test gets its own server: setUp starts it
 * and sets the property, and tearDown stops it and clears the property. The first test calls
 * LoginHelper directly for Kakao and Naver. The other two tap a sign-in button on a login screen
 * and then wait until DBHelper holds a user row. For the Google path, three shadow classes stand
 * in for Play services: availability, the signed-in account and its access token, so the sign-in
 * runs without device services.
 */
package kr.co.belrolor.ebook.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import backend.BackendServer;
import com.garvirio.crema.module.db.DBHelper;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import kr.co.belrolor.ebook.CremaLinkActivity;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * An SNS sign-in is decided by the store: only a token linked to an account signs in; the sign-in screen's Kakao button
 * signs in by finger on a phone held sideways.
 */
@RunWith(RobolectricTestRunner.class)
public class SnsLoginTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The base URL is read back from the started server, so the property can only be set after
        // start returns.
        server = BackendServer.start(0, "stubs/backend/sample-data.json");
        System.setProperty("ebook.api.url", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        // System properties are shared by the whole JVM, so clearing this one keeps the server's
        // URL from reaching later test classes.
        System.clearProperty("ebook.api.url");
    }

    @Test
    public void linkedTokenSignsInAndOtherTokensAreRefused() {
        Context context = RuntimeEnvironment.getApplication();

        // This token is the same one the Kakao finger test and the GoogleToken shadow use, so all
        // three paths hit the same linked account in the sample data.
        ALoginResult linked = LoginHelper.INSTANCE.loginWithKakao(context, "sns-access-token-1001", "refresh");
        assertEquals(1, linked.Result);
        assertEquals("reader@example.com", linked.LoginResult.Email);

        ALoginResult other = LoginHelper.INSTANCE.loginWithNaver(context, "not-linked", "refresh", "bearer", "3600");
        // A token linked to no account comes back with Result -1 rather than an exception.
        assertEquals(-1, other.Result);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void kakaoSignsInByFingerOnAPhoneHeldSideways() {
        // The Kakao access token is handed to the app through a system property, and the finally
        // block clears it even when an assertion fails.
        System.setProperty("kakao.sdk.accessToken", "sns-access-token-1001");
        try {
            MainActivity main = AppStart.mainWindow();
            main.navController.navigate(R.id.navigation_login);
            // Navigation commits its fragment transaction on the main looper, so the looper is
            // idled before the login fragment is looked up.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            LoginFragment login = (LoginFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                    .getChildFragmentManager().getPrimaryNavigationFragment();
            Finger.tap(login.getBinding().snsLoginButton2);
            // The sign-in finishes asynchronously after the tap, so the test waits for the stored
            // user row before asserting it.
            SignedIn.waitUntil(() -> DBHelper.getInstance(main).al_selectUserInfo_forAladin() != null);
            assertNotNull(DBHelper.getInstance(main).al_selectUserInfo_forAladin());
        } finally {
            System.clearProperty("kakao.sdk.accessToken");
        }
    }

    /** The device link screen (the login screen in CremaLinkActivity): Google sign-in, where Play services answer. */
    @Test
    @Config(shadows = {PlayServices.class, GoogleAccount.class, GoogleToken.class})
    public void googleSignsInByFingerOnTheDeviceLinkScreen() {
        CremaLinkActivity link = Robolectric.buildActivity(CremaLinkActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        LoginFragment login = (LoginFragment) link.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        Finger.tap(login.getBinding().snsLoginButton1);
        ShadowActivity shadow = Shadows.shadowOf(link);
        // Answers the activity that the Google button started with RESULT_OK and an empty intent.
        // The GoogleAccount shadow ignores that intent's contents.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        SignedIn.waitUntil(() -> DBHelper.getInstance(link).al_selectUserInfo_forAladin() != null);
        assertNotNull(DBHelper.getInstance(link).al_selectUserInfo_forAladin());
    }

    /**
     * Reports Play services as available, so the login screen goes down the Google sign-in path.
     */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** The Google account linked to the sample reader, and its access token. */
    @Implements(GoogleSignIn.class)
    public static class GoogleAccount {
        @Implementation
        protected static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
            // Ignores the returned intent and gives an already-completed task holding the same
            // account as getLastSignedInAccount.
            return Tasks.forResult(getLastSignedInAccount(null));
        }

        @Implementation
        protected static GoogleSignInAccount getLastSignedInAccount(Context context) {
            return GoogleSignInAccount.fromAccount(new Account("reader@example.com", "com.google"));
        }
    }

    @Implements(GoogleAuthUtil.class)
    public static class GoogleToken {
        @Implementation
        protected static String getToken(Context context, Account account, String scope) {
            // The same token the first test shows the backend accepts for a linked account,
            // whatever account or scope is asked for.
            return "sns-access-token-1001";
        }
    }
}
