/*
 * Shows the first record's title, so the list must not be empty.
 */
package kr.co.belrolor.ebook.ui

import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord

internal fun DownAndOpenFileDialog.setStartTitle(records: List<PurchaseRecord>)
{
    binding.messageText.text = records[0].title
}
