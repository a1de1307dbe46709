/*
 * Stores a page-script result, with its JSON quotes removed, in task.result and runs the task on
 * the thread that delivers the callback.
 */
package app.reader.render;

import android.webkit.ValueCallback;

import app.background.AppConstants;
import task.Task;

public final class JsStringCallback implements ValueCallback {
    public final int type;
    public final Task task;

    public JsStringCallback(Task task, int type) {
        this.type = type;
        this.task = task;
    }

    @Override
    public final void onReceiveValue(Object value) {
        Task task = this.task;
        // Type 0 and every type other than 1 behave the same. Type 1 also turns the text "null"
        // into a Java null, so a script returning null gives null rather than "null".
        switch (type) {
            case 0:
                {
                    String result = (String) value;
                    int logLevel = AppConstants.logLevel;
                    task.result = result.replaceAll("\"", "");
                    task.run();
                    return;
                }
            case 1:
                {
                    String result = (String) value;
                    int logLevel = AppConstants.logLevel;
                    if ((task.result = result.replaceAll("\"", "")).equals("null")) {
                        task.result = null;
                    }
                    task.run();
                    return;
                }
            default:
                {
                    String result = (String) value;
                    int logLevel = AppConstants.logLevel;
                    task.result = result.replaceAll("\"", "");
                    task.run();
                    return;
                }
        }
    }
}
