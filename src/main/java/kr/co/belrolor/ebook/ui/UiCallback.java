/*
 * Interface with no methods, so implementing it adds no behavior.
 */
package kr.co.belrolor.ebook.ui;

public interface UiCallback {
}
