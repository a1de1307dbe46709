/*
 * Shows a dialog that lists downloads. Active records from DownloadRegistry come first. If
 * anything is queued, a header follows, then the registry's pending rows and then
 * DownloadManager's pending list. While the fragment is resumed, scheduleRender is the registry
 * listener and posts a FragmentRunnable to mHandler; onPause removes the listener.
 * renderPurchaseList rebuilds the whole item list on each call and hands it to
 * PurchaseDownloadAdapter, creating the adapter the first time.
 */
package kr.co.belrolor.ebook.ui.purchase

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.viewbinding.ViewBinding
import app.databinding.ListBinding
import java.util.concurrent.CopyOnWriteArrayList
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.manager.DownloadManager
import kr.co.belrolor.ebook.manager.download.pipeline.DownloadRegistry
import kr.co.belrolor.ebook.ui.module.XBaseDialogFragment

class PurchaseDownloadFragment : XBaseDialogFragment<ViewBinding>() {
    val typeHeader = 1
    val typeItem = 100
    /**
     * Pending and downloading row types derive from typeItem: first pending row 110, other pending
     * rows 111, downloading rows 120.
     */
    val typeFirstItem = typeItem + 10
    val typeOtherItem = typeItem + 11
    val typeDownloading = typeItem + 20
    val pendingRows = HashMap<Any, Any>()

    override fun getFragmentBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
        return ListBinding.inflate(inflater, group, false)
    }

    fun scheduleRender() {
        // Posts only while isSafe() holds; exceptions from posting are caught and not rethrown.
        if (isSafe()) {
            try {
                mHandler.post(FragmentRunnable(1, this))
            } catch ( e : Exception) {
                e.toString()
            }
        }
    }

    fun renderPurchaseList() {
        val items = ArrayList<DownloadListData>()

        // A type-0 row always comes first, ahead of every other row.
        items.add(DownloadListData(0))

        // 1. DownloadRegistry에서 uid를 사용하여 PurchaseRecord 재구성
        val activeUIDs = DownloadRegistry.activeUIDs
        // mapNotNull drops any UID with no entry in DownloadRegistry.active, so such a UID adds no
        // row.
        val records = activeUIDs.mapNotNull { uid ->
            DownloadRegistry.active[uid]
        }

        // 2. 리스트 렌더링
        records.toList().forEach {
            items.add(DownloadListData(typeItem, it))
        }

        val pendingRows = DownloadRegistry.pendingRows
        val copyPengding = DownloadManager.getPendingList()

        // One header is added when either source has entries; for example, two pending rows and an
        // empty manager list still give a single header.
        if (pendingRows.size > 0 || copyPengding.isNotEmpty()) {
            items.add(DownloadListData(typeHeader))
        }

        var isFirst = true
        // Keys are sorted largest first, so only the largest gets typeFirstItem; for example, keys
        // 3, 7 and 5 yield 7 as first, then 5 and 3 as other rows.
        pendingRows.keys.sortedDescending().forEach {
            pendingRows[it]?.let { r ->
                if (isFirst) {
                    items.add(DownloadListData(typeFirstItem, r))
                    isFirst = false
                } else {
                    items.add(DownloadListData(typeOtherItem, r))
                }
            }
        }

        // Iterates over a fresh copy, so changes to the manager's list during the loop do not
        // affect it.
        CopyOnWriteArrayList(copyPengding).forEach {
            items.add(DownloadListData(typeDownloading, it.purchaseInfo, it.errorMsg))
        }

        if (isSafe()) {
            // An existing adapter gets the new list and then notifyDataSetChanged for a full
            // rebind; otherwise a new adapter is created with the list.
            val adapter = (binding as ListBinding).itemList.adapter as PurchaseDownloadAdapter?
            if (adapter != null) {
                adapter.submitList(items)
                adapter.notifyDataSetChanged()
            } else {
                (binding as ListBinding).itemList.adapter = PurchaseDownloadAdapter(this@PurchaseDownloadFragment).apply {
                    submitList(items)
                }
            }
        }
    }

    override fun onPause() {
        // Removed before super so no registry callback schedules a render while paused; onResume
        // registers the listener again.
        DownloadRegistry.removeListener()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Registered before the first render, so registry changes made while resumed trigger
        // scheduleRender.
        DownloadRegistry.setListener(::scheduleRender)
        renderPurchaseList()

        // On non-tablet layouts the dialog fills the screen with a transparent, undimmed
        // background and no list padding.
        if (!resources.getBoolean(R.bool.isTablet)) {
            dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            (binding as ListBinding).itemList.setPadding(0, 0, 0, 0)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding as ListBinding).header.setRightCloseView()
        (binding as ListBinding).header.setOnCloseListener(PurchaseDownloadClickListener(this, 0))
        // Renders once here; onResume renders again after registering the listener.
        renderPurchaseList()
    }
}
