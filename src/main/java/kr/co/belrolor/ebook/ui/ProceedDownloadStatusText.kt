/*
 * Sets the title to a notice that the purchase list is being checked.
 */
package kr.co.belrolor.ebook.ui

internal fun DownAndOpenFileDialog.proceedDownloadStatusText()
{
    binding.titleText.text = "구매목록 확인하고 있습니다.."
}
