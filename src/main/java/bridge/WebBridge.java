package bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Runs the page script's functions in a chapter web view: the call is written as
 * {@code function(arg, ...)} with each argument as a JavaScript literal, and its result goes to the
 * callback, if one is given. Calls from other threads are posted to the main thread.
 */
public class WebBridge {
    public final int kind;
    public WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WebBridge(int kind) {
        this.kind = kind;
    }

    /** Calls the script function with the arguments; its result goes to the callback. */
    public void evaluate(String function, ValueCallback<String> callback, Object... args) {
        StringBuilder script = new StringBuilder(function).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) script.append(',');
            Object arg = args[i];
            if (arg == null || arg instanceof Number || arg instanceof Boolean) {
                script.append(arg);
            } else {
                script.append(JSONObject.quote(arg.toString()));
            }
        }
        script.append(')');
        final String js = script.toString();
        final WebView view = webView;
        if (view == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            view.evaluateJavascript(js, callback);
        } else {
            mainHandler.post(() -> view.evaluateJavascript(js, callback));
        }
    }

    /** Calls the script function with the arguments and ignores its result. */
    public void execute(String function, Object... args) {
        evaluate(function, null, args);
    }

    /** As a page-curl view's event queue (BookView.eventQueue): the tasks queued for its render thread. */
    public Object queue;

    // members used by app.render2.SceneRenderer
    /** As a page-curl view's event queue: runs the queued tasks on the render thread, oldest first. */
    public void flush() {
        app.jallavo.BoundedList tasks = (app.jallavo.BoundedList) this.queue;
        if (tasks == null) {
            return;
        }
        Object[] pending;
        synchronized (this) {
            pending = java.util.Arrays.copyOf(tasks.items, tasks.size);
            tasks.clear();
        }
        for (Object task : pending) {
            ((Runnable) task).run();
        }
    }
}
