package kr.co.belrolor.ebook.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import kr.co.belrolor.ebook.LinkLoginActivity;
import kr.co.belrolor.ebook.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Account linking called from the app itself: with no user stored it shows the login alone and closes when left. */
@RunWith(RobolectricTestRunner.class)
public class LinkLoginActivityTest {

    @Test
    public void mainCallShowsTheLoginAloneAndClosesWithoutAResultWhenLeft() {
        // No user stored (the legacy database is a process-wide singleton that an earlier test may have signed in).
        com.garvirio.crema.module.db.DBHelper.getInstance(RuntimeEnvironment.getApplication())
                .getOpenHelper().getWritableDatabase().delete("UserInfo", null, null);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), LinkLoginActivity.class).putExtra("MAIN_CALL", true);
        ActivityController<LinkLoginActivity> c = Robolectric.buildActivity(LinkLoginActivity.class, in).setup();
        LinkLoginActivity link = c.get();

        assertEquals(View.GONE, link.binding.viewSetupWizardHead.getVisibility());
        assertEquals(R.id.navigation_login, link.navController.getCurrentDestination().getId());

        c.pause();
        assertTrue(link.isFinishing());
        assertNull(shadowOf(link).getResultIntent());
    }
}
