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
     * The index fixed at construction picks the action. Index 0 downloads the list shown in a new
     * IO scope that is not tied to the fragment, as the download-all button does in a set. Unknown
     * indices behave like 5.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (index) {
            0 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    fragment.tryDownload(fragment.viewmodel.purchaseRecordData.value?.array)
                }
            }
            5 -> fragment.setAllDown()
            else -> fragment.setAllDown()
        }
    }

}
