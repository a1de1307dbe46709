/*
 * Abstract base for the Idle, Paused, Completed and Cancelled statuses.
 */
package kr.co.belrolor.ebook.manager.download.pipeline;

public abstract class TransferStatus {
}
