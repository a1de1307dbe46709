/*
 * Binds a bookshelf RecyclerView as either list rows or cover-grid cells, filling each recycled
 * holder from a BookInfoBundle. The viewType property drives three things at once: which holder
 * onCreateViewHolder inflates, whether the badge and selection controls show, and whether a
 * selected BooleanArray exists. That array is index-aligned with items and is rebuilt whenever
 * viewType or the item list changes. The selection helpers such as getSelectedItems, selectAll and
 * isAllSelected all work by position on it. When the bundle setting is on, bundle children in MAIN
 * or EDIT views are bound by a coroutine on the IO dispatcher instead of inline.
 */
package kr.co.belrolor.ebook.ui.adapter

import app.account.SnsLoginStore
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.book.query.BookInfoBundle
import app.book.query.BundleRecord
import app.databinding.BookItemBinding
import app.databinding.ProgressPanelBinding
import java.util.Calendar
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.data.NotificationChannels
import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.background.CommonUtils

/**
 * Holds the selection array and bundle lookup used by both holder types. Each holder is
 * constructed with this adapter, and binding reads viewType, selected and bundleInfoMapField
 * through the holder's adapter reference.
 */
class BookShelfAdapter(
    bookShelfViewType: BookShelfView,
    bundleInfoMap: LinkedHashMap<String, BundleRecord>? = null
) : PurchaseAdapterBase(null) {

    /**
     * Assigning a view type discards any current selection. In a select-mode type the array is
     * recreated all false with one slot per item; otherwise it becomes null, which every binder
     * treats as selection being off. For example, switching to EDIT with 12 items yields a 12-slot
     * all-false array. The setter does not notify, so callers refresh visible rows themselves, for
     * example with refreshItems.
     */
    var viewType: BookShelfView = bookShelfViewType
        set(value) {
            field = value
            val size = if (isSelectMode()) items.size else null
            selected = size?.let { BooleanArray(it) }
        }

    /**
     * Bundle records keyed by bundle code. They are read only in SET and EDIT_SET views, to decide
     * whether a locked book counts as unlocked; null skips that check.
     */
    var bundleInfoMapField: Map<String, BundleRecord>? = bundleInfoMap
    /**
     * Passed unchanged into every click and long-click listener built during binding, so it may be
     * null there too.
     */
    var itemActionListener: ItemClickDispatcher? = null
    var bookRepository: BiometricHolder? = null
    /**
     * One flag per item position, present only in select-mode view types; null means selection UI
     * is off. Binding indexes it with the adapter position, so its size must match items, which
     * replaceItems and the viewType setter keep in step.
     */
    var selected: BooleanArray? = null

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every item is cast to BookInfoBundle, so any other type in items throws
        // ClassCastException here.
        val item = (items[position]) as BookInfoBundle

        holder.toString()
        when (holder) {
            is BookShelfListViewHolder -> {
                holder.let {
                    val bookInfoBundle = item
                    val itemClickDispatcher = itemActionListener
                    val itemBinding = it.binding
                    var rentState = RentState()

                    it.bind(itemBinding)

                    val shelfAdapter = it.adapter6
                    val includedItem = itemBinding.includedItem
                    // The new-item badge follows shelfShowBadge but never shows in select mode.
                    // Value 4 (INVISIBLE) hides the badge while keeping its layout space, unlike 8
                    // (GONE).
                    val z = shelfShowBadge(item) && shelfAdapter.isSelectMode() == false
                    val visibility = if (z) 0 else 4
                    itemBinding.imageView.visibility = visibility
                    // Holders are recycled, so every optional view is reset to its default here
                    // before the bound item decides what to show. Skipping a reset would leave
                    // icons or text from the previously bound item visible.
                    includedItem.image3.visibility =
                        if (shelfAdapter.isSelectMode()) 0 else 8
                    includedItem.image6.visibility = 8
                    includedItem.imageView2.visibility = 8
                    includedItem.imageView1.visibility = 8
                    includedItem.textSecond.visibility = 8
                    includedItem.textThird.visibility = 8
                    includedItem.image2.visibility = 8
                    includedItem.image4.visibility = 8
                    includedItem.image1.visibility = 8
                    itemBinding.titleText.text = ""
                    itemBinding.authorText.text = ""
                    itemBinding.subtitleText.text = ""
                    itemBinding.authorText.visibility = 0
                    itemBinding.ratingBar.visibility = 8
                    itemBinding.infoLayout.visibility = 8
                    itemBinding.linearLayout.visibility = 8
                    itemBinding.overlayFrame.visibility = 8
                    // The action button is removed only in the NO_MORE_LIST view.
                    val buttonVisibility = if (shelfAdapter.viewType == BookShelfView.NO_MORE_LIST) 8 else 0
                    itemBinding.firstImageButton.visibility = buttonVisibility
                    itemBinding.bookmarkButton.visibility = 8
                    val isBundleParent = bookInfoBundle.isRentOrLease()
                    val purchaseRecord = bookInfoBundle.purchaseRecord
                    // Only rent or lease items get a rent state, computed from the purchase record
                    // and SnsLoginStore.isMaxUserActive; other items keep the default RentState
                    // for bindCoverLayout.
                    if (isBundleParent) {
                        rentState =
                            shelfAdapter.computeRentState(purchaseRecord, SnsLoginStore.isMaxUserActive)
                        itemBinding.subtitleText.visibility = 8
                    }
                    shelfAdapter.bindCoverLayout(
                        bookInfoBundle.purchaseRecord,
                        itemBinding.frameLayout,
                        includedItem.cardCover,
                        rentState,
                        includedItem.imageView2
                    )
                    // A Ref holder, so that the very same lock flag object is handed to every
                    // click and long-click listener built below.
                    val isLocked = Ref.BooleanRef()

                    val bookInfoRecord = bookInfoBundle.bookInfoRecord
                    val lockPW = bookInfoRecord.lockPW
                    // A book is locked when lockPW is non-empty. In SET and EDIT_SET views, a
                    // bundle record found by bundleCode overrides this: the book is unlocked when
                    // the bundle title equals lockPW, so lockPW "abc" with bundle title "abc"
                    // gives unlocked.
                    val z3 = lockPW == null || lockPW.length == 0
                    isLocked.element = !z3
                    if (!z3) {
                        val viewType = shelfAdapter.viewType
                        if (viewType == BookShelfView.SET || viewType == BookShelfView.EDIT_SET) {
                            val bundleMap = shelfAdapter.bundleInfoMapField
                            if (bundleMap != null) {
                                val bundleRecord = bundleMap.get(purchaseRecord.bundleCode)
                                if (bundleRecord != null) {
                                    isLocked.element = bundleRecord.title != bookInfoRecord.lockPW
                                }
                            }
                        }
                    }
                    // cached bundle display setting, -1 until read from preferences
                    val pendingIndex = NotificationChannels.pendingIndex
                    val bundleEnabled: Boolean
                    // Once read, the flag is stored in the static
                    // NotificationChannels.pendingIndex as 1 or 0, so later binds skip the lookup.
                    // A later change to KEY_BOOKSELFBUNDLE is seen only after pendingIndex is set
                    // back to -1.
                    if (pendingIndex > -1) {
                        bundleEnabled = pendingIndex == 1
                    } else {
                        val z5 = CommonUtils.isFlagSet("KEY_BOOKSELFBUNDLE")
                        NotificationChannels.pendingIndex = if (z5) 1 else 0
                        bundleEnabled = NotificationChannels.pendingIndex == 1
                    }
                    val syncRecordState = bookInfoBundle.syncRecordState
                    val viewType = shelfAdapter.viewType
                    // With the bundle setting on, a bundle child in MAIN or EDIT view is bound by
                    // bindListHolderAsync on an IO coroutine. This method does not wait for it and
                    // goes on to set progress and listeners itself.
                    if (bundleEnabled && purchaseRecord.isBundleChild &&
                        (viewType == BookShelfView.MAIN || viewType == BookShelfView.EDIT)
                    ) {
                        CoroutineScope(Dispatchers.IO).launch {
                            shelfAdapter.bindListHolderAsync(bookInfoBundle, it, position, itemClickDispatcher)
                        }
                    } else {
                        // Inline binding path: the subtitle returns for rent or lease items, then
                        // title, author and cover details are filled from the purchase record.
                        if (bookInfoBundle.isRentOrLease()) {
                            itemBinding.subtitleText.visibility = 0
                        }
                        itemBinding.titleText.text = purchaseRecord.title
                        itemBinding.authorText.text = purchaseRecord.author
                        val imageButton = includedItem.imageButton
                        val linearLayout = itemBinding.footerLayout
                        val z6 = isLocked.element
                        // The lock result computed above is passed through, so bindListItem sees
                        // the same locked state the click listeners receive.
                        shelfAdapter.bindListItem(
                            bookInfoBundle.purchaseRecord,
                            imageButton,
                            false,
                            false,
                            linearLayout,
                            z6,
                            includedItem.imageView1,
                            itemBinding.titleText,
                            includedItem.image1
                        )
                        itemBinding.ratingBar.visibility = 8
                        // favor is a string. A positive value such as "3.5" shows the bar at
                        // rating 3.5. "0", empty, or text that toFloat cannot parse leaves the bar
                        // hidden, and the parse exception is swallowed.
                        try {
                            val favor = syncRecordState?.favor
                            if (favor != null && favor.length != 0) {
                                val parseFloat = syncRecordState?.favor!!.toFloat()
                                if (parseFloat > 0f) {
                                    itemBinding.ratingBar.visibility = 0
                                    itemBinding.ratingBar.rating = parseFloat
                                }
                            }
                        } catch (e: Exception) {
                            e.toString()
                        }
                    }
                    // Progress is shown only when bundleChanged is false. The tags are built from
                    // itemId, so itemId 42 gives "read_progress42" and "read_progress_txt42", a
                    // tag unique to each item.
                    if (!bookInfoBundle.bundleChanged) {
                        itemBinding.infoLayout.visibility = 0
                        val itemId = bookInfoRecord.itemId
                        itemBinding.progressIndicator.tag = "read_progress" + itemId
                        itemBinding.progressText.tag = "read_progress_txt" + itemId
                        val lastReadPercent = syncRecordState?.lastReadPercent
                        // lastReadPercent "57" shows "57%" with progress 57. A value toInt cannot
                        // parse still sets the text but leaves progress untouched. A null or empty
                        // value shows "0%" and progress 0.
                        if (lastReadPercent != null && lastReadPercent.length != 0) {
                            itemBinding.progressText.text = syncRecordState?.lastReadPercent + "%"
                            try {
                                itemBinding.progressIndicator.progress =
                                    syncRecordState?.lastReadPercent!!.toInt()
                            } catch (e: Exception) {
                            }
                        } else {
                            itemBinding.progressText.text = "0%"
                            itemBinding.progressIndicator.progress = 0
                        }
                    }
                    // The final argument distinguishes the source element for the shared listener
                    // class: 1 for the row, 2 for the bookmark, 3 for the action button. The grid
                    // path uses 0 for its cover.
                    itemBinding.rootView.setOnClickListener(
                        BookShelfClickListener(itemClickDispatcher, bookInfoBundle, position, isLocked, 1)
                    )
                    itemBinding.bookmarkButton.setOnClickListener(
                        BookShelfClickListener(itemClickDispatcher, bookInfoBundle, position, isLocked, 2)
                    )
                    itemBinding.firstImageButton.setOnClickListener(
                        BookShelfClickListener(itemClickDispatcher, bookInfoBundle, position, isLocked, 3)
                    )
                    val selectionLayout = itemBinding.contentLayout
                    // Selection UI is on whenever the array exists. The badge and action button
                    // are hidden, and the row reflects selected[position].
                    if (shelfAdapter.selected != null) {
                        itemBinding.imageView.visibility = 4
                        itemBinding.firstImageButton.visibility = 8
                        val selectedArray = shelfAdapter.selected
                        if (selectedArray != null) {
                            val isChecked = Ref.BooleanRef()
                            isChecked.element = selectedArray[position]
                            // The checkmark overlay and the highlighted background both need a
                            // checked slot and a select-mode view type.
                            includedItem.image6.visibility =
                                if (isChecked.element && shelfAdapter.isSelectMode()) 0 else 8
                            selectionLayout.setBackgroundResource(
                                if (isChecked.element && shelfAdapter.isSelectMode()) 2131099887
                                else android.R.color.transparent
                            )
                            // The check icon is one of four drawables, chosen by checked state and
                            // by e-ink mode.
                            val checkIcon = if (isChecked.element) {
                                if (android.support.v4.media.EbookUtils.isEinkMode()) 2131231743 else 2131231742
                            } else {
                                if (android.support.v4.media.EbookUtils.isEinkMode()) 2131231741 else 2131231740
                            }
                            includedItem.image3.setImageResource(checkIcon)
                            // SelectClickListener receives the array object itself, not a copy,
                            // together with this position and holder.
                            selectionLayout.setOnClickListener(
                                SelectClickListener(isChecked, selectedArray, position, it, shelfAdapter, 1)
                            )
                        }
                        // In selection mode the long-click handler is replaced, so a long press no
                        // longer goes to itemActionListener.
                        itemBinding.rootView.setOnLongClickListener(ItemLongClickListener(1))
                    } else {
                        selectionLayout.setBackgroundResource(android.R.color.transparent)
                        // Outside selection mode, a long press is forwarded to the dispatcher with
                        // the same item, position and lock flag as the clicks.
                        itemBinding.rootView.setOnLongClickListener(
                            ItemLongClickListener2(itemClickDispatcher, bookInfoBundle, position, isLocked, 2)
                        )
                    }
                }
            }
            is BookShelfGridViewHolder -> {
                // Grid binding follows the same steps as the list path. It resets the views,
                // computes lock and rent state, and lays out the cover. It then either hands
                // bundle children to an IO coroutine or binds the cover inline.
                holder.let {
                    val bookInfoBundle = item
                    val itemClickDispatcher = itemActionListener
                    val shelfAdapter = it.adapter5
                    shelfAdapter.viewType.toString()
                    val gridBinding = it.binding

                    it.bind(gridBinding)

                    val rentState = RentState()
                    val includedItem = gridBinding.progressPanel
                    includedItem.image6.visibility = 8
                    includedItem.imageView2.visibility = 8
                    includedItem.textFirst.visibility = 8
                    includedItem.textSecond.visibility = 8
                    includedItem.textThird.visibility = 8
                    includedItem.image2.visibility = 8
                    includedItem.image4.visibility = 8
                    includedItem.image1.visibility = 8
                    // Same badge rule as the list row: shelfShowBadge, and only outside select
                    // mode.
                    val z = shelfShowBadge(item) && shelfAdapter.isSelectMode() == false
                    gridBinding.imageView.visibility = if (z) 0 else 4
                    includedItem.image3.visibility =
                        if (shelfAdapter.isSelectMode()) 0 else 8
                    val isLocked = Ref.BooleanRef()

                    val bookInfoRecord = bookInfoBundle.bookInfoRecord
                    val lockPW = bookInfoRecord.lockPW
                    // Same lock rule as the list row: locked when lockPW is non-empty, unless a
                    // SET or EDIT_SET bundle title matches it.
                    val z3 = lockPW == null || lockPW.length == 0
                    isLocked.element = !z3
                    val purchaseRecord = bookInfoBundle.purchaseRecord
                    if (!z3) {
                        val viewType = shelfAdapter.viewType
                        if (viewType == BookShelfView.SET || viewType == BookShelfView.EDIT_SET) {
                            val bundleMap = shelfAdapter.bundleInfoMapField
                            if (bundleMap != null) {
                                val bundleRecord = bundleMap.get(purchaseRecord.bundleCode)
                                if (bundleRecord != null) {
                                    isLocked.element = bundleRecord.title != bookInfoRecord.lockPW
                                }
                            }
                        }
                    }
                    // The computed rent state is used only for rent or lease items; every other
                    // item gets the default RentState.
                    val gridRentState = if (bookInfoBundle.isRentOrLease()) {
                        shelfAdapter.computeRentState(purchaseRecord, SnsLoginStore.isMaxUserActive)
                    } else {
                        rentState
                    }
                    val coverImage = includedItem.imageButton
                    shelfAdapter.bindItemLayout(
                        bookInfoBundle.purchaseRecord,
                        false,
                        gridBinding.textView,
                        coverImage,
                        gridBinding.layout,
                        includedItem.cardCover,
                        gridBinding.linearLayout,
                        gridBinding.viewBottom,
                        gridBinding.viewTop,
                        0,
                        includedItem.textFirst,
                        gridRentState,
                        includedItem.imageView2
                    )
                    // cached bundle display setting, -1 until read from preferences
                    val pendingIndex = NotificationChannels.pendingIndex
                    val bundleEnabled: Boolean
                    if (pendingIndex > -1) {
                        bundleEnabled = pendingIndex == 1
                    } else {
                        val z5 = CommonUtils.isFlagSet("KEY_BOOKSELFBUNDLE")
                        NotificationChannels.pendingIndex = if (z5) 1 else 0
                        bundleEnabled = NotificationChannels.pendingIndex == 1
                    }
                    val viewType = shelfAdapter.viewType
                    // Same async condition as the list row: bundle setting on, a bundle child, and
                    // a MAIN or EDIT view.
                    if (bundleEnabled && purchaseRecord.isBundleChild &&
                        (viewType == BookShelfView.MAIN || viewType == BookShelfView.EDIT)
                    ) {
                        CoroutineScope(Dispatchers.IO).launch {
                            shelfAdapter.bindGridHolderAsync(bookInfoBundle, it, position, itemClickDispatcher)
                        }
                    } else {
                        shelfAdapter.bindCover(
                            bookInfoBundle.purchaseRecord,
                            0,
                            coverImage,
                            includedItem.textFirst,
                            isLocked.element,
                            includedItem.imageView1,
                            gridBinding.textView,
                            includedItem.image1
                        )
                    }
                    // This is the default cover click. In selection mode the setters below replace
                    // it, so this line must stay before them.
                    coverImage.setOnClickListener(
                        BookShelfClickListener(itemClickDispatcher, bookInfoBundle, position, isLocked, 0)
                    )
                    if (shelfAdapter.selected != null) {
                        gridBinding.imageView.visibility = 4
                        includedItem.image3.visibility = 0
                        val selectedArray = shelfAdapter.selected
                        if (selectedArray != null) {
                            val isChecked = Ref.BooleanRef()
                            isChecked.element = selectedArray[position]
                            includedItem.image6.visibility =
                                if (isChecked.element && shelfAdapter.isSelectMode()) 0 else 8
                            val checkIcon = if (isChecked.element) {
                                if (android.support.v4.media.EbookUtils.isEinkMode()) 2131231743 else 2131231742
                            } else {
                                if (android.support.v4.media.EbookUtils.isEinkMode()) 2131231741 else 2131231740
                            }
                            includedItem.image3.setImageResource(checkIcon)
                            val selectionListener =
                                SelectClickListener(isChecked, selectedArray, position, it, shelfAdapter, 0)
                            // In selection mode, the check icon and the cover share one listener,
                            // so tapping either toggles the same slot.
                            includedItem.image3.setOnClickListener(selectionListener)
                            coverImage.setOnClickListener(selectionListener)
                        }
                        gridBinding.root.setOnLongClickListener(ItemLongClickListener(0))
                        coverImage.setOnLongClickListener(ItemLongClickListener(0))
                    } else {
                        gridBinding.root.setOnLongClickListener(
                            ItemLongClickListener2(itemClickDispatcher, bookInfoBundle, position, isLocked, 0)
                        )
                        coverImage.setOnLongClickListener(
                            ItemLongClickListener2(itemClickDispatcher, bookInfoBundle, position, isLocked, 1)
                        )
                    }
                    // This runs after bindCover. For AUDIO items with no active selection it
                    // forces image1 visible, whatever earlier steps left.
                    if (purchaseRecord.contentsType == "AUDIO") {
                        val selectedArray = shelfAdapter.selected
                        if (selectedArray == null || selectedArray.size == 0) {
                            includedItem.image1.visibility = 0
                        }
                    }
                }
            }
        }
    }

    /**
     * Every holder is the same kind, because the choice depends on the adapter's viewType and
     * stored flags, not on the i argument. Ordinals 2, 3 and 7 always give list rows, and 4 and 8
     * always give grid cells, so reordering the BookShelfView constants changes this mapping. Each
     * call also stores parent.context in context and updates dimensions before inflating.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        viewType.toString()
        context = parent.context
        when (viewType.ordinal) {
            2, 3, 7 -> {
                updateDimensions(parent.context)
                val listViewHolder = BookShelfListViewHolder(
                    this,
                    BookItemBinding.inflate(LayoutInflater.from(context), parent)
                )
                return listViewHolder
            }
            4, 8 -> {
                updateCoverDimensions(parent.context)
                val bookShelfGridViewHolder = BookShelfGridViewHolder(
                    this,
                    ProgressPanelBinding.inflate(LayoutInflater.from(context), parent)
                )
                return bookShelfGridViewHolder
            }
        }
        // For other view types a stored flag decides, with true meaning grid. SET and EDIT_SET
        // read KEY_BOOKSHELF_ONYLCOVER_BUNDLE, and all others read KEY_BOOKSELFLISTTYPE.
        val b = if (viewType == BookShelfView.SET || viewType == BookShelfView.EDIT_SET) {
            CommonUtils.isFlagSet("KEY_BOOKSHELF_ONYLCOVER_BUNDLE")
        } else {
            CommonUtils.readFlag("KEY_BOOKSELFLISTTYPE")
        }
        if (!b) {
            updateDimensions(parent.context)
            val listViewHolder = BookShelfListViewHolder(
                this,
                BookItemBinding.inflate(LayoutInflater.from(context), parent)
            )
            return listViewHolder
        } else {
            updateCoverDimensions(parent.context)
            val gridViewHolder = BookShelfGridViewHolder(
                this,
                ProgressPanelBinding.inflate(LayoutInflater.from(context), parent)
            )
            return gridViewHolder
        }
    }

    /**
     * Collects the items at positions whose slot is true, in position order. The result is empty
     * when selection is off, and it relies on selected and items having equal length.
     */
    fun getSelectedItems(): ArrayList<BookInfoBundle> {
        val arrayList = ArrayList<BookInfoBundle>()
        selected?.forEachIndexed { idx, b ->
            if (b == true) {
                arrayList.add(items.get(idx) as BookInfoBundle)
            }
        }

        return arrayList
    }

    /**
     * Returns false when selection is off. Otherwise it scans the whole array and is true if any
     * slot is set.
     */
    fun hasSelection(): Boolean {
        var it = selected
        if (it == null) {
            return false
        }
        var z = false
        for (b in it) {
            if (b) {
                z = true
            }
        }
        return z
    }

    /**
     * Returns true when selection is off, and also for an empty array, since no slot is false.
     */
    fun isAllSelected(): Boolean {
        var it = selected
        if (it == null) {
            return true
        }
        for (b in it) {
            if (!b) {
                return false
            }
        }
        return true
    }

    /**
     * Select mode covers exactly EDIT, EDIT_SET, SELECT_GRID and SELECT_LIST. Identity comparison
     * behaves like equality here, because enum constants are singletons.
     */
    fun isSelectMode(): Boolean {
        val cond = (viewType === BookShelfView.EDIT || viewType === BookShelfView.EDIT_SET || viewType === BookShelfView.SELECT_GRID || viewType === BookShelfView.SELECT_LIST)
        return cond
    }


    /**
     * A non-empty list refreshes every row in place, while an empty list falls back to
     * notifyDataSetChanged.
     */
    fun refreshItems() {
        if (items.size > 0) {
            val size = items.size
            notifyItemRangeChanged(0, size)
        } else {
            notifyDataSetChanged()
        }
    }

    /**
     * The selection array is rebuilt for the new list before super.replaceItems. Any bind
     * triggered by that call therefore sees an array of the new size, and every earlier selection
     * is dropped.
     */
    override fun replaceItems(list: List<Any>) {
        val size = if (isSelectMode()) list.size else null
        selected = size?.let { BooleanArray(it) }
        super.replaceItems(list)
    }

    /**
     * When selection is off no slot changes, but visible rows are still refreshed.
     */
    fun selectAll() {
        selected?.let { arr ->
            var i = 0
            while (i < arr.size) {
                arr[i] = true
                i++
            }
        }
        this.refreshItems()
    }

    /**
     * Clears every slot and then refreshes rows. With selection off it only refreshes.
     */
    fun deselectAll() {
        selected?.let { arr ->
            var i = 0
            while (i < arr.size) {
                arr[i] = false
                i++
            }
        }
        this.refreshItems()
    }

    /**
     * Called from the IO coroutine in onBindViewHolder. It passes this adapter to bindGridBundle
     * together with the holder and the position captured at bind time.
     */
    private fun bindGridHolderAsync(item: BookInfoBundle, holder: BookShelfGridViewHolder, idx: Int,itemCallback: ItemClickDispatcher?){
        bindGridBundle(this, item, holder, idx, itemCallback)
    }

    /**
     * List counterpart of bindGridHolderAsync; it forwards the same captured values to
     * bindListBundle.
     */
    private fun bindListHolderAsync(item: BookInfoBundle, holder: BookShelfListViewHolder, idx: Int,itemCallback: ItemClickDispatcher?){
        bindListBundle(this, item, holder, idx, itemCallback)
    }


    companion object {
        @JvmStatic
        fun shelfShowBadge(item: BookInfoBundle): Boolean {
            val syncRecordState = item.syncRecordState
            if ("0" == syncRecordState?.lastReadPercent || "" == syncRecordState?.lastReadPercent) {
                val currentTimeMillis = System.currentTimeMillis()

                val downloadDate = item.bookInfoRecord.downloadDate

                val parseDate = CommonUtils.parseDate(downloadDate, "yyyy-MM-dd'T'HH:mm:ss")
                val instance = Calendar.getInstance()
                instance.setTime(parseDate)
                instance.add(5, 7)
                if (currentTimeMillis < instance.getTime().getTime()) {
                    return true
                }
            }
            // Reached when the first case fails. An item with an empty startOffset, an empty
            // startPath and isModified false still gets the badge.
            val startOffset = syncRecordState!!.startOffset
            if (startOffset == null || startOffset.length == 0) {
                val startPath = syncRecordState.startPath
                if ((startPath == null || startPath.length == 0) && !syncRecordState.isModified) {
                    return true
                }
            }
            return false
        }
    }

}
