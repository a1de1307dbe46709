package logging;

import android.util.Log;

/**
 * A message of the page-count script, posted to the bridge's handler so that it is logged on its
 * thread: priority is android.util.Log's (4 debug output, 5 a warning, 6 an error).
 */
public final class LogTask implements Runnable {
    public final int priority;
    public final String message;

    public LogTask(int priority, String message) {
        this.priority = priority;
        this.message = message;
    }

    @Override
    public void run() {
        Log.println(priority, "PageCountJsBridge", String.valueOf(message));
    }
}
