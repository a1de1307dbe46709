/*
 * Reports a sync ended by an exception as failure via callback(false).
 */
package kr.co.belrolor.ebook.ui

internal fun AnnotationSyncDialog.showFailed() {
    callback(false)
}
