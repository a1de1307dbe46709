/*
 * Empty class with no fields or methods.
 */
package kr.co.belrolor.ebook.ui.main;

public final class EmptyBookshelfHolder {
}
