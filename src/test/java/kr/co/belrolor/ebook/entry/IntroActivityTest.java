/*
 * Builds the intro activity under Robolectric for its two start paths. On a first run, with the
 * phone-state permission granted, the guide pager holds five pages. Tapping the start button on
 * the last page launches MainActivity and leaves the default font row in the legacy database. On a
 * later run, marked by FontSettings already being initialized and an app lock PIN being set, the
 * next started activity is AppLockActivity in check mode.
 */
package kr.co.belrolor.ebook.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import android.support.v4.media.EbookUtils;
import com.garvirio.crema.module.db.DBHelper;
import kr.co.belrolor.ebook.AppLockActivity;
import kr.co.belrolor.ebook.IntroActivity;
import kr.co.belrolor.ebook.MainActivity;
import kr.co.belrolor.ebook.R;
import kr.co.belrolor.ebook.data.FontSettings;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import kr.co.belrolor.ebook.ui.main.Finger;

/** The older start screen: first run shows the five guide pages; later runs check the app lock. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void appContext() {
        // AppPrefs is given a static context, which has to point at this test's Application before
        // any activity is built.
        app.background.AppPrefs.appContext = app();
    }

    @Test
    public void firstRunShowsTheGuideAndItsLastPageOpensTheMainWindow() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<IntroActivity> c = Robolectric.buildActivity(IntroActivity.class).setup();
        IntroActivity intro = c.get();

        ViewPager pager = intro.findViewById(R.id.intro_pager);
        assertEquals(5, pager.getAdapter().getCount());
        // Index 4 is the last of the five pages; jumping there without animation and then draining
        // the main looper lays out that page so its start button can be found and tapped.
        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(pager.findViewById(R.id.guide_start));

        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(DBHelper.getInstance(intro).selectFontInfo(intro.getString(R.string.font_DroidSans)));
    }

    @Test
    public void laterRunWithAPinAsksForItBeforeTheMainWindow() throws Exception {
        FontSettings.setInitialized(app());
        EbookUtils.setAppLockPassword("1234");
        ActivityController<IntroActivity> c = Robolectric.buildActivity(IntroActivity.class).setup();

        // The lock screen is not started during setup, so the test sleeps 1.5 s and then drains
        // the main looper before reading the next started activity.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        Intent lock = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(AppLockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(AppLockActivity.TYPE_CHECK, lock.getIntExtra("type", -1));
    }
}
