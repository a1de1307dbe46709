/*
 * Checks two AppUtils helpers: isValidDate rejects input that does not match the pattern strictly,
 * and errorMessage maps result codes to text or falls back to the caller's default.
 */
package kr.co.belrolor.ebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Test
    public void dateCheckRejectsLooselyWrittenInput() {
        assertTrue(AppUtils.isValidDate("yyyy-MM-dd", "2024-02-05"));
        // The single-digit month and day do not satisfy the pattern MM-dd, so the input is
        // refused.
        assertFalse(AppUtils.isValidDate("MM-dd", "2-5"));
        assertFalse(AppUtils.isValidDate("yyyy-MM-dd", "not a date"));
    }

    @Test
    public void unknownResultCodeKeepsTheDefaultMessage() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Code 1 has no message of its own, so the passed default comes back.
        assertEquals("default", AppUtils.errorMessage(1, res, "default"));
        // Code -6 has its own message, so the null default is not used.
        assertEquals("데이터 수신에 실패했습니다.", AppUtils.errorMessage(-6, res, null));
    }
}
