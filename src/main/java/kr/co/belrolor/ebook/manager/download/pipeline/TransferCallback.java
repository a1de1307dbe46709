/*
 * Callback contract for a chunked transfer: per-chunk progress, completion with a final uid and
 * path, and cancel or pause polling.
 */
package kr.co.belrolor.ebook.manager.download.pipeline;

public interface TransferCallback {

    void onChunk(int bytesWrittenDelta, int totalBytesWritten, int chunkIndex, String chunkAwayName);

    void onFinished(String finalUid, String finalPath);

    boolean isCancelled();

    boolean isPaused();
}
