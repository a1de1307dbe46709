/*
 * Decides whether the download may start. With no network the dialog closes, and on a cellular
 * connection with the 3G/LTE setting on, the user must confirm first.
 */
package kr.co.belrolor.ebook.ui

import android.support.v4.media.EbookUtils
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.ui.Alert
import kr.co.belrolor.lib.ui.NetworkUtil
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord

internal fun DownAndOpenFileDialog.setStartNetwork(records: List<PurchaseRecord>)
{
    if (!NetworkUtil.isNetworkAvailable(context))
    {
        ALToast.shortMSG(context, R.string.connect_internet)
        if (activity is MainActivity)
            (activity as MainActivity).downAndOpenFileDialog = null
        dismiss()
        return
    }
    // With the setting off, the network type is not checked.
    if (!EbookUtils.is3gLteSetting())
    {
        proceedDownload(records)
        return
    }

    // Cancel only dismisses the dialog.
    if (NetworkUtil.checkCurrentNetworkType3GLTE(context)) Alert.OKCancel(context, R.string.download_want,
        { _, _ -> proceedDownload(records) }
    ) { _, _ -> dismiss() }
    else proceedDownload(records)
}
