/*
 * Checks that the reader's environment settings, written by a ConnectivityHelper into a private
 * preferences file, come back unchanged through a fresh instance and through the shared instance
 * that layout code queries. A second test checks that editing a copy leaves the original alone.
 */
package kr.co.belrolor.epubreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import fontpicker.ConnectivityHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The environment settings the dialog edits are kept and read back by the reader. */
@RunWith(RobolectricTestRunner.class)
public class EnvSettingTest {
    @Test
    public void settingsSavedByTheDialogAreWhatTheReaderReadsBack() {
        Context context = RuntimeEnvironment.getApplication();
        // The file name here must be the one later handed to the shared instance, since its
        // answers are looked up per settings file.
        SharedPreferences prefs = context.getSharedPreferences("epub_env_setting", Context.MODE_PRIVATE);
        ConnectivityHelper edited = new ConnectivityHelper();
        edited.landscapeTwoPage = 1;
        edited.lockScreen = true;
        edited.pageEffect = 2;
        edited.showPageNum = false;
        edited.showTopTitle = false;
        edited.gestureBrightness = false;
        edited.save(prefs);

        ConnectivityHelper stored = new ConnectivityHelper().loadFrom(prefs);
        assertEquals(1, stored.landscapeTwoPage);
        assertTrue(stored.lockScreen);
        assertEquals(2, stored.pageEffect);
        assertFalse(stored.gestureBrightness);

        // The layout code asks the shared instance, per settings file.
        ConnectivityHelper shared = ConnectivityHelper.getInstance();
        assertTrue(shared.isTwoPageEnabled(context, "epub_env_setting"));
        assertFalse(shared.isTwoPageVerticalEnabled(context, "epub_env_setting"));
        // A file name that was never written reports two-page layout as off, so the true answer
        // above can only come from the saved file.
        assertFalse(shared.isTwoPageEnabled(context, "cpub_env_setting"));
        assertTrue(shared.isPageInfoHidden(context));
    }

    @Test
    public void aCopyKeepsTheAppliedSettingsWhenTheEditedOnesChange() {
        ConnectivityHelper applied = new ConnectivityHelper();
        applied.portraitTwoPage = 1;
        ConnectivityHelper edited = new ConnectivityHelper(applied);
        // Only the copy changes; the original still reading 1 shows the two do not share this
        // field.
        edited.portraitTwoPage = 0;
        assertEquals(1, applied.portraitTwoPage);
    }
}
