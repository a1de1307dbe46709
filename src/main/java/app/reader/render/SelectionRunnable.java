/*
 * Finishes a selection reported by the page script. It parses the selection's meta path JSON,
 * updates the chapter's page count, clears the selection in the page, tells the bridge's selection
 * listener and moves the chapter view to state 2. After that it runs the bridge's pending runnable
 * once, if there is one. Invalid JSON skips all of these steps, and any other exception is
 * swallowed, leaving the later steps undone.
 */
package app.reader.render;

import app.bridge.JsBridge;
import java.util.Objects;

import org.json.JSONException;

import bridge.SelectionListener;
import app.background.AppConstants;

public final class SelectionRunnable implements Runnable {
    public final JsBridge bridge;
    public final String key;
    public final String metaPathJson;
    public final int pageCount;
    public final String selectedText;
    public final String memoContent;
    public final String memoColor;
    public final String memoNote;

    public SelectionRunnable(JsBridge bridge, String key, String metaPathJson, int pageCount, String selectedText,
            String memoContent, String memoColor, String memoNote) {
        this.bridge = bridge;
        this.key = key;
        this.metaPathJson = metaPathJson;
        this.pageCount = pageCount;
        this.selectedText = selectedText;
        this.memoContent = memoContent;
        this.memoColor = memoColor;
        this.memoNote = memoNote;
    }

    @Override
    public final void run() {
        JsBridge bridge = this.bridge;
        try {
            int logLevel = AppConstants.logLevel;
            ChapterWebView chapterWebView = (ChapterWebView) bridge.webView;
            androidx.collection.k_2 selection;
            try {
                selection = new androidx.collection.k_2(metaPathJson);
            } catch (JSONException e) {
                int level = AppConstants.logLevel;
                selection = null;
            }
            // Invalid JSON leaves the selection null, which skips everything below.
            if (selection != null) {
                int pageCount = this.pageCount;
                // The page count sent with the selection replaces the web view's currentPageCount
                // before the listener is told.
                bridge.webView.currentPageCount = pageCount;
                Objects.toString((MetaPath) selection.g);
                ((MetaPath) selection.g).isValid();
                // The page's selection is cleared before the listener is told.
                bridge.webBridge.execute("Eywa.selection.clearSelectNoReturn");
                SelectionListener listener = bridge.selectionListener;
                if (listener != null) {
                    listener.onSelected(key, selection.d, this.pageCount, selectedText, memoContent, memoColor,
                            memoNote, null);
                }
                // State 2 also reports currentPage to the view's renderCompletedListener.
                chapterWebView.setState(2);
                // The pending runnable is cleared only after it runs. If it throws, the outer
                // catch swallows the exception and the runnable stays set.
                Runnable pending = bridge.pendingRunnable;
                if (pending != null) {
                    pending.run();
                    bridge.pendingRunnable = null;
                }
            }
        } catch (Exception e) {
        }
    }
}
