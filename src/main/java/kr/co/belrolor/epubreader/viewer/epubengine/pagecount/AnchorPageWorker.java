package kr.co.belrolor.epubreader.viewer.epubengine.pagecount;

import bridge.WebBridge;
import task.Task;

/**
 * The counting host's worker: finds the page a table-of-contents entry falls on in the chapter the
 * counting web view has just counted (the page script's AladinUtils.findPageNumberById) and hands
 * it to the task counted from 1. An entry without an anchor opens its chapter on the first page;
 * an anchor the page lacks hands on no number.
 */
public final class AnchorPageWorker {
    private final PageCountHost host;
    private final WebBridge bridge = new WebBridge(0);

    public AnchorPageWorker(PageCountHost host) {
        this.host = host;
    }

    /** Looks up the anchor after '#' in the entry's key and runs the task with the page found. */
    public void submit(String key, final Task task) {
        int hash = key == null ? -1 : key.indexOf('#');
        if (hash < 0) {
            task.result = "1";
            task.run();
            return;
        }
        this.bridge.webView = this.host.webView;
        this.bridge.evaluate("AladinUtils.findPageNumberById", value -> {
            int page = -1;
            try {
                page = Integer.parseInt(value.replace("\"", "").trim());
            } catch (RuntimeException e) {
            }
            task.result = page < 0 ? null : String.valueOf(page + 1);
            task.run();
        }, key.substring(hash + 1));
    }
}
