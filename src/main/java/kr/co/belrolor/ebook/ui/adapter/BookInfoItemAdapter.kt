/*
 * Binds bundle items on the book shelf as grid or list rows. Counts are read from the database on
 * the calling thread, then the holder's bindItem is posted to the main dispatcher. If the
 * adapter's map has an entry for the bundle code, that entry is used and the group count is
 * synced. Otherwise the bundle record is loaded and given the deduplicated purchase count.
 */
package kr.co.belrolor.ebook.ui.adapter

import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Refreshes the bundle counts from the database, then binds the grid item on the main thread.
@Suppress("UNUSED_PARAMETER")
internal fun bindGridBundle(adapter: BookShelfAdapter, bundle: BookInfoBundle, holder: BookShelfGridViewHolder, position: Int, callback: ItemClickDispatcher?) {
    val list = adapter.bundleInfoMapField
    // This is null both when the map is absent and when the code has no entry, so either case
    // takes the database branch.
    if(list?.get(bundle.purchaseRecord.bundleCode) != null) {
        var bundleCount = 0
        // The count is looked up by the map entry's code as a string, not by the bundle code
        // itself.
        BookDbSync.bookInfoDatabase.recordDao().getBookInfoBundleCount(list[bundle.purchaseRecord.bundleCode]!!.code.toString()).run {
            bundleCount = this
            if(bundle.bundleGroupCount != bundleCount) {
                bundle.bundleGroupCount = bundleCount
            }
        }
        val info = list[bundle.purchaseRecord.bundleCode]!!
        CoroutineScope(Dispatchers.Main).launch {
            BookShelfGridViewHolder.bindItem(holder, holder.binding, info, bundle)
        }
    } else {
        var bundleCount = 0
        // The !! throws if the bundle code is null on this branch.
        BookDbSync.bookInfoDatabase.recordDao().countPurchaseBundleCodeRemoveDuplicate(bundle.purchaseRecord.bundleCode!!).run {
            bundleCount = this
            // A deduplicated count of 2 or more marks the bundle as changed, while 1 or 0 leaves
            // bundleChanged false.
            bundle.bundleChanged = bundleCount > 1
        }
        val info = BookDbSync.bookInfoDatabase.recordDao().getBundleRecord(bundle.purchaseRecord.bundleCode!!)
        // A missing record is still passed to bindItem as null, with no count set.
        if(info != null) {
            info.allCount = bundleCount
        }
        CoroutineScope(Dispatchers.Main).launch {
            BookShelfGridViewHolder.bindItem(holder, holder.binding, info, bundle)
        }
    }

}

// Refreshes the bundle counts from the database, then binds the list item on the main thread.
internal fun bindListBundle(adapter:BookShelfAdapter, bundle: BookInfoBundle, holder: BookShelfListViewHolder, position: Int, callback: ItemClickDispatcher?) {
    // Takes the same steps as bindGridBundle, but also forwards position and callback to the list
    // holder's bindItem.
    val list = adapter.bundleInfoMapField
    if(list?.get(bundle.purchaseRecord.bundleCode) != null) {
        var bundleCount = 0
        BookDbSync.bookInfoDatabase.recordDao().getBookInfoBundleCount(list[bundle.purchaseRecord.bundleCode]!!.code.toString()).run {
            bundleCount = this
            if(bundle.bundleGroupCount != bundleCount) {
                bundle.bundleGroupCount = bundleCount
            }
        }
        val info = list[bundle.purchaseRecord.bundleCode]!!
        CoroutineScope(Dispatchers.Main).launch {
            BookShelfListViewHolder.bindItem(holder, holder.binding, info, bundle, position, callback)
        }
    } else {
        var bundleCount = 0
        BookDbSync.bookInfoDatabase.recordDao().countPurchaseBundleCodeRemoveDuplicate(bundle.purchaseRecord.bundleCode!!).run {
            bundleCount = this
            bundle.bundleChanged = bundleCount > 1
        }
        val info = BookDbSync.bookInfoDatabase.recordDao().getBundleRecord(bundle.purchaseRecord.bundleCode!!)
        if(info != null) {
            info.allCount = bundleCount
        }
        CoroutineScope(Dispatchers.Main).launch {
            BookShelfListViewHolder.bindItem(holder, holder.binding, info, bundle, position, callback)
        }
    }

}
