/*
 * Declares downServiceResult, a top-level function with an empty body.
 */
package kr.co.belrolor.ebook.ui.purchase

internal fun downServiceResult() {
}
