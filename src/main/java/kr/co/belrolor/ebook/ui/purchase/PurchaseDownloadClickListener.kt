/*
 * Handles the buttons of the download list screen, with the action fixed by the index given at
 * construction. Index 0 leaves the screen, and 1 clears the downloads, refreshes the list and
 * leaves. Index 2 marks every active or queued download as a pending row. Any other index cancels
 * and forgets all pending rows before redrawing the list.
 */
package kr.co.belrolor.ebook.ui.purchase

import android.view.View
import androidx.navigation.fragment.findNavController
import app.databinding.ListBinding as PurchaseDownloadBinding
import kr.co.belrolor.ebook.manager.DownloadManager
import kr.co.belrolor.ebook.manager.download.pipeline.DownloadRegistry

class PurchaseDownloadClickListener(
    private val fragment: PurchaseDownloadFragment,
    private val index:Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when(index){
            0 -> {
                fragment.findNavController().navigateUp()
            }
            1 -> {
                DownloadManager.clearAll()
                (fragment.binding as PurchaseDownloadBinding).itemList.adapter?.let {
                    it.notifyDataSetChanged()
                }
                fragment.findNavController().navigateUp()
            }
            2 -> {
                // Copies the active map while holding the registry's lock, so the loop below works
                // on a stable snapshot; only its keys are used.
                val snapshot = synchronized(DownloadRegistry) { DownloadRegistry.active.toMap() }
                snapshot.forEach { (uid, _) ->
                    fragment.pendingRows[uid] = true
                }

                DownloadManager.getPendingList().forEach { workRequest ->
                    fragment.pendingRows[workRequest.purchaseInfo.uid] = true
                }

                (fragment.binding as PurchaseDownloadBinding).itemList.adapter?.let {
                    it.notifyDataSetChanged()
                }

            }
           else -> {
               // Copies the keys first because the loop removes entries from pendingRows, which
               // must not change while it is being iterated.
               val uids = ArrayList(fragment.pendingRows.keys)
               uids.forEach { uid ->
                   DownloadRegistry.cancelDownload(uid as String)
                   DownloadRegistry.clearRecord(uid)
                   fragment.pendingRows.remove(uid)
               }
               fragment.renderPurchaseList()

           }
        }

    }

}
