/*
 * Exercises the link router and the notification entry under Robolectric. Each routing case builds
 * SchemeActivity with a given intent and sets whether it is the task root before setup runs. It
 * then reads the first activity that was started. As task root, the link goes to SplashActivity
 * with its query parameters intact; otherwise it goes to MainActivity with CLEAR_TOP and the same
 * data string. A shortcut extra is routed as if it were the data URI. The scrap-sync flag is
 * passed on without the data or the MAIN action.
 */
package kr.co.belrolor.ebook.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import kr.co.belrolor.ebook.MainActivity;
import kr.co.belrolor.ebook.NotiActivity;
import kr.co.belrolor.ebook.SchemeActivity;
import kr.co.belrolor.ebook.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The link router: a cold start goes through the splash, a running app gets the main window. */
@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {

    private static final String LINK = "aladinreader://?view=viewer&itemid=4711&isShortcut=true";

    private Intent route(Intent in, boolean taskRoot) {
        ActivityController<SchemeActivity> c = Robolectric.buildActivity(SchemeActivity.class, in);
        // Routing happens during setup(), so the task-root answer must be set on the built but not
        // yet created activity.
        shadowOf(c.get()).setIsTaskRoot(taskRoot);
        c.setup();
        return shadowOf(c.get()).getNextStartedActivity();
    }

    @Test
    public void shortcutLinkFromAColdStartGoesThroughTheSplashWithTheBook() {
        Intent in = new Intent(Intent.ACTION_MAIN, Uri.parse(LINK));
        Intent next = route(in, true);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4711", next.getData().getQueryParameter("itemid"));
        assertEquals("viewer", next.getData().getQueryParameter("view"));
    }

    @Test
    public void linkIntoARunningAppBringsTheMainWindowBack() {
        Intent next = route(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)), false);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(LINK, next.getDataString());
    }

    @Test
    public void shortcutExtraStandsForTheLinkAndScrapSyncPassesOnlyItsFlag() {
        Intent shortcut = new Intent(Intent.ACTION_MAIN).putExtra("extra_key_shortcut", LINK);
        // This intent has no data URI, so a started intent whose data equals LINK shows that the
        // extra was used in its place.
        assertEquals(LINK, route(shortcut, true).getDataString());

        Intent sync = new Intent(Intent.ACTION_MAIN, Uri.parse(LINK)).putExtra("notificationScrapSync", true);
        Intent next = route(sync, false);
        assertTrue(next.getBooleanExtra("notificationScrapSync", false));
        assertNull(next.getData());
        assertFalse(Intent.ACTION_MAIN.equals(next.getAction()));
    }

    @Test
    public void notificationEntryBringsTheMainWindowForwardAndCloses() {
        NotiActivity noti = Robolectric.buildActivity(NotiActivity.class).setup().get();
        Intent next = shadowOf(noti).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Comparing the whole flag word means no flag other than these two may be set on the
        // started intent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags());
        assertTrue(noti.isFinishing());
    }
}
