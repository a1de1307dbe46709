/*
 * Callbacks for per-id download progress, each item's outcome, and the run starting or ending.
 */
package kr.co.belrolor.ebook.manager;

public interface DownloadListener {
    void downServiceProgress(String id, int progress);

    void downServiceResult(boolean success, String id, String message, long size, boolean isLast);

    void downloadStartEnd(boolean started);
}
