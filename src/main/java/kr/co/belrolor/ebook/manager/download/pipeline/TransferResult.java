/*
 * Abstract base for the Success and Failure transfer outcomes.
 */
package kr.co.belrolor.ebook.manager.download.pipeline;

public abstract class TransferResult {
}
