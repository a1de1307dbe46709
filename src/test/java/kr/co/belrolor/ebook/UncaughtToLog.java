package kr.co.belrolor.ebook;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Gives the test JVM a default handler for uncaught exceptions that prints them, as a JVM with none does.
 * Crashlytics wraps the default handler it finds at start and ends the process when there is none
 * (on a device, the process dies with its thread); here a background thread's failure is printed and the
 * test that caused it fails on its own assertions.
 */
public class UncaughtToLog extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            System.err.print("Exception in thread \"" + t.getName() + "\" ");
            e.printStackTrace();
        });
    }
}
