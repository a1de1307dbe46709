/*
 * Reports a run with no books to upload as success via callback(true).
 */
package kr.co.belrolor.ebook.ui

internal fun AnnotationSyncDialog.showDone() {
    callback(true)
}
