package kr.co.belrolor.ebook.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import kr.co.belrolor.ebook.PushTokenProvider;
import kr.co.belrolor.ebook.data.preference.MainPreferences;
import kr.co.belrolor.ebook.data.preference.PreferenceManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

/**
 * Login and settings ask for the push token. With none stored, FirebaseMessaging is asked: FirebaseApp is up
 * from the app's config values (the Application starts it), the request fails (no Google Play services here),
 * and the caller gets no token; nothing throws or waits.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {
    @Test
    public void withNoStoredTokenTheFailedRequestGivesNoToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainPreferences prefs = new MainPreferences(new PreferenceManager(app));

        assertNull(PushTokenProvider.fetchPushToken(app, prefs));
        assertEquals("placeholder-no-project", FirebaseApp.getInstance().getOptions().getProjectId());

        Task<String> token = FirebaseMessaging.getInstance().getToken();
        long end = System.currentTimeMillis() + 20000;
        while (!token.isComplete() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(token.isComplete());
        assertFalse(token.isSuccessful());
    }

    /** Where Play services answer: the first ask has no token yet, the fetched one is kept for the next ask. */
    @Test
    @Config(shadows = TokenServed.class)
    public void aFetchedTokenIsKeptForTheNextAsk() {
        Application app = RuntimeEnvironment.getApplication();
        MainPreferences prefs = new MainPreferences(new PreferenceManager(app));

        assertNull(PushTokenProvider.fetchPushToken(app, prefs));
        ShadowLooper.idleMainLooper();
        assertEquals("fcm-token-1", PushTokenProvider.fetchPushToken(app, prefs));
    }

    @Implements(FirebaseMessaging.class)
    public static class TokenServed {
        @Implementation
        protected Task<String> getToken() {
            return Tasks.forResult("fcm-token-1");
        }
    }
}
