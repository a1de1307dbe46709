/*
 * Handles three kinds of page-script result for the bridge: a link task's result, a page number
 * reported to the chapter view's listener, and selected text. The task cases post their task to
 * the bridge's handler rather than running it in place. The page case instead calls
 * renderCompletedListener directly on the bridge's web view, which must be a ChapterWebView with
 * that listener set.
 */
package app.reader.render;

import android.webkit.ValueCallback;

import app.background.CommonUtils;
import app.dispatch.LinkTask;
import app.reader.SelectionTask;
import app.bridge.JsBridge;
import app.background.AppConstants;
import task.Task;

public final class JsValueCallback implements ValueCallback {
    public final int type;
    public final JsBridge bridge;
    public final Object target;

    public JsValueCallback(JsBridge bridge, Object target, int type) {
        this.type = type;
        this.bridge = bridge;
        this.target = target;
    }

    @Override
    public final void onReceiveValue(Object value) {
        JsBridge bridge = this.bridge;
        Object target = this.target;
        String extra = "";
        switch (this.type) {
            case 0:
                {
                    String result = (String) value;
                    Task task = (LinkTask) target;
                    int logLevel = AppConstants.logLevel;
                    try {
                        // Any failure while cleaning, such as a null value, still posts the task,
                        // with its result set to "1".
                        task.result = result.replaceAll("\"", "").replaceAll("\"", "");
                        bridge.handler.post(task);
                    } catch (Exception e) {
                        task.result = "1";
                        bridge.handler.post(task);
                    }
                    return;
                }
            case 1:
                {
                    String result = ((String) value).replaceAll("\"", "");
                    int logLevel = AppConstants.logLevel;
                    // Examples: "12@abc" gives page 12 and extra "abc", and "7" gives page 7 and
                    // extra "". "x@y" sets extra to "y", but the parse fails, so page stays 1.
                    // With "5@" the split has no second part, so both page and extra keep their
                    // defaults.
                    int page = 1;
                    try {
                        // Value has the form "page@extra"
                        if (result.contains("@")) {
                            extra = result.split("@")[1];
                            result = result.split("@")[0];
                        }
                        if (result != null) {
                            page = Integer.parseInt(result);
                        }
                    } catch (Exception e) {
                    }
                    int level = AppConstants.logLevel;
                    ChapterWebView webView = (ChapterWebView) bridge.webView;
                    // For this type, target is the string handed on to the listener.
                    webView.renderCompletedListener.onPageDataChanged(webView, page, (String) target, extra);
                    return;
                }
            default:
                {
                    String result = (String) value;
                    int logLevel = AppConstants.logLevel;
                    // The HTML is decoded, no-break and narrow no-break spaces are dropped, and
                    // the text is normalized before the selection task is posted.
                    String text = CommonUtils.normalizeText(CommonUtils.fromHtml(result).toString()
                            .replaceAll("\u00a0", "").replaceAll("\u202f", ""));
                    Task task = (SelectionTask) target;
                    task.result = text;
                    bridge.handler.post(task);
                    return;
                }
        }
    }
}
