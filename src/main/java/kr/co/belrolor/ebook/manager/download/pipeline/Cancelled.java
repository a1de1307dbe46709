/*
 * Shared singleton status that downloadToFile returns when its listener reports cancellation.
 */
package kr.co.belrolor.ebook.manager.download.pipeline;

public final class Cancelled extends TransferStatus {
    public static final Cancelled INSTANCE = new Cancelled();
}
