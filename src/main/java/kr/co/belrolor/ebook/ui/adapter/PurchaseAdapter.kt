/*
 * Binds purchase records to rows, either as a list or as a cover-only grid, with the layout chosen
 * by preference when holders are created. Each bind resets the row's views and attaches click
 * listeners for the current purchaseListener. It also works out the rent state and, in the MAIN
 * view with shelf bundling on, whether the row stands for a set, using the BundleRecords cached in
 * mapBundleList. Extra item data is looked up on an IO coroutine and handed to bindExtraMetadata,
 * which runs the list or grid launcher. downloadClick and removeByUidOrBundle turn taps and
 * download changes into cancels, listener calls and row refreshes.
 */
package kr.co.belrolor.ebook.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.account.SnsLoginStore
import app.background.CommonUtils
import app.book.query.BookDbSync
import app.book.query.BundleRecord
import app.databinding.BookItemBinding
import app.databinding.ProgressPanelBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.belrolor.ebook.AppUtils
import kr.co.belrolor.ebook.ViewClickHandler
import kr.co.belrolor.ebook.data.NotificationChannels
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.data.local.model.LocalProductListItem
import kr.co.belrolor.ebook.data.preference.MainPreferences
import kr.co.belrolor.ebook.data.preference.PurchasePreferences
import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder
import kr.co.belrolor.ebook.manager.DownloadManager
import kr.co.belrolor.ebook.manager.download.pipeline.DownloadRegistry
import kr.co.belrolor.ebook.ui.purchase.PurchaseClickType
import androidx.recyclerview.widget.RecyclerView

/**
 * mapBundleList is the bundle cache that refreshBundleInfo writes and binding reads. showMaxOnly
 * makes the finished or Max counts decide whether a row is a set. purchaseView limits bundling to
 * MAIN and picks which cover-only preference applies.
 */
class PurchaseAdapter(
    val purchaseView: PurchaseView,
    val extraMap: Map<String, Any?>?,
    val mapBundleList: MutableMap<String, BundleRecord>,
    val showMaxOnly: Boolean,
    preferences: MainPreferences?,
    val purchasePreferences: PurchasePreferences
) : PurchaseAdapterBase(preferences) {

    /**
     * Each bind reads this once and captures it in that row's click listeners. A new value
     * therefore reaches a row only after the row is bound again.
     */
    var purchaseListener: BiometricHolder? = null

    companion object {
        // 결제일로부터 7일이 지나지 않았는지 확인한다.
        @JvmStatic
        fun isWithinSevenDays(note: PurchaseRecord): Boolean {
            var result = false


            try {

                // Parsed with the device's default locale and time zone. A payDate that fails to
                // parse, or any other exception, leaves result false.
                val payDate =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(note.payDate)
                val nowTime = System.currentTimeMillis()
                val calendar = Calendar.getInstance()
                calendar.time = payDate
                // Adding 7 days rolls over into the next month when needed. For example, a payment
                // on the 28th of a 30-day month has a window ending on the 5th. The check is true
                // only while now is strictly before that instant.
                calendar.add(Calendar.DAY_OF_MONTH, 7)
                val checkTime = calendar.timeInMillis
                if (nowTime < checkTime) {
                    result = true
                }

            } catch (e: Exception) {
                e.toString()
            }
            return result
        }
    }

    // 묶음 도서의 구매 권수를 DB에서 다시 세어 묶음 정보를 갱신한다.
    // (전체 권수, 여러 권 여부, 변경 여부)를 돌려준다.
    fun refreshBundleInfo(record: PurchaseRecord): Triple<Int, Boolean, Boolean>? {
        // Only the MAIN view groups rows into sets. Every other view gets null at once.
        if (purchaseView == PurchaseView.MAIN) {
            var hasMultiple = true
            // -1 이면 책장 묶음 설정을 아직 읽지 않은 상태
            if (NotificationChannels.pendingIndex > -1) {
                if (NotificationChannels.pendingIndex != 1) {
                    return null
                }
            } else {
                // The shelf-bundle preference is read once and cached in the shared pendingIndex
                // as 1 or 0. Later calls here and in onBindViewHolder reuse that value until
                // pendingIndex is set back to -1.
                val bool = CommonUtils.readBoolean("KEY_BOOKSELFBUNDLE")
                var pref = 0
                if (bool) {
                    pref = 1
                }
                NotificationChannels.pendingIndex = pref
                if (NotificationChannels.pendingIndex != 1) {
                    return null
                }
            }
            if (record.isBundleChild) {
                val bundleCode = record.bundleCode
                if (bundleCode != null) {
                    // Three DAO counts for this bundle code, run on the calling thread. They are
                    // stored as allCount, pendingCount and finishedCount in the cached record.
                    val totalCount = BookDbSync.bookInfoDatabase.recordDao()
                        .countPurchaseBundleCodeRemoveDuplicate(bundleCode)
                    val nonMaxCount = BookDbSync.bookInfoDatabase.recordDao()
                        .countPurchaseBundleCodeNonMaxRemoveDuplicate(bundleCode)
                    val maxCount = BookDbSync.bookInfoDatabase.recordDao()
                        .countPurchaseBundleCodeMaxRemoveDuplicate(bundleCode)
                    val bundleRecord = mapBundleList[record.bundleCode]
                    if (bundleRecord != null) {
                        var changed: Boolean
                        // Each count that differs from the cached record is copied in and sets
                        // changed. The record is written back to the database only if at least one
                        // count moved.
                        if (totalCount != bundleRecord.allCount) {
                            bundleRecord.allCount = totalCount
                            changed = true
                        } else {
                            changed = false
                        }
                        if (nonMaxCount != bundleRecord.pendingCount) {
                            bundleRecord.pendingCount = nonMaxCount
                            changed = true
                        }
                        if (maxCount != bundleRecord.finishedCount) {
                            bundleRecord.finishedCount = maxCount
                            changed = true
                        }
                        // With counts of total 3, non-max 2 and max 1, a normal list keeps the row
                        // as a set (2 > 1). A max-only list shows it on its own (1 <= 1).
                        if (if (showMaxOnly) maxCount <= 1 else nonMaxCount <= 1) {
                            hasMultiple = false
                        }
                        if (changed) {
                            BookDbSync.bookInfoDatabase.recordDao().updateBundleRecord(bundleRecord)
                        }
                        // The row is updated even when no count changed, so it always reflects the
                        // cached record.
                        record.setPurchaseBundleInfoChange(bundleRecord, hasMultiple)
                        return Triple(totalCount, hasMultiple, changed)
                    }
                    // With no cached record, a new one is made only when the DAO finds more than
                    // one volume and the row's bundleCount differs from that total. Otherwise null
                    // is returned and the row stays single.
                    if (totalCount > 1 && record.bundleCount != totalCount) {
                        record.bundleCount = totalCount
                        // The new record is built with -1, false and an empty string in those
                        // constructor slots. It is inserted into the database and into
                        // mapBundleList so later binds find it, and the row takes the bundle name
                        // as its title when there is one.
                        val newBundle = BundleRecord(
                            bundleCode,
                            record.bundleName ?: "",
                            -1,
                            totalCount,
                            false,
                            record.itemId,
                            record.cover,
                            "",
                            record.payDate
                        )
                        BookDbSync.bookInfoDatabase.recordDao().insertBundle(newBundle)
                        record.bundleName?.let { record.title = it }
                        mapBundleList[record.bundleCode!!] = newBundle
                        return Triple(totalCount, true, true)
                    }
                }
            }
        }
        return null
    }

    // The names the row launchers (ListBindSettingsLauncher, GridBindLauncher) read this adapter by.
    val bundleInfos: MutableMap<String, BundleRecord> get() = mapBundleList
    val isMaxMode: Boolean get() = showMaxOnly
    /** Shelf id to shelf name, as the purchase list hands it in. */
    @Suppress("UNCHECKED_CAST")
    val bookshelfTitles: Map<String, String>? get() = extraMap as Map<String, String>?

    /** (volumes, shown as a set, counts changed) of a set volume, null for a row shown on its own. */
    fun queryLinkState(record: PurchaseRecord): Triple<Int, Boolean, Boolean>? = refreshBundleInfo(record)

    fun updateItem(position: Int) = notifyItemChanged(position)

    /** A rental, whose row carries the rental mark. */
    fun isRentOnly(record: PurchaseRecord): Boolean = record.isRent

    fun bindDownloadState(
        uid: String, itemLayout: android.widget.FrameLayout, progressBar: at.grabner.circleprogress.CircleProgressView,
        myDowned: android.widget.ImageView, isExpanded: Boolean, btnLayout: android.widget.FrameLayout,
        myLayerPlus: android.widget.Button, moreButton: android.widget.ImageButton
    ) = PurchaseAdapterBase.bindDownloadState(uid, itemLayout, progressBar, myDowned, isExpanded, btnLayout, myLayerPlus, moreButton)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // viewType is ignored, and the preference read at creation decides the holder class.
        // onBindViewHolder branches on that class, so holders made before a preference change keep
        // their old layout.
        if (if (purchaseView == PurchaseView.SET) purchasePreferences.viewOnlyCoverSet else purchasePreferences.viewOnlyCover) {
            updateDimensions(parent.context)
            return PurchaseHeaderViewHolder(
                this,
                ProgressPanelBinding.inflate(LayoutInflater.from(parent.context), parent)
            )
        } else {
            updateCoverDimensions(parent.context)
            return BookShelfHeaderViewHolder(
                this,
                BookItemBinding.inflate(LayoutInflater.from(parent.context), parent)
            )
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Every item is expected to be a PurchaseRecord; any other type makes this cast throw.
        val subscribe = items[position] as PurchaseRecord

        if (viewHolder is BookShelfHeaderViewHolder) {
            val listener: BiometricHolder? = purchaseListener

            // Held in a Ref so the IO coroutine at the end reads the state computed further down.
            // It stays a default RentState unless the record is a rental or Max item.
            val rentState = Ref.ObjectRef<RentState>().apply { element = RentState() }

            val binding = viewHolder.binding
            viewHolder.bind(binding)
            val container = binding.includedItem

            // Every view's visibility and tag are reset on each bind, because a reused holder
            // still carries the previous row's state. The tags embed this row's uid, so a lookup
            // by tag matches only the current row.
            container.textThird.visibility = View.GONE
            container.textSecond.apply {
                visibility = View.GONE
                tag = "dday${subscribe.uid}"
            }

            binding.authorText.tag = "date${subscribe.uid}"

            binding.subtitleText.text = subscribe.title
            // The row's lookup below sets the title's listener; until then it takes no tap of the holder's earlier row.
            binding.subtitleText.setOnClickListener(null)

            // titleText shows the author and the formatted file size, while subtitleText above
            // shows the title.
            binding.titleText.text = subscribe.author +", "+AppUtils.formatFileSize(subscribe.fileSize)

            container.imageView1.visibility = View.GONE

            binding.overlayFrame.apply {
                visibility = View.GONE
                tag = "purchase_down${subscribe.uid}"
            }
            binding.imageView.visibility = View.INVISIBLE

            container.frame.apply {
                visibility = View.GONE
                tag = "purchase_progress${subscribe.uid}"
            }

            // Each listener below is built with the same record, position and listener plus a kind
            // number. Only that kind number differs from one listener to the next.
            binding.firstImageButton.apply {
                visibility = View.VISIBLE
                setOnClickListener(
                    PurchaseActionClickListener(
                        listener,
                        subscribe,
                        position,
                        3
                    )
                )
            }
            container.image7.visibility = View.GONE
            binding.linearLayout.apply {
                visibility = View.GONE
                tag = "bookshelf${subscribe.uid}"
            }
            binding.bookmarkButton.apply {
                setText("")
                visibility = View.GONE
                setOnClickListener(
                    PurchaseActionClickListener(
                        listener,
                        subscribe,
                        position,
                        4
                    )
                )
            }
            binding.authorText.visibility = View.GONE

            container.image1.visibility = View.GONE

            val adapter = viewHolder.adapter4

            // Rent state is computed only for rental or Max records; the author text is shown only
            // for them.
            if (subscribe.isRentOrMax) {
                binding.authorText.visibility = View.VISIBLE
                rentState.element =
                    adapter.computeRentState(subscribe, SnsLoginStore.isMaxUserActive)
            }

            val openClickListener = PurchaseOpenClickListener(
                subscribe,
                listener,
                position,
                adapter,
                0
            )

            binding.rootView.setOnClickListener(openClickListener)


            val clickHandler = ViewClickHandler(5)
            container.image5.setOnClickListener(clickHandler)

            // Starts false and is handed to the list launcher through bindExtraMetadata; nothing
            // in this method sets it.
            val flagRef = Ref.BooleanRef()

            container.image5.setOnLongClickListener(
                PurchaseLongClickListener(
                    listener,
                    subscribe,
                    position,
                    1
                )
            )

            val rootLongClickListener = PurchaseLongClickListener(
                listener,
                subscribe,
                position,
                2
            )

            binding.rootView.setOnLongClickListener(rootLongClickListener)



            // Uses the same bundle gating as refreshBundleInfo but without any database query. It
            // reads the cached BundleRecord, using finishedCount in a max-only list and
            // pendingCount otherwise, and marks a set when that count exceeds 1. return@run leaves
            // only this block.
            run {
                if (adapter.purchaseView == PurchaseView.MAIN) {
                    if (NotificationChannels.pendingIndex > -1) {
                        if (NotificationChannels.pendingIndex != 1) {
                            return@run
                        }
                    } else {
                        val bool = CommonUtils.readBoolean("KEY_BOOKSELFBUNDLE")
                        var pref = 0
                        if (bool) {
                            pref = 1
                        }
                        NotificationChannels.pendingIndex = pref
                        if (NotificationChannels.pendingIndex != 1) {
                            return@run
                        }
                    }
                    if (subscribe.isBundleChild
                    ) {
                        val key = subscribe.bundleCode

                        val map = adapter.mapBundleList
                        val bundleRecord = map[key]
                        if (bundleRecord != null) {
                            val bool = if (adapter.showMaxOnly) {
                                bundleRecord.finishedCount > 1
                            } else {
                                bundleRecord.pendingCount > 1
                            }

                            subscribe.setPurchaseBundleInfoChange(bundleRecord, bool)
                        }
                    }
                }
            }



            adapter.bindCoverLayout(
                subscribe,
                binding.frameLayout,
                container.cardView,
                rentState.element as RentState,
                container.imageView2
            )



            // Both Max badges are hidden first, since a recycled holder may still show them. They
            // reappear only for a Max record in a list that is not max-only.
            container.image2.apply {
                visibility = View.GONE
                if (subscribe.isMax && !adapter.showMaxOnly) {
                    visibility = View.VISIBLE
                }
            }
            container.image4.apply {
                visibility = View.GONE
                if (subscribe.isMax && !adapter.showMaxOnly) {
                    visibility = View.VISIBLE
                }
            }



            // The extraMap lookup runs on IO in a new scope that is not tied to the holder, and a
            // missing item id gives null. The result is bound on the main thread, where
            // bindExtraMetadata drops it if the holder has since moved to another position.
            CoroutineScope(Dispatchers.IO).launch {
                val localItem =
                    adapter.extraMap?.get(subscribe.itemId) as LocalProductListItem?

                withContext(Dispatchers.Main) {
                    viewHolder.bindExtraMetadata(localItem, rentState.element, position, listener, flagRef)
                }
            }
        } else {
            // A holder that is not a list holder is taken to be a grid holder; onCreateViewHolder
            // only makes these two kinds.
            val gridHolder = viewHolder as PurchaseHeaderViewHolder

            val listener: BiometricHolder? = purchaseListener

            val rentState = Ref.ObjectRef<RentState>()
            rentState.element = RentState()
            val binding = gridHolder.binding
            gridHolder.bind(binding)

            val container = binding.progressPanel

            container.textThird.visibility = View.GONE

            container.imageView2.visibility = View.GONE
            container.textFirst.apply {
                visibility = View.GONE
            }
            container.imageView1.visibility = View.GONE
            container.frame.apply {
                visibility = View.GONE
                tag = "purchase_progress${subscribe.uid}"
            }

            binding.frameLayout.apply {
                tag = "purchase_down${subscribe.uid}"
            }
            container.image1.visibility = View.GONE

            // Stays 0 unless the bundle block below finds a cached record. The grid launcher
            // receives it through bindExtraMetadata.
            val bundleCountRef = Ref.IntRef()
            val adapter = gridHolder.adapter3

            // Gated like the list branch, but the count comes from the row's own
            // nonMaxBundleCount, or maxBundleCount in a max-only list. The cached BundleRecord
            // only has to exist; its counts are not read.
            run {
                if (adapter.purchaseView == PurchaseView.MAIN) {
                    if (NotificationChannels.pendingIndex > -1) {
                        if (NotificationChannels.pendingIndex != 1) {
                            return@run
                        }
                    } else {
                        val bool = CommonUtils.readBoolean("KEY_BOOKSELFBUNDLE")
                        var pref = 0
                        if (bool) {
                            pref = 1
                        }
                        NotificationChannels.pendingIndex = pref
                        if (NotificationChannels.pendingIndex != 1) {
                            return@run
                        }
                    }
                    if (subscribe.isBundleChild
                    ) {
                        val key = subscribe.bundleCode
                        val map = adapter.mapBundleList
                        val bundleRecord = map[key]
                        if (bundleRecord != null) {
                            val bundleCount =
                                if (!adapter.showMaxOnly) {
                                    subscribe.nonMaxBundleCount
                                } else {
                                    subscribe.maxBundleCount
                                }

                            bundleCountRef.element = bundleCount
                            var hasMultiple = false
                            if (bundleCount > 1) {
                                hasMultiple = true
                            }

                            subscribe.setPurchaseBundleInfoChange(bundleRecord, hasMultiple)

                        }
                    }
                }
            }


            container.image7.visibility = View.GONE
            binding.imageView.visibility = View.INVISIBLE
            binding.frameLayout.visibility = View.GONE

            // The action kinds here (0 and 1, with long-click kind 0) are separate from those in
            // the list branch.
            container.textFirst.setOnClickListener(PurchaseActionClickListener(listener, subscribe, position, 0))
            container.image5.setOnClickListener(PurchaseActionClickListener(listener, subscribe, position, 1))
            // The title gets a listener only for a book not on the device (GridBindLauncher); none is kept from the holder's earlier row.
            binding.textView.setOnClickListener(null)

            run {
                container.image5.apply {
                    setOnLongClickListener(
                        PurchaseLongClickListener(
                            listener,
                            subscribe,
                            position,
                            0
                        )
                    )
                }
            }

            if (subscribe.isRentOrMax) {
                rentState.element =
                    adapter.computeRentState(subscribe, SnsLoginStore.isMaxUserActive)
            }

            CoroutineScope(Dispatchers.IO).launch {
                val localItem =
                    adapter.extraMap?.get(subscribe.itemId) as LocalProductListItem?

                withContext(Dispatchers.Main) {
                    gridHolder.bindExtraMetadata(localItem, rentState.element, position, listener, bundleCountRef)
                }
            }
        }

        // Only the last row gets a bottom margin, taken from a dimension resource. Every other row
        // is set to 0 so a holder that was once last drops the space. With 10 items, position 9
        // gets the margin.
        val itemView = viewHolder.itemView
        val lp = itemView.layoutParams
        val mlp = lp as RecyclerView.LayoutParams
        val bottomMargin = if (position == items.size - 1) {
            context.resources.getDimensionPixelOffset(2131166276)
        } else {
            0
        }

        mlp.bottomMargin = bottomMargin
        itemView.layoutParams = mlp
    }

    /** The adapter's context and a whole-list refresh, as the click loaders (ListBindLoader ...) call them. */
    fun getContext2(): android.content.Context = context

    fun notifyDataChanged() = notifyDataSetChanged()

    fun downloadClick(
        record: PurchaseRecord,
        position: Int,
        shouldOpen: Boolean,
        listener: BiometricHolder?
    ) {
        val recordRef = Ref.ObjectRef<PurchaseRecord>()
        recordRef.element = record
        // Order of checks: a status of 96 to 100 takes no action at all. A status outside 1 to 100
        // goes on to the in-progress check, then the Max check, then shouldOpen.
        val status = DownloadManager.getDownloadStatus(record.uid)
        // 상태값이 1~95 이면 다운로드를 취소하고 목록을 갱신한다.
        if (1 <= status && status < 96) {
            DownloadRegistry.cancel(recordRef.element.uid)
            notifyDataSetChanged()
            return
        } else if (96 <= status && status < 101) {

        } else if (DownloadManager.isDownloading(recordRef.element.uid)) {
            // Cancelling an active download also refreshes the whole list, so every row's progress
            // views are rebound.
            DownloadRegistry.cancel(recordRef.element.uid)
            notifyDataSetChanged()
        } else if (record.isMax && SnsLoginStore.isMaxUserActive) {
            // A Max record with an active Max user is passed on whatever shouldOpen says. The call
            // is posted through a coroutine that switches straight to the main thread, so it runs
            // after this method returns.
            CoroutineScope(Dispatchers.IO).launch {
                withContext(Dispatchers.Main) {
                    listener?.onPurchaseClick(recordRef.element, PurchaseClickType.OPEN_OR_DOWN, position)
                }
            }
        } else if (shouldOpen && listener != null) {
            // Otherwise the listener is called directly, and only when shouldOpen is set.
            listener.onPurchaseClick(recordRef.element, PurchaseClickType.OPEN_OR_DOWN, position)
        }
    }

    /**
     * Walks start through end inclusive and skips indices outside items; start greater than end
     * does nothing. A row matches by uid, or as a set volume by bundleCode, and matches are only
     * re-bound; nothing is removed from items. For start 2 and end 4, indices 2, 3 and 4 are
     * checked.
     */
    fun removeByUidOrBundle(start: Int, end: Int, uid: String?, bundleCode: String?) {
        if (start <= end) {
            var index = start

            while (true) {
                if (index in items.indices) {
                    val elem = items[index] as PurchaseRecord
                    if (elem.uid == uid) {
                        notifyItemChanged(index)
                    } else if (elem.isBundleChild && elem.bundleCode == bundleCode) {
                        notifyItemChanged(index)
                    }
                }

                // The end check comes before the increment, so an end of Int.MAX_VALUE stops the
                // loop without overflowing.
                if (index == end) {
                    return
                }

                ++index
            }
        }
    }
}

/**
 * The row's extra data once the list's own lookup is done: a row whose rental or subscription has
 * ended is shown dimmed, and the list's (ListBindSettingsLauncher) or the grid's (GridBindLauncher)
 * launcher binds the row's set, shelf and download controls; [flag] is that launcher's Ref. Both
 * bind only while the holder still shows [position].
 */
private fun BindingViewHolder.bindExtraMetadata(
    localItem: LocalProductListItem?,
    rentState: RentState,
    position: Int,
    listener: BiometricHolder?,
    flag: Any
) {
    // A holder recycled for another row meanwhile (a quick scroll) is left to that row's own bind.
    if (bindingAdapterPosition != position) return
    // Rows whose rent state is not active are shown at half opacity. Alpha is set on every bind,
    // so a recycled holder does not keep the old value.
    itemView.alpha = if (rentState.isActive) 1f else 0.5f
    val holder = this
    // The record is read again from the adapter's items by position. A position no longer in
    // range, or a non-PurchaseRecord item, ends the bind here.
    val record = (adapter as PurchaseAdapter).items.getOrNull(position) as? PurchaseRecord ?: return
    val rentRef = Ref.ObjectRef<RentState>().apply { element = rentState }
    // The launchers are invoked as functions on an IO coroutine. flag must be a BooleanRef for a
    // list holder and an IntRef for a grid holder, or the cast throws.
    CoroutineScope(Dispatchers.IO).launch {
        when (holder) {
            is BookShelfHeaderViewHolder ->
                ListBindSettingsLauncher(holder.adapter4, record, holder, rentRef, position, listener, flag as Ref.BooleanRef)()
            is PurchaseHeaderViewHolder ->
                GridBindLauncher(holder.adapter3, record, holder, position, rentRef, listener, flag as Ref.IntRef)()
        }
    }
}
