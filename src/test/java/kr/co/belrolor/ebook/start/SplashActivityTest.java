package kr.co.belrolor.ebook.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.garvirio.crema.module.db.DBHelper;
import kr.co.belrolor.ebook.AladinEbookApplication;
import kr.co.belrolor.ebook.MainActivity;
import kr.co.belrolor.ebook.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import kr.co.belrolor.ebook.ui.main.Finger;

/** The start: the launcher shows the guide on a first start and moves on to the main window after it. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /** The start's database and shelf work runs off the main thread; the main window follows on it. */
    private static Intent nextStarted(SplashActivity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void firstStartShowsTheGuideAndItsStartButtonOpensTheMainWindow() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AladinEbookApplication);
        SplashActivity splash = launch();
        assertEquals(View.VISIBLE, splash.binding.container.getVisibility());
        assertEquals(6, splash.binding.pager.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // The start button shows on the guide's last page, which the user pages to.
        splash.binding.pager.setCurrentItem(5, false);
        ShadowLooper.idleMainLooper();
        Finger.tap(splash.binding.button2);
        Intent main = nextStarted(splash);
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The launcher hands over: it keeps no place behind the main window, so Back there leaves the app.
        assertTrue((splash.getPackageManager().getActivityInfo(splash.getComponentName(), 0).flags & ActivityInfo.FLAG_NO_HISTORY) != 0);
        // The start's work before it: the default shelf the bookshelf opens on.
        assertEquals("genie_shelf", DBHelper.getInstance(splash).al_getBookShelfAll().get(0).bookshelfId);

        // The guide is shown once: the next start goes straight on to the main window.
        SplashActivity again = launch();
        assertFalse(again.isBinding());
        Intent next = nextStarted(again);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
