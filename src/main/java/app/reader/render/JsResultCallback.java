/*
 * Stores a page-script result in a task's result field and runs that task at once on the thread
 * that delivers the callback. The type chooses both the cleaning and the task class the task is
 * cast to, so each type must be paired with its own task class or the cast throws
 * ClassCastException. Most types strip JSON quotes. Type 1 passes the raw value, type 3 decodes
 * HTML, and the default turns the text "null" into a Java null.
 */
package app.reader.render;

import android.webkit.ValueCallback;

import app.background.CommonUtils;
import app.reader.LoadPageTask;
import app.reader.PageTaskRunnable;
import app.reader.SelectionTask;
import compat.Util;
import app.background.AppConstants;
import task.Task;
import kr.co.belrolor.epubreader.readonbook.bookrender.AnnotationSaveTask;
import kr.co.belrolor.epubreader.readonbook.bookrender.BookActionTask;

public final class JsResultCallback implements ValueCallback<String> {
    public final int type;
    public final Task task;

    public JsResultCallback(Task task, int type) {
        this.type = type;
        this.task = task;
    }

    @Override
    public final void onReceiveValue(String value) {
        Task task = this.task;
        switch (type) {
            case 0:
                {
                    String result = (String) value;
                    int logLevel = AppConstants.logLevel;
                    SelectionTask selectionTask = (SelectionTask) task;
                    selectionTask.result = result.replaceAll("\"", "");
                    selectionTask.run();
                    return;
                }
            case 1:
                {
                    // The raw value is kept, quotes included.
                    String result = (String) value;
                    LoadPageTask loadPageTask = (LoadPageTask) task;
                    loadPageTask.result = result;
                    loadPageTask.run();
                    return;
                }
            case 2:
                {
                    String result = (String) value;
                    int logLevel = AppConstants.logLevel;
                    SelectionTask selectionTask = (SelectionTask) task;
                    // A null or empty result is passed on unchanged; any other goes through
                    // Util.substringTrimmed(1, 1, ...).
                    if (result != null && result.length() > 0) {
                        new String(Util.substringTrimmed(1, 1, result));
                        selectionTask.result = new String(Util.substringTrimmed(1, 1, result));
                    } else {
                        selectionTask.result = result;
                    }
                    selectionTask.run();
                    return;
                }
            case 3:
                {
                    // Quotes are removed after the HTML is decoded, so an encoded quote inside the
                    // text is removed as well.
                    String text = CommonUtils.normalizeText(CommonUtils.fromHtml((String) value).toString()
                            .replaceAll("\u00a0", "").replaceAll("\u202f", ""));
                    int logLevel = AppConstants.logLevel;
                    String result = text.replaceAll("\"", "");
                    AnnotationSaveTask annotationSaveTask = (AnnotationSaveTask) task;
                    annotationSaveTask.result = result;
                    annotationSaveTask.run();
                    return;
                }
            case 4:
                {
                    String result = (String) value;
                    int logLevel = AppConstants.logLevel;
                    PageTaskRunnable pageTaskRunnable = (PageTaskRunnable) task;
                    pageTaskRunnable.result = result.replaceAll("\"", "");
                    pageTaskRunnable.run();
                    return;
                }
            case 5:
                {
                    String result = (String) value;
                    PageTaskRunnable pageTaskRunnable = (PageTaskRunnable) task;
                    pageTaskRunnable.result = result.replaceAll("\"", "");
                    pageTaskRunnable.run();
                    return;
                }
            default:
                {
                    String result = (String) value;
                    int logLevel = AppConstants.logLevel;
                    BookActionTask bookActionTask = (BookActionTask) task;
                    // A script returning null yields the text null, which is stored as a Java
                    // null. "\"abc\"" yields abc.
                    if ((bookActionTask.result = result.replaceAll("\"", "")).equals("null")) {
                        bookActionTask.result = null;
                    }
                    bookActionTask.run();
                    return;
                }
        }
    }
}
