/*
 * Declares no fields or methods, so it holds and does nothing.
 */
package kr.co.belrolor.ebook.ui.purchase;

public final class EmptyPurchaseHolder {
}
