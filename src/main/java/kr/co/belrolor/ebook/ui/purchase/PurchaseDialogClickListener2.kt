package kr.co.belrolor.ebook.ui.purchase

import android.content.DialogInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PurchaseDialogClickListener2(
    private val fragment: PurchaseBaseFragment,
    private val index:Int
) : DialogInterface.OnClickListener {

    /**
     * The index fixed at construction picks the action. Index 0 downloads in a new IO scope that
     * is not tied to the fragment. Unknown indices behave like 5.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (index) {
            0 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    downloadAllFromViewCreated(fragment)
                }
            }
            1 -> fragment.onDownloadAllConfirm(dialog, which)
            2 -> fragment.onDownloadAllRetry(dialog, which)
            3 -> fragment.onCancelAllDownloads(dialog, which)
            4 -> fragment.onDownloadFailCancel(dialog, which)
            5 -> fragment.setAllDown()
            else -> fragment.setAllDown()
        }
    }

}
