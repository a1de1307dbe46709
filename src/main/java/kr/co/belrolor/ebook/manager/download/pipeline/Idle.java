/*
 * Field-less singleton TransferStatus variant; equality falls back to object identity.
 */
package kr.co.belrolor.ebook.manager.download.pipeline;

public final class Idle extends TransferStatus {
    public static final Idle INSTANCE = new Idle();
}
