/*
 * Shared singleton TransferResult variant that carries no data, unlike Success.
 */
package kr.co.belrolor.ebook.manager.download.pipeline;

public final class Failure extends TransferResult {
    public static final Failure INSTANCE = new Failure();
}
