/*
 * Binds one list row of the purchase list. The suspend part reads the link state, loads a book
 * info record for unregistered items, counts deduplicated linked books for registered bundles and
 * checks whether the bundle is downloading. A main-thread coroutine then fills the holder.
 * Registered rows get the bundle name, author, book total, progress and tags, while unregistered
 * rows get click listeners, download state and a bookshelf title. Every row then ends in
 * bindListItem. The RentState and the success flag live in Refs shared with the caller; the flag
 * may be set inside the block and is read again by bindListItem in the same block.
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
 * Coroutine launcher for list mode item binding.
 */
internal class ListBindSettingsLauncher(
    private val adapter: PurchaseAdapter,
    private val record: PurchaseRecord,
    private val holder: BookShelfHeaderViewHolder,
    private val settingsRef: Ref.ObjectRef<RentState>,
    private val position: Int,
    private val listener: BiometricHolder?,
    private val isSuccessRef: Ref.BooleanRef
) {
    suspend operator fun invoke() {
        val linkState = adapter.queryLinkState(record)
        // Registered means a non-null link state whose second value is true.
        val isRegistered = linkState?.second == true

        // The book info record is only loaded for unregistered items
        val info = if (!isRegistered) {
            BookDbSync.bookInfoDatabase.recordDao().getBookInfoRecord(record.uid)
        } else null

        val deduplicatedCount = if (isRegistered)
            // -1 stands for no count: it is used for unregistered items and for registered ones
            // with a null bundle code, so the DAO is queried only with a real code.
            record.bundleCode?.let { BookDbSync.bookInfoDatabase.recordDao().deduplicatedBookLinkedCount(it, adapter.isMaxMode) } ?: -1
        else -1

        // The && short-circuits, so the download check runs only for registered bundles.
        val isDownloading = isRegistered && DownloadManager.isBundleDownloading(record.bundleCode)

        // A fresh scope with no parent job, so the UI update is not cancelled along with the
        // caller, and invoke returns before the block runs.
        CoroutineScope(Dispatchers.Main).launch {
            // The holder may show another row by now (recycled in a scroll): that row binds it.
            if (holder.bindingAdapterPosition != position) return@launch
            if (isRegistered) {
                holder.binding.authorText.visibility = View.GONE
                // Bundle info is looked up by bundle code in the adapter's map; with no entry, the
                // subtitle, author and total text are left as the holder had them.
                val bundle = adapter.bundleInfos[record.bundleCode]
                val isMaxMode = adapter.isMaxMode
                if (bundle != null) {
                    holder.binding.subtitleText.text = bundle.bundleName
                    if (!isMaxMode) {
                        // The total shown follows the adapter mode: nonMaxBundleCount outside max
                        // mode, maxBundleCount in it.
                        holder.binding.bookmarkButton.text = "총 ${record.nonMaxBundleCount}권"
                    } else {
                        holder.binding.bookmarkButton.text = "총 ${record.maxBundleCount}권"
                    }
                    holder.binding.bookmarkButton.setOnClickListener(
                        PurchaseActionClickListener(listener, record, position, 5)
                    )
                    holder.binding.titleText.text = bundle.author
                }
                holder.binding.overlayFrame.visibility = View.VISIBLE
                holder.binding.actionButton.visibility = View.GONE
                // This first visibility choice is replaced later on: the comparison after the
                // download block sets the final state.
                if (settingsRef.element.isDownloadable()) {
                    holder.binding.secondImageButton.visibility = View.VISIBLE
                } else {
                    holder.binding.secondImageButton.visibility = View.GONE
                }
                holder.binding.secondImageButton.setOnClickListener(
                    PurchaseActionClickListener(listener, record, position, 6)
                )
                holder.binding.subtitleText.setOnClickListener(null)
                holder.binding.includedItem.textFirst.setTag("set" + record.bundleCode)
                holder.binding.includedItem.frame.setTag("purchase_progress" + record.bundleCode)
                holder.binding.overlayFrame.setTag("purchase_down" + record.bundleCode)
                holder.binding.includedItem.image5.setOnClickListener(
                    PurchaseActionClickListener(listener, record, position, 7)
                )
                holder.binding.includedItem.imageButton.setOnClickListener(
                    PurchaseActionClickListener(listener, record, position, 8)
                )
                holder.binding.bookmarkButton.visibility = View.VISIBLE
                // While downloading, the progress frame is shown; the button hidden here stays
                // hidden because the later check also requires !isDownloading.
                if (isDownloading) {
                    holder.binding.secondImageButton.visibility = View.GONE
                    holder.binding.includedItem.frame.visibility = View.VISIBLE
                    holder.binding.includedItem.circleProgress.k()
                }
                val totalBooks = if (isMaxMode) record.maxBundleCount else record.nonMaxBundleCount
                // This comparison sets the button's visibility, keeping it hidden while the bundle
                // is downloading or not downloadable. Otherwise, a total of 10 against a
                // deduplicated count of 7 shows it, and a count of -1 shows it unless the total is
                // also -1.
                if (totalBooks != deduplicatedCount && !isDownloading && settingsRef.element.isDownloadable()) {
                    holder.binding.secondImageButton.visibility = View.VISIBLE
                } else {
                    holder.binding.secondImageButton.visibility = View.GONE
                }
                val bundle2 = adapter.bundleInfos[record.bundleCode]
                if (bundle2 != null && info != null) {
                    info.lockPW = bundle2.title
                }
                // These panel extras are hidden for every registered row.
                holder.binding.includedItem.image2.visibility = View.GONE
                holder.binding.includedItem.image4.visibility = View.GONE
                holder.binding.includedItem.textSecond.visibility = View.GONE
                holder.binding.includedItem.textThird.visibility = View.GONE
                holder.binding.includedItem.imageView2.visibility = View.GONE
                holder.binding.includedItem.textFirst.setTag("set" + record.bundleCode)
                holder.binding.includedItem.frame.setTag("purchase_progress" + record.bundleCode)
                holder.binding.overlayFrame.setTag("purchase_down" + record.bundleCode)
                // These run after the earlier assignments to the same views, so the tags and
                // listeners set here are the ones left in place.
                holder.binding.includedItem.image5.setOnClickListener(
                    PurchaseActionClickListener(listener, record, position, 9)
                )
                holder.binding.includedItem.imageButton.setOnClickListener(
                    PurchaseActionClickListener(listener, record, position, 10)
                )
                holder.binding.secondImageButton.setOnClickListener(
                    PurchaseActionClickListener(listener, record, position, 11)
                )
                // Clearing the root listener leaves clicks only on the controls bound above.
                holder.binding.rootView.setOnClickListener(null)
                // A true third value in the link state makes the adapter redraw this row's
                // position through updateItem.
                if (linkState?.third == true) {
                    adapter.updateItem(position)
                }
            } else {
                // For unregistered rows, the subtitle and cover get listeners first, and the
                // no-info branch below replaces both with the row listener.
                holder.binding.subtitleText.setOnClickListener(
                    PurchaseActionClickListener(listener, record, position, 12)
                )
                holder.binding.includedItem.image5.setOnClickListener(
                    PurchaseOpenClickListener(record, listener, position, adapter, 1)
                )
                holder.binding.actionButton.setOnClickListener(null)
                // Without an info record the row gets download controls: the cover and subtitle
                // share one listener and both image buttons share the other, each built from
                // isDownloadable().
                if (info == null) {
                    if (adapter.isRentOnly(record)) {
                        holder.binding.imageView.visibility = View.VISIBLE
                    }
                    val editListener = PurchaseClickListener(position, record, listener, adapter, settingsRef.element.isDownloadable())
                    val rowListener = PurchaseRecordClickListener(position, record, listener, adapter, settingsRef.element.isDownloadable())
                    holder.binding.includedItem.image5.setOnClickListener(rowListener)
                    holder.binding.subtitleText.setOnClickListener(rowListener)
                    holder.binding.includedItem.imageButton.setOnClickListener(editListener)
                    holder.binding.secondImageButton.setOnClickListener(editListener)
                    adapter.bindDownloadState(
                        record.uid,
                        holder.binding.includedItem.frame,
                        holder.binding.includedItem.circleProgress,
                        holder.binding.includedItem.image7,
                        settingsRef.element.isDownloadable(),
                        holder.binding.overlayFrame,
                        holder.binding.actionButton,
                        holder.binding.secondImageButton
                    )
                } else if (adapter.bookshelfTitles?.get(info.bookshelfId)?.let {
                        // This runs only when an info record exists and the adapter has a title
                        // for its bookshelfId: the title is shown and the flag is set to true,
                        // which bindListItem receives as isRegistered; otherwise the flag keeps
                        // the caller's value.
                        holder.binding.linearLayout.visibility = View.VISIBLE
                        holder.binding.priceText.text = it
                        isSuccessRef.element = true
                    } != null) {}

                // Audio items show the extra panel image; this check runs for every unregistered
                // row, whether or not an info record was found.
                if (record.contentsType == "AUDIO") {
                    holder.binding.includedItem.image1.visibility = View.VISIBLE
                }
            }
            // This runs for both branches; the lock flag is true only for a non-empty lockPW, so
            // registered rows, whose info is null, pass false.
            adapter.bindListItem(
                record,
                holder.binding.includedItem.image5,
                /* isOwned = */ true,
                /* isRegistered = */ isSuccessRef.element,
                holder.binding.footerLayout,
                info?.lockPW?.isNotEmpty() == true,
                holder.binding.includedItem.imageView1,
                holder.binding.subtitleText,
                holder.binding.includedItem.image1
            )
        }
    }
}
