/*
 * Launches IntroScheme with a VIEW intent that carries an app link. It checks that the link is
 * stored in AppCommon.linkedUri and that a MAIN intent for the app's own package is started with
 * FLAG_ACTIVITY_NEW_TASK. It also checks that the activity finishes itself.
 */
package kr.co.belrolor.ebook.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import kr.co.belrolor.ebook.IntroScheme;
import kr.co.belrolor.ebook.data.AppCommon;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older link entry keeps the link and starts the app's main entry in a new task. */
@RunWith(RobolectricTestRunner.class)
public class IntroSchemeTest {

    @Test
    public void appLinkIsKeptAndTheAppStartsFresh() {
        Uri link = Uri.parse("aladinreader://?view=viewer&itemid=7");
        IntroScheme s = Robolectric.buildActivity(IntroScheme.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();

        assertEquals(link, AppCommon.linkedUri);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        assertEquals(s.getPackageName(), next.getPackage());
        // The mask checks only the new-task bit, so other flags on the started intent do not
        // affect this assertion.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(s.isFinishing());
    }
}
