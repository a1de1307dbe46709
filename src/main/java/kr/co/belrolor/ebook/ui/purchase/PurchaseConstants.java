/*
 * Declares no members, and being final it cannot be extended.
 */
package kr.co.belrolor.ebook.ui.purchase;

public final class PurchaseConstants {
}
