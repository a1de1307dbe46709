/*
 * Binds one grid row of the purchase list in two phases. The suspend part reads the row's link
 * state, loads a book info record only for unregistered items and checks download progress only
 * for registered ones. A coroutine on the main thread then applies the results to the holder's
 * views. Registered rows get bundle tags and a progress panel, unregistered rows without an info
 * record get download-state binding and click listeners, and every row then goes through
 * bindItemLayout and bindCover. The RentState and max count come from shared Refs read inside the
 * main-thread block, so the values current at that moment are used.
 */
package kr.co.belrolor.ebook.ui.adapter

import android.view.View
import app.book.query.BookDbSync
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder
import kr.co.belrolor.ebook.manager.DownloadManager

/**
 * Coroutine launcher for grid mode info loading.
 */
internal class GridBindLauncher(
    private val adapter: PurchaseAdapter,
    private val record: PurchaseRecord,
    private val holder: PurchaseHeaderViewHolder,
    private val position: Int,
    private val permissionRef: Ref.ObjectRef<RentState>,
    private val listener: BiometricHolder?,
    private val maxCountRef: Ref.IntRef
) {
    suspend operator fun invoke() {
        val linkState = adapter.queryLinkState(record)
        // Only a non-null link state whose second value is true counts as registered; a null link
        // state is treated as unregistered.
        val isRegistered = linkState?.second == true

        // The book info record is only loaded for unregistered items
        val info = if (!isRegistered) {
            BookDbSync.bookInfoDatabase.recordDao().getBookInfoRecord(record.uid)
        } else null

        // The && short-circuits, so DownloadManager is asked only about registered bundles and
        // unregistered rows are never marked as downloading.
        val isDownloading = (isRegistered && DownloadManager.isBundleDownloading(record.bundleCode))

        // A fresh scope with no parent job, so this update is not cancelled along with the caller,
        // and invoke returns before the block runs.
        CoroutineScope(Dispatchers.Main).launch {
            // The holder may show another row by now (recycled in a scroll): that row binds it.
            if (holder.bindingAdapterPosition != position) return@launch
            if (isRegistered) {
                holder.binding.progressPanel.textFirst.setTag("set" + record.bundleCode)
                holder.binding.progressPanel.frame.setTag("purchase_progress" + record.bundleCode)
                holder.binding.frameLayout.setTag("purchase_down" + record.bundleCode)
                if (isDownloading) {
                    holder.binding.progressPanel.frame.visibility = View.VISIBLE
                    holder.binding.progressPanel.circleProgress.k()
                }
                holder.binding.progressPanel.image2.visibility = View.GONE
                holder.binding.progressPanel.image4.visibility = View.GONE
                holder.binding.progressPanel.textSecond.visibility = View.GONE
                holder.binding.progressPanel.textThird.visibility = View.GONE
                holder.binding.progressPanel.imageView2.visibility = View.GONE
                holder.binding.progressPanel.imageButton.setOnClickListener(
                    PurchaseActionClickListener(listener, record, position, 2)
                )
                // A true third value in the link state makes the adapter redraw this row's
                // position through updateItem.
                if (linkState?.third == true) {
                    adapter.updateItem(position)
                }
                holder.binding.progressPanel.image1.visibility = View.GONE
            } else {
                holder.binding.button.setOnClickListener(null)
                // Download controls are bound only when no book info record exists; an
                // unregistered item that has one keeps just the cleared button listener.
                if (info == null) {
                    if (adapter.isRentOnly(record)) {
                        holder.binding.imageView.visibility = View.VISIBLE
                    }
                    holder.binding.frameLayout.visibility = View.VISIBLE
                    adapter.bindDownloadState(
                        record.uid,
                        holder.binding.progressPanel.frame,
                        holder.binding.progressPanel.circleProgress,
                        holder.binding.progressPanel.image7,
                        permissionRef.element.isDownloadable(),
                        holder.binding.frameLayout,
                        holder.binding.button,
                        holder.binding.imageButton
                    )
                    holder.binding.progressPanel.image5.setOnClickListener(
                        PurchaseRecordClickListener(position, record, listener, adapter, permissionRef.element.isDownloadable())
                    )
                    // One listener is shared by the title, the panel button and the outer image
                    // button, so all three act alike; it is built from the RentState's isRentEnd
                    // value.
                    val editListener = PurchaseClickListener(position, record, listener, adapter, permissionRef.element.isRentEnd)
                    holder.binding.textView.setOnClickListener(editListener)
                    holder.binding.progressPanel.imageButton.setOnClickListener(editListener)
                    holder.binding.imageButton.setOnClickListener(editListener)
                }
            }
            adapter.bindItemLayout(
                record,
                /* isGrid = */ true,
                holder.binding.textView,
                holder.binding.progressPanel.image5,
                holder.binding.layout,
                holder.binding.progressPanel.cardCover,
                holder.binding.linearLayout,
                holder.binding.viewBottom,
                holder.binding.viewTop,
                maxCountRef.element,
                holder.binding.progressPanel.textFirst,
                permissionRef.element,
                holder.binding.progressPanel.imageView2
            )
            // A max count above 1 is passed through and anything else becomes 0: 3 gives 3, while
            // 1 or 0 give 0.
            val setCount = if (maxCountRef.element > 1) maxCountRef.element else 0
            // info is always null for registered rows, so lockPw is false for them; for the others
            // it is true only when lockPW is non-empty.
            val lockPw = info?.lockPW?.isNotEmpty() == true
            adapter.bindCover(
                record,
                setCount,
                holder.binding.progressPanel.image5,
                holder.binding.progressPanel.textFirst,
                lockPw,
                holder.binding.progressPanel.imageView1,
                holder.binding.textView,
                holder.binding.progressPanel.image1
            )

            // Both badges are shown only for isMax records while the adapter is not in max mode,
            // and this overrides the GONE set for registered rows above.
            holder.binding.progressPanel.image2.visibility = if (record.isMax && !adapter.isMaxMode) View.VISIBLE else View.GONE
            holder.binding.progressPanel.image4.visibility = if (record.isMax && !adapter.isMaxMode) View.VISIBLE else View.GONE
        }
    }
}
