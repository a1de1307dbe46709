/*
 * Receives a page-script result from evaluateJavascript, cleans it in one of four ways chosen by
 * type, stores it in task.result and starts the task. The value arrives JSON-encoded, so a string
 * result carries the surrounding quotes that most cases strip. Type 0 also saves the cleaned text
 * as a preference and runs the task at once. The other types post the task to the bridge's
 * handler.
 */
package app.reader.render;

import app.bridge.JsBridge;
import android.content.Context;
import android.webkit.ValueCallback;

import app.background.AppPrefs;
import app.background.CommonUtils;
import compat.Util;
import app.background.AppConstants;
import task.Task;
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity;

public final class JsHighlightCallback implements ValueCallback<String> {
    /**
     * Chooses the cleaning: 0 strips quotes and saves the result, 1 applies Util.substringTrimmed,
     * 2 strips quotes, and any other value decodes HTML text.
     */
    public final int type;
    public final JsBridge bridge;
    public final Task task;

    public JsHighlightCallback(JsBridge bridge, Task task, int type) {
        this.type = type;
        this.bridge = bridge;
        this.task = task;
    }

    @Override
    public final void onReceiveValue(String value) {
        JsBridge bridge = this.bridge;
        Task task = this.task;
        switch (type) {
            case 0:
                {
                    String result = (String) value;
                    int logLevel = AppConstants.logLevel;
                    // Example: a script string 12 arrives as "\"12\"" and becomes 12. It is saved
                    // under AL_PATH_HILIGHTMEMO_ID before the task runs.
                    String memoId = result.replaceAll("\"", "");
                    ReadONBookRenderActivity activity = bridge.activity;
                    Context context = AppPrefs.context;
                    CommonUtils.putPreference("AL_PATH_HILIGHTMEMO_ID", memoId);
                    task.result = memoId;
                    task.run();
                    return;
                }
            case 1:
                {
                    String result = (String) value;
                    int logLevel = AppConstants.logLevel;
                    task.result = Util.substringTrimmed(1, 1, result);
                    bridge.handler.post(task);
                    return;
                }
            case 2:
                {
                    String result = (String) value;
                    int logLevel = AppConstants.logLevel;
                    task.result = result.replaceAll("\"", "");
                    bridge.handler.post(task);
                    return;
                }
            default:
                {
                    String result = (String) value;
                    int logLevel = AppConstants.logLevel;
                    // The HTML is decoded to plain text, no-break and narrow no-break spaces are
                    // removed, and normalizeText is applied last.
                    task.result = CommonUtils.normalizeText(CommonUtils.fromHtml(result).toString()
                            .replaceAll("\u00a0", "").replaceAll("\u202f", ""));
                    bridge.handler.post(task);
                    return;
                }
        }
    }
}
