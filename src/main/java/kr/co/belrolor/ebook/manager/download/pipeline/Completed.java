/*
 * Shared singleton status that downloadToFile returns once the response body stream is exhausted.
 */
package kr.co.belrolor.ebook.manager.download.pipeline;

public final class Completed extends TransferStatus {
    public static final Completed INSTANCE = new Completed();
}
