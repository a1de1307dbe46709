/*
 * Supplies list-diff comparisons for four row types chosen by itemType: 0 casts to SpanInfo, 1 to
 * LocalProductListItem, 2 to CategoryRecord and any other value to DownloadListData.
 * areItemsTheSame compares whole objects with equals. areContentsTheSame compares one field per
 * type, or for downloads the view type plus the purchase uid. Both methods cast without checking,
 * so an item whose class differs from what itemType expects throws ClassCastException.
 */
package kr.co.belrolor.ebook.cpviewer.adapter

import kr.co.belrolor.ebook.cpviewer.dialog.SpanInfo
import kr.co.belrolor.ebook.data.local.model.LocalProductListItem
import kr.co.belrolor.ebook.ui.purchase.DownloadListData
import app.book.query.CategoryRecord
import recycler.DiffCallbackBase

class ItemDiffCallback(val itemType: Int) : DiffCallbackBase() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        var same = true

        when (itemType) {
            0 -> {
                val oldData : SpanInfo = oldItem as SpanInfo
                val newData : SpanInfo = newItem as SpanInfo
                same = oldData == newData
            }

            1 -> {
                val oldItem : LocalProductListItem = oldItem as LocalProductListItem
                val newItem : LocalProductListItem = newItem as LocalProductListItem
                same = oldItem == newItem
            }

            2 -> {
                val oldItem : CategoryRecord = oldItem as CategoryRecord
                val newItem : CategoryRecord = newItem as CategoryRecord
                same = oldItem == newItem
            }

            else -> {
                val oldData : DownloadListData = oldItem as DownloadListData
                val newData : DownloadListData = newItem as DownloadListData
                same = oldData == newData
            }
        }
        return same
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        var same = true

        when (itemType) {
            0 -> {
                val oldData : SpanInfo = oldItem as SpanInfo
                val newData : SpanInfo = newItem as SpanInfo
                // Only endIndex is compared, so two spans that differ in any other field count as
                // unchanged content.
                same = oldData.endIndex == newData.endIndex
            }

            1 -> {
                val oldItem : LocalProductListItem = oldItem as LocalProductListItem
                val newItem : LocalProductListItem = newItem as LocalProductListItem
                same = oldItem.itemId == newItem.itemId
            }

            2 -> {
                val oldItem : CategoryRecord = oldItem as CategoryRecord
                val newItem : CategoryRecord = newItem as CategoryRecord
                same = oldItem.cat1 == newItem.cat1
            }

            else -> {
                val oldData : DownloadListData = oldItem as DownloadListData
                val newData : DownloadListData = newItem as DownloadListData

                val oldData2 = oldData.purchaseInfo
                val newData2 = newData.purchaseInfo

                // When both purchaseInfo values are null, equality rests on viewType alone.
                // Otherwise both must be non-null, with equal viewType and uid, so a null on one
                // side against a value on the other gives false; the null checks run before
                // oldData2!! is reached. Example: viewType 3 on both with uid "a" on both gives
                // true, while uid "a" against "b" gives false.
                if (oldData2 == null && newData2 == null){
                    same = oldData.viewType == newData.viewType
                }
                else{
                    same = (oldData.viewType == newData.viewType
                            && oldData.purchaseInfo != null && newData.purchaseInfo != null
                            && oldData2!!.uid == newData2?.uid)
                }
            }
        }
        return same
    }
}
