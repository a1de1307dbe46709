/*
 * Drives the push service directly under Robolectric. In the first test a data-only RemoteMessage
 * is passed to onMessageReceived, and the test then checks the posted notification's title and the
 * intent its tap would send. In the second test a token is stored through onNewToken and read back
 * with getPushToken. After the push setting in the service's preferences is turned off,
 * getPushToken returns an empty string instead.
 */
package kr.co.belrolor.ebook.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import kr.co.belrolor.ebook.FirebaseMessagingService;
import kr.co.belrolor.ebook.SchemeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A push message becomes a notification whose tap opens the book its link names. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest {

    @Test
    public void pushMessagePostsANotificationThatOpensTheNamedBook() throws Exception {
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        Bundle data = new Bundle();
        data.putString("title", "New volume");
        data.putString("alert", "Volume 3 is out");
        data.putString("link", "aladinreader://?view=viewer&itemid=4711");
        // The notiId value, 77, is the id the posted notification is looked up by below.
        data.putString("notiId", "77");
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = null;
        // The notification is not posted on the test thread, so this polls up to 100 times with 50
        // ms sleeps, about five seconds in all, before n stays null and the assertion fails.
        for (int i = 0; i < 100 && n == null; i++) {
            Thread.sleep(50);
            n = shadowOf(nm).getNotification(77);
        }
        assertNotNull(n);
        assertEquals("New volume", shadowOf(n).getContentTitle().toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SchemeActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("4711", tap.getData().getQueryParameter("itemid"));
    }

    @Test
    public void newTokenIsTheOneTheAppSendsLater() {
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        service.onNewToken("token-from-fcm");
        assertEquals("token-from-fcm", FirebaseMessagingService.getPushToken(service, service.mainPreferences));

        service.mainPreferences.setSettingPushOn(false);
        assertEquals("", FirebaseMessagingService.getPushToken(service, service.mainPreferences));
    }
}
