/*
 * Shows the record's title and queues it for download. The cancel button is bound to a
 * DownloadClickListener with mode 1 inside MainActivity and mode 2 elsewhere.
 */
package kr.co.belrolor.ebook.ui

import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.manager.DownloadManager

internal fun DownAndOpenFileDialog.startDown(records: PurchaseRecord)
{
    binding.messageText.text = records.title
    if (activity is MainActivity)
    {
        DownloadManager.enqueue(null, records)
        binding.cancelButton.setOnClickListener(
            DownloadClickListener(
                this@startDown,
                1
            )
        )
    }
    else
    {
        binding.cancelButton.setOnClickListener(
            DownloadClickListener(
                this@startDown,
                2
            )
        )

        // Outside MainActivity, clearAll runs before the record is enqueued, and the listener is
        // bound before both calls.
        DownloadManager.clearAll()
        DownloadManager.enqueue(null, records)
    }
}
