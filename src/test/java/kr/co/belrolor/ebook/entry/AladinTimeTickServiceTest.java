/*
 * Starts AladinTimeTickService under Robolectric with different intents and checks what it leaves
 * behind: started activities, posted notifications, registered receivers and whether it stopped
 * itself. start creates the service and delivers one start command with flags 0 and start id 1, so
 * each test sees onCreate followed by a single onStartCommand. An action string selects the report
 * or a restart branch, while an intent with no action runs the watch branch. The watch outcome
 * depends on the process list placed in the shadow ActivityManager before the service starts.
 */
package kr.co.belrolor.ebook.entry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.Collections;

import kr.co.belrolor.ebook.AladinTimeTickService;
import kr.co.belrolor.ebook.download.DownloadNotifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The watchdog service's actions: report mail, delayed restart, and the failure notice. */
@RunWith(RobolectricTestRunner.class)
public class AladinTimeTickServiceTest {

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private ServiceController<AladinTimeTickService> start(Intent intent) {
        return Robolectric.buildService(AladinTimeTickService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void reportActionOpensAMailComposerWithTheMessage() {
        Intent in = new Intent("kr.co.belrolor.ACTION_REPORT").putExtra("MSG", "download failed: 42");
        start(in);

        Intent mail = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        // The message follows two blank lines in the mail body. NEW_TASK is needed because the
        // activity is started from a service context rather than an activity.
        assertEquals("\n\ndownload failed: 42", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertArrayEquals(new String[] {"cs-center@bookstore.example", "ebookteam@bookstore.example"},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue((mail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void restartActionsRelaunchTheAppHalfASecondLater() {
        start(new Intent("kr.co.belrolor.ACTION_RESTARTAPP"));
        // Nothing starts at once: the relaunch is posted with a delay, and idling the main looper
        // for 500 ms runs it.
        assertNull(shadowOf(app()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent link = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("aladinreader://", link.getDataString());

        // This action relaunches through a MAIN intent aimed at this package, whereas the plain
        // restart action uses a VIEW intent with the app's scheme.
        start(new Intent("kr.co.belrolor.ACTION_RESTARTAPP_SCHEMEDATA"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent main = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, main.getAction());
        assertEquals(app().getPackageName(), main.getPackage());
    }

    @Test
    public void watchWithoutTheAppProcessPostsTheDownloadFailureAndStops() {
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
        other.processName = "com.example.other";
        other.pkgList = new String[] {"com.example.other"};
        // Only another app's process is listed, so the watch finds none of this package. It posts
        // the download-failure notice under DownloadNotifier's id and stops itself.
        shadowOf(am).setProcesses(Collections.singletonList(other));
        ServiceController<AladinTimeTickService> c = start(new Intent());

        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(DownloadNotifier.NOTIFICATION_ID));
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
    }

    @Test
    public void watchWithTheAppRunningListensToTheMinuteTick() {
        ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo();
        // A process named exactly as the package counts as the app running: no notification is
        // posted, and a TIME_TICK receiver is registered instead.
        self.processName = "kr.co.belrolor.ebook";
        self.pkgList = new String[] {"kr.co.belrolor.ebook"};
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(self));
        start(new Intent());

        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
        assertTrue(shadowOf(app()).hasReceiverForIntent(new Intent(Intent.ACTION_TIME_TICK)));

        // Only a helper process of the app is left: the next tick posts the notice.
        ActivityManager.RunningAppProcessInfo helper = new ActivityManager.RunningAppProcessInfo();
        // The helper shares the package list but not the exact name, and the notice still appears,
        // so the check goes by process name rather than by package list.
        helper.processName = "kr.co.belrolor.ebook:remote";
        helper.pkgList = self.pkgList;
        shadowOf(am).setProcesses(Collections.singletonList(helper));
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // The broadcast is handled on the main looper, which must be idled before the notification
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(nm).getNotification(DownloadNotifier.NOTIFICATION_ID));
    }
}
