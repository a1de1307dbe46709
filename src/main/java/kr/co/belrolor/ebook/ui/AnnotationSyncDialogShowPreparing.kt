/*
 * Sets the dialog message to the preparing text before books are loaded.
 */
package kr.co.belrolor.ebook.ui

internal fun AnnotationSyncDialog.showPreparing() {
    binding.messageText.setText("동기화 준비중")
}
