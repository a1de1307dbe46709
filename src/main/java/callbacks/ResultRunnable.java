package callbacks;

import app.reader.LoadPageTask;

/**
 * Hands a page script's result on, on the reader's handler: kind 3 is the y position (CSS px) of
 * an XPath in a chapter of the scrolling reader, which the page list scrolls to.
 */
public final class ResultRunnable implements Runnable {
    public final Object owner;
    public final String result;
    public final boolean center;
    public final int kind;

    public ResultRunnable(Object owner, String result, boolean center, int kind) {
        this.owner = owner;
        this.result = result;
        this.center = center;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 3) {
            return;
        }
        LoadPageTask task = (LoadPageTask) owner;
        float y;
        try {
            y = Float.parseFloat(result.replace("\"", "").trim());
        } catch (Exception e) {
            return;
        }
        task.owner.scrollToPage(task.page, Math.round(y * task.owner.pageScale), center, task.text, task.flag);
    }
}
