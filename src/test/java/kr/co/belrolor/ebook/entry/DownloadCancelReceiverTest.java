package kr.co.belrolor.ebook.entry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import kr.co.belrolor.ebook.manager.download.pipeline.DownloadCancelReceiver;
import kr.co.belrolor.ebook.manager.download.pipeline.DownloadNotifications;
import kr.co.belrolor.ebook.manager.download.pipeline.DownloadRegistry;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The download notification's cancel action reaches the receiver, which cancels the whole queue. */
@RunWith(RobolectricTestRunner.class)
public class DownloadCancelReceiverTest {

    @After
    public void tearDown() {
        DownloadRegistry.INSTANCE.removeListener();
    }

    @Test
    public void cancelActionOfTheNotificationCancelsTheQueue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger redraws = new AtomicInteger();
        DownloadRegistry.INSTANCE.setListener(() -> { redraws.incrementAndGet(); return kotlin.Unit.INSTANCE; });

        app.sendBroadcast(new Intent(app, DownloadCancelReceiver.class).setAction("kr.co.belrolor.ebook.action.OTHER"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, redraws.get());

        DownloadNotifications.INSTANCE.createCancelIntent(app).send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, redraws.get());
    }
}
