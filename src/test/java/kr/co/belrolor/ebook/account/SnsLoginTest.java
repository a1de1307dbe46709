package kr.co.belrolor.ebook.account;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import backend.BackendServer;
import kr.co.belrolor.ebook.data.remote.model.auth.ALoginResult;
import kr.co.belrolor.ebook.manager.LoginHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An SNS sign-in is decided by the store: only a token linked to an account signs in. */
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
}
