/*
 * Abstract base with no members, used only as a common supertype.
 */
package kr.co.belrolor.ebook.manager.download.pipeline;

public abstract class TransferState {
}
