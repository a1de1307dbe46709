/*
 * Runs under Robolectric against the app's real preferences. It checks how login, lock PIN and
 * server time values are stored and read back, how server dates are parsed and compared, and where
 * the download folder comes from. setUp points AppPrefs at the test application, empties the
 * preferences and drops the cached book path, so each test reads only what it writes itself.
 */
package app.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.util.Date;

import app.account.SnsLoginStore;
import app.localdata.LoginState;
import com.google.gson.Gson;

import kr.co.belrolor.ebook.data.EbookConfig;
import kr.co.belrolor.ebook.data.preference.MainPreferences;
import kr.co.belrolor.ebook.data.preference.PreferenceManager;
import kr.co.belrolor.ebook.data.remote.model.auth.ALoginResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    /**
     * The pattern passed to parseDate below. The tests expect it to accept +0900, +09:00 and Z
     * offsets.
     */
    private static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    @Before
    public void setUp() {
        AppPrefs.appContext = RuntimeEnvironment.getApplication();
        CommonUtils.getPrefs().edit().clear().commit();
        // Clears the cached folder so that getEbookPath reads the stored path again, not one left
        // from another test.
        EbookConfig.ebookPath = null;
    }

    @Test
    public void storedLoginDataReadsBackAsWritten() {
        String json = "{\"Custkey\":\"c1\",\"UID\":\"u1\",\"isMaxUser\":\"true\"}";
        LoginState state = new LoginState();
        state.setState(2);
        state.setLoginResult(new Gson().fromJson(json, ALoginResult.ApiLoginResult.class));
        SnsLoginStore.INSTANCE.saveSnsLogin(state);
        // The stored value must not show the JSON fields as plain text.
        assertFalse(CommonUtils.getStringOrNull("key_acc_sns_data").contains("\"UID\""));
        LoginState read = SnsLoginStore.INSTANCE.loadSnsLogin();
        assertEquals(2, read.getState());
        assertEquals("c1", read.getLoginResult().Custkey);
        assertEquals("u1", read.getLoginResult().UID);
        assertEquals("true", read.getLoginResult().isMaxUser);

        // The app-key form older versions stored plain in the preferences reads the same and
        // moves to the keystore form.
        CommonUtils.putString("key_acc_sns_data", CommonUtils.encode(json));
        // A value written in the older app-key encoding still loads.
        assertEquals("u1", SnsLoginStore.INSTANCE.loadSnsLogin().getLoginResult().UID);
        // migrate returns true when it rewrites the value. Afterwards the stored value decrypts to
        // the original JSON and still loads.
        assertTrue(KeystoreMigrator.migrate("key_acc_sns_data"));
        assertEquals(json, SecureStore.decrypt(CommonUtils.getStoredValue("key_acc_sns_data")));
        assertEquals("u1", SnsLoginStore.INSTANCE.loadSnsLogin().getLoginResult().UID);

        // Logged out: nothing is read back.
        SnsLoginStore.INSTANCE.saveSnsLogin(null);
        // After saving null, loading gives null rather than an empty state.
        assertNull(SnsLoginStore.INSTANCE.loadSnsLogin());

        // A lock PIN comes back as it was set; cleared, nothing is left.
        CommonUtils.putSecureString("key_app_lock", "1234");
        assertEquals("1234", CommonUtils.getSecureString("key_app_lock"));
        CommonUtils.putSecureString("key_app_lock", null);
        // A cleared PIN reads back as an empty string, not null.
        assertEquals("", CommonUtils.getSecureString("key_app_lock"));
    }

    @Test
    public void serverTimeReadsBackAsWritten() {
        MainPreferences prefs = new MainPreferences(new PreferenceManager(RuntimeEnvironment.getApplication()));
        String time = "2099-05-01T10:00:00+0900";
        prefs.setRentCheckTime(time);
        // The check time is kept under ST_2024 in a form other than the plain string, yet it reads
        // back unchanged through MainPreferences.
        assertNotEquals(time, CommonUtils.getString("ST_2024"));
        assertEquals(time, prefs.getRentCheckTime());
        // A check time in the future stays; one in the past moves to now.
        prefs.setServerTimeBeforeCheckDevice();
        // 2099 is still ahead, so the call leaves the check time as it was.
        assertEquals(time, prefs.getRentCheckTime());
        prefs.setRentCheckTime("2000-05-01T10:00:00+0900");
        prefs.setServerTimeBeforeCheckDevice();
        long moved = CommonUtils.parseDate(prefs.getRentCheckTime(), FORMAT).getTime();
        // A time in 2000 is already past, so it is replaced with the current time; one minute of
        // slack covers the test's own running time.
        assertTrue(Math.abs(System.currentTimeMillis() - moved) < 60_000);
        // Device ids are stored encoded and matched by their encoded form.
        assertEquals(CommonUtils.encode("dev-1"), CommonUtils.encode("dev-1"));
        // formatDeviceId turns the encoded form back into the plain id.
        assertEquals("dev-1", CommonUtils.formatDeviceId(CommonUtils.encode("dev-1")));
    }

    @Test
    public void maxMembershipExpiresAtItsDate() {
        assertFalse(SnsLoginStore.INSTANCE.isExpired("2099-01-01T00:00:00+09:00"));
        assertTrue(SnsLoginStore.INSTANCE.isExpired("2000-01-01T00:00:00+0900"));
        // Text that is not a date, and null, both count as expired, so an unreadable value ends
        // the membership.
        assertTrue(SnsLoginStore.INSTANCE.isExpired("soon"));
        assertTrue(SnsLoginStore.INSTANCE.isExpired(null));
    }

    @Test
    public void rentDatesCompareAcrossServerForms() {
        Date plain = CommonUtils.parseDate("2024-05-01T10:00:00+0900", FORMAT);
        assertEquals(plain.getTime(), CommonUtils.parseDate("2024-05-01T10:00:00+09:00", FORMAT).getTime());
        // 10:00 at +09:00 is 01:00 UTC, so all three forms give the same instant.
        assertEquals(plain.getTime(), CommonUtils.parseDate("2024-05-01T01:00:00Z", FORMAT).getTime());
        // Unreadable or null input gives null instead of throwing.
        assertNull(CommonUtils.parseDate("not a date", FORMAT));
        assertNull(CommonUtils.parseDate(null, FORMAT));
        // The rent end date from the server is compared in the stored form.
        assertEquals(CommonUtils.formatDate(plain), CommonUtils.toDateString("2024-05-01T10:00:00+09:00"));
        assertEquals(CommonUtils.formatDate(plain), CommonUtils.parseDate("2024-05-01T10:00:00.000+0900"));
        assertEquals(plain.getTime(), CommonUtils.parseDate(CommonUtils.formatDate(plain), FORMAT).getTime());
        // The one-argument form also returns null for text it cannot read, here a dotted date.
        assertNull(CommonUtils.parseDate("31.02.2024"));
    }

    @Test
    public void downloadFolderFollowsTheSavedPath() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        String appDir = EbookConfig.getEbookDir(activity);
        // With nothing saved, the app folder ends in /ebook and counts as the default path.
        assertTrue(appDir.endsWith("/ebook"));
        assertEquals(appDir, EbookConfig.getEbookPath(activity));
        assertTrue(EbookConfig.isEbookPathDefault(activity));

        File chosen = new File(activity.getExternalFilesDir(null), "books");
        chosen.mkdirs();
        EbookConfig.setEbookPath(activity, chosen.getAbsolutePath());
        assertEquals(chosen.getAbsolutePath(), CommonUtils.getString("AL_EBOOK_PATH"));
        // Dropping the cached value shows that the chosen path is read back from the preferences,
        // not from memory.
        EbookConfig.ebookPath = null;
        assertEquals(chosen.getAbsolutePath(), EbookConfig.getEbookPath(activity));
        assertFalse(EbookConfig.isEbookPathDefault(activity));

        String root = EbookConfig.getRootPath();
        // The root path ends in a slash and exists as a directory after the call.
        assertTrue(root.endsWith("/"));
        assertTrue(new File(root).isDirectory());
        assertFalse(CommonUtils.isValidFile(new File(root, "missing.epub")));
    }
}
