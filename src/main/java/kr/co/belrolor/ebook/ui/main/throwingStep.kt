/*
 * Always throws a NullPointerException, so a call never returns normally.
 */
package kr.co.belrolor.ebook.ui.main

internal fun throwingStep() {
    throw NullPointerException()
}
