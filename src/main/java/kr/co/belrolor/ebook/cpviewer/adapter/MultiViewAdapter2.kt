/*
 * Backs five different RecyclerView lists with one adapter, and the constructor that runs fixes
 * which one through viewType 0 to 4. Every override branches on that field, not on the view type
 * RecyclerView passes in. items and listener are untyped and their contents depend on the mode, so
 * each branch casts them back. host is shared state: constructors 0 and 4 set it, and
 * onCreateViewHolder replaces it with the parent's Context in modes 1 to 3. Binding in those modes
 * casts host to Context, so it relies on a holder having been created first.
 */
package kr.co.belrolor.ebook.cpviewer.adapter

import app.ui.actions.ViewActionListener
import android.content.Context
import android.content.res.Configuration
import android.support.v4.media.EbookUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemCellBinding
import coil.load
import app.databinding.ImageItemBinding
import app.databinding.ItemInfoBinding
import app.databinding.ProgressItemBinding
import app.databinding.ReaderPanelBinding
import dateutil.CalendarDates
import image.ImageUrlResizer
import java.text.SimpleDateFormat
import java.util.Locale
import kr.co.belrolor.ebook.audiobook.DialogClickListener
import kr.co.belrolor.ebook.cpviewer.R
import kr.co.belrolor.ebook.cpviewer.dialog.FragmentHolder
import kr.co.belrolor.ebook.cpviewer.dialog.SpanInfo
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList
import kr.co.belrolor.ebook.data.remote.model.noti.NotiItem
import kr.co.belrolor.ebook.ui.adapter.ViewerBookmarkViewHolder
import kr.co.belrolor.ebook.ui.adapter.ViewerPageViewHolder
import kr.co.belrolor.ebook.ui.adapter.ViewerSearchViewHolder
import kr.co.belrolor.ebook.ui.calendar.HistoryItemClickHandler
import kr.co.belrolor.ebook.ui.calendar.WeekItemClickHandler
import kr.co.belrolor.ebook.ui.setting.NotiItemClickListener
import kr.co.belrolor.ebook.ui.setting.NotiListFragment
import kr.co.belrolor.ebook.ui.setting.NotiListItemHolder
import kr.co.belrolor.lib.ui.Alert
import itemtouch.ItemDragListener
import reorder.ReorderableAdapter
import kr.co.belrolor.ebook.audiobook.DelayedAction
import app.background.CommonUtils

class MultiViewAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>, ReorderableAdapter {

    /**
     * Set once per instance: 0 is the differ-backed SpanInfo list, 1 to 3 are
     * EbookCalendarHistoryList lists with different row layouts, and 4 is the NotiItem list.
     */
    @JvmField
    val viewType: Int
    /**
     * Mode 0 keeps the FragmentHolder here, and the other modes keep the ArrayList that
     * getItemCount and onBindViewHolder index into.
     */
    @JvmField
    val items: Any?
    @JvmField
    val listener: Any?
    lateinit var host: Any

    /**
     * The tag argument is never read; only fragmentHolder is stored, both in items and inside the
     * DelayedAction that becomes host.
     */
    constructor(tag: String, fragmentHolder: FragmentHolder) {
        viewType = 0
        items = fragmentHolder
        // The differ is created on first access, which is the first submitList, getItemCount or
        // bind, and it notifies this adapter of list changes.
        listener = lazy {
            AsyncListDiffer(this, ItemDiffCallback(0))
        }
        host = DelayedAction(0, fragmentHolder)
    }

    /** The viewer's search results (viewType 0) go to the list through its AsyncListDiffer. */
    fun submitList(results: List<*>) {
        // The list should hold only SpanInfo or null entries, because onBindViewHolder casts each
        // entry to SpanInfo?.
        @Suppress("UNCHECKED_CAST")
        (listener as Lazy<AsyncListDiffer<Any?>>).value.submitList(results as List<Any?>)
    }

    /**
     * Mode 1 leaves host unset until onCreateViewHolder assigns the parent's Context.
     */
    constructor(bookList: ArrayList<*>, itemClickListener: HistoryItemClickHandler?) {
        viewType = 1
        this.items = bookList
        this.listener = itemClickListener
    }

    /**
     * The Byte parameter only separates this overload from the mode 1 constructor; its value is
     * never read.
     */
    constructor(bookList: ArrayList<*>, itemClickListener: HistoryItemClickHandler?, b: Byte) {
        viewType = 2
        this.items = bookList
        this.listener = itemClickListener
    }

    /**
     * Mode 3 also gets its Context host from onCreateViewHolder, which its bind code needs for
     * strings, colors and the night-mode check.
     */
    constructor(items: ArrayList<*>, viewerSearchListener: WeekItemClickHandler?) {
        viewType = 3
        this.items = items
        this.listener = viewerSearchListener
    }

    /**
     * host must be the NotiListFragment here, because onItemSwipe and onCreateViewHolder cast it
     * to that type.
     */
    constructor(fragment: NotiListFragment, items: ArrayList<NotiItem?>, dragListener: ItemDragListener?): super() {
        // Mode 4 stores the fragment as host so that notification holders and the swipe alert can
        // reach it.
        viewType = 4
        host = fragment
        this.items = items
        this.listener = dragListener
    }

    /**
     * Maps a reading percentage to an icon alpha in bands. For example, 5 gives 0.1, 25 gives 0.2,
     * 45 gives 0.5, 90 gives 0.9, and 100 or more gives 1.0.
     */
    fun alphaForPercent(cv: MultiViewAdapter2, percent: Int) =
        when {
            percent <= 10 -> 0.1F
            percent in 11..30 -> 0.2F
            percent in 31..50 -> 0.5F
            percent in 51..80 -> 0.7F
            percent in 81..99 -> 0.9F
            else -> 1.0F
        }

    /**
     * Empty body, so a drag move reorders nothing in items.
     */
    override fun onItemMove(from: Int, to: Int) {
    }

    /**
     * notifyDataSetChanged rebinds every row before the confirmation shows, so the swiped row is
     * drawn again from the current data. The position and fragment go to the DialogClickListener
     * that handles the OK/Cancel answer.
     */
    override fun onItemSwipe(position: Int) {
        notifyDataSetChanged()
        val fragment: NotiListFragment = host as NotiListFragment
        Alert.OKCancel(fragment.context, 2132018057, DialogClickListener(this, position, fragment, 1))
    }

    /**
     * In mode 0, reading the differ also forces the lazy to build it; an empty currentList counts
     * as 0.
     */
    override fun getItemCount(): Int {
        when(viewType) {
            0 -> {
                val differ = listener as Lazy<AsyncListDiffer<*>>
                return if (differ.value.currentList.isNotEmpty())
                    differ.value.currentList.size
                else 0}
            // Modes 1 to 4 count the stored ArrayList directly; casting items fails in mode 0, but
            // mode 0 never reaches these branches.
            1 -> return (items as ArrayList<*>).size
            2 -> return (items as ArrayList<*>).size
            3 -> return (items as ArrayList<*>).size
            else -> return (items as ArrayList<*>).size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(viewType) {
            0 -> {
                // currentList is checked before indexing, so an empty list binds nothing.
                holder as BindingViewHolder
                val differ = listener as Lazy<AsyncListDiffer<*>>
                if (!differ.value.currentList.isNullOrEmpty()) {
                    (differ.value.currentList[position] as SpanInfo?)
                        ?.also { item ->
                        holder.binding
                            .also {
                                it.subtitleText.visibility =View.VISIBLE
                                // startIndex is zero-based, so startIndex 0 is shown as "1p".
                                it.titleText.text ="${item.startIndex + 1}p"
                                it.pageText.text =item.spannable
                                it.subtitleText.text =item.text
                                // The click action gets the holder's owner and the SpanInfo item.
                                it.contentLayout.setOnClickListener(ViewActionListener(5, holder.owner, item))
                            }
                    }
                }
            }
            1 -> {
                // 읽은 책 리스트
                holder as ViewerPageViewHolder
                ((items as ArrayList<*>)[position] as EbookCalendarHistoryList?)?.also {
                    // With a cover URL, the image is requested at size 200 through
                    // ImageUrlResizer. The request block also replaces CommonUtils.imageCache with
                    // a cache built from host, so host must already be a Context.
                    if(it.coverUrl != null){
                        holder.binding.imageView.load(ImageUrlResizer.resize(
                                it.coverUrl!!, 200, true)) { CommonUtils.imageCache = CommonUtils.createImageCache(holder.adapter.host as Context); placeholder(R.drawable.book_img_empty); error(R.drawable.book_img_empty) }
                    } else holder.binding.imageView.load(R.drawable.book_img_empty)
                    // A null list entry skips the whole block, and the recycled row keeps its
                    // previous image and click listener.
                    holder.binding.imageView.setOnClickListener(ViewActionListener(7, holder.adapter, it))
                }
            }
            2 -> {
                holder as ViewerBookmarkViewHolder
                ((items as ArrayList<*>)[position] as EbookCalendarHistoryList?)?.let {
                    if(it.coverUrl != null){
                        holder.binding.iconImage.load(ImageUrlResizer.resize(it.coverUrl!!, 200, true)) {
                            CommonUtils.imageCache = CommonUtils.createImageCache(holder.adapter.host as Context)
                            placeholder(R.drawable.bookmark_tab_img_empty)
                            error(R.drawable.bookmark_tab_img_empty)
                        }
                    } else {
                        holder.binding.iconImage.load(R.drawable.bookmark_tab_img_empty)
                    }
                    // isCompleteReading must be non-null here, or the !! throws; true shows
                    // leftPanel.
                    if (it.isCompleteReading!!)holder.binding.leftPanel.visibility = android.view.View.VISIBLE else holder.binding.leftPanel.visibility = android.view.View.GONE
                    holder.binding.valueText.text = it.title
                    holder.binding.labelText.visibility = android.view.View.VISIBLE
                    // readingSecond must be non-null. It is formatted by
                    // CalendarDates.formatDuration, and a fixed suffix is appended.
                    holder.binding.labelText.text = compat.Util.concatStrings(CalendarDates.formatDuration(it.readingSecond!!), " 읽음")
                    holder.binding.rightPanel.setOnClickListener(ViewActionListener(9, holder.adapter, it))
                } ?: run{
                    holder.binding.labelText.visibility = android.view.View.GONE
                }
            }
            3 -> {
                holder as ViewerSearchViewHolder
                // Every row except the last gets a 50 bottom margin. With 3 items, positions 0 and
                // 1 get 50 and position 2 gets 0. Both branches assign the margin because holders
                // are recycled between positions.
                if (position != (items as ArrayList<*>).size -1) {
                    val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
                    params.bottomMargin = 50
                } else {
                    (holder.itemView.layoutParams as RecyclerView.LayoutParams).bottomMargin = 0
                }
                ((items as ArrayList<*>)[position] as EbookCalendarHistoryList?)?.also {
                    holder.binding.contentLayout.setOnClickListener(ViewActionListener(11, holder.adapter, it))
                    if(it.coverUrl != null){
                        holder.binding.iconImage.load(ImageUrlResizer.resize(
                                it.coverUrl!!, 200, true)) { CommonUtils.imageCache = CommonUtils.createImageCache(holder.adapter.host as Context); placeholder(R.drawable.bookmark_tab_img_empty); error(R.drawable.bookmark_tab_img_empty) }
                    } else holder.binding.iconImage.load(R.drawable.bookmark_tab_img_empty)
                    holder.binding.firstText.text = it.title
                    // Minutes use integer division of readingSecond, so 150 seconds shows 2 and 59
                    // seconds shows 0.
                    holder.binding.thirdText.text = "${(holder.adapter.host as Context).resources.getString(R.string.ebook_reading_time)} ${it.readingSecond!! / 60}분"
                    val highlightList = it.ebookCalendarHighlightHistoryList
                    val titleText = holder.binding.titleText
                    if(!highlightList.isNullOrEmpty()){
                        // Joins the highlight texts with two line separators between entries and
                        // none after the last, so ["a", "b"] becomes "a", two separators, then
                        // "b".
                        var selectedText = ""
                        for (index in 0 until highlightList.size){
                            selectedText = compat.Util.concatStrings(selectedText, highlightList[index].selectedText)
                            if (index < highlightList.size - 1)
                                selectedText = compat.Util.concatStrings(
                                    compat.Util.concatStrings(selectedText, System.getProperty("line.separator")),
                                    System.getProperty("line.separator")
                                )
                        }
                        titleText.visibility = android.view.View.VISIBLE
                        holder.binding.footerLayout.background = null
                        // Literal backslash-n sequences in the stored text are turned into real
                        // line separators before display.
                        titleText.text = selectedText.replace("\\n", System.getProperty("line.separator")!!)
                    } else {
                        // Without highlights, the footer gets a gray background and the title is
                        // hidden; with highlights, the background is cleared to null.
                        holder.binding.footerLayout.setBackgroundColor((holder.adapter.host as Context).getColor(R.color.light_gray_001))
                        titleText.visibility = android.view.View.GONE
                    }
                    val isActivated = it.highlightCount
                    val secondText = holder.binding.secondText
                    secondText.text = "${(holder.adapter.host as Context).resources.getString(R.string.ebook_search_memo)} ${isActivated}개"
                    val secondIcon: AppCompatImageView = holder.binding.secondIcon
                    // A null or nonzero highlightCount shows both the count text and its icon;
                    // only an exact 0 hides them.
                    if (isActivated == null || isActivated != 0) {
                        if (isActivated == null || isActivated != 0)
                            secondIcon.visibility = View.VISIBLE
                        secondText.visibility = View.VISIBLE
                    } else {
                        secondText.visibility = View.GONE
                        secondIcon.visibility = View.GONE
                    }
                    // lastReadPercent must be non-null. Both views are made visible first so that
                    // a recycled row hidden by the last branch comes back.
                    val percent = it.lastReadPercent!!
                    val fourthText = holder.binding.fourthText
                    val firstIcon = holder.binding.firstIcon
                    fourthText.visibility = View.VISIBLE
                    firstIcon.visibility = View.VISIBLE
                    // From 0 to 99, a finished book shows the finish string at full alpha, and an
                    // unfinished one shows "N%" with the icon shaded by band. Exactly 100 shows
                    // the finish string, and anything outside 0 to 100 hides both views.
                    if (percent in 0..99) {
                        if (it.isCompleteReading!!) {
                            fourthText.text = "${(holder.adapter.host as Context).resources.getString(R.string.ebook_book_finish)}"
                            firstIcon.alpha = 1f
                        } else{
                            fourthText.text = "${percent}%"
                            // Masking uiMode with UI_MODE_NIGHT_MASK leaves only the night flag.
                            // Day or undefined shading uses alpha, and night shading uses a color
                            // filter.
                            when (((holder.adapter.host as Context).resources.configuration.uiMode and
                                    Configuration.UI_MODE_NIGHT_MASK)) {
                                Configuration.UI_MODE_NIGHT_UNDEFINED,
                                Configuration.UI_MODE_NIGHT_NO -> firstIcon.alpha = alphaForPercent(holder.adapter, percent)
                                // The color is chosen with the same percent bands as
                                // alphaForPercent; at 45, for example, the third band applies.
                                Configuration.UI_MODE_NIGHT_YES -> firstIcon.setColorFilter((holder.adapter.host as Context).getColor(
                                    if (percent <= 10) 2131099791
                                    else if (percent in 11..30) 2131099793
                                    else if (percent in 31..50) 2131099794
                                    else if (percent in 51..80) 2131099795
                                    else if (percent in 81..99) 2131099796
                                    else 2131099792))
                            }
                        }
                    } else if (percent == 100) {
                        fourthText.text = "${(holder.adapter.host as Context).resources.getString(R.string.ebook_book_finish)}"
                        firstIcon.alpha = 1f
                    } else {
                        firstIcon.visibility = View.GONE
                        fourthText.visibility = View.GONE
                    }
                }
            }
            else -> {
                // 알림목록 리스트
                holder as NotiListItemHolder
                ((items as ArrayList<*>)[position] as NotiItem).also {
                    with (holder.item) {
                        subtitleText.text = it.notiMsg
                        thumbnail.load(it.thumbnailUrl)
                        // The status icon shows only for unread notifications.
                        statusIcon.visibility = if (it.isRead) View.GONE else View.VISIBLE
                        val dFormat = "yyyy-MM-dd'T'HH:mm:ssZ"
                        // inDate is parsed as a date-time with a numeric zone offset and rewritten
                        // as a Korean long date. Any exception from formatting leaves the title
                        // empty.
                        val date = CommonUtils.parseDate(it.inDate, dFormat)
                        val strDate = try {
                            SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA).format(date)
                        } catch (e: Exception) { "" }
                        titleText.text = strDate
                        // The text and the thumbnail share one listener built with 0, while the
                        // action button gets a separate listener built with 1.
                        val clickListener = NotiItemClickListener(holder.fragment, it, 0)
                        subtitleText.setOnClickListener(clickListener)
                        thumbnail.setOnClickListener(clickListener)
                        actionButton.setOnClickListener(NotiItemClickListener(holder.fragment, it, 1))
                    }
                }
            }
        }
    }

    /**
     * The viewType parameter is ignored; the holder type always follows this.viewType, so each
     * instance creates only one kind of holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when(this.viewType) {
            0 -> {
                return BindingViewHolder(
                    this,
                    ItemCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            1 -> {
                val binding = ImageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // Overwrites host with the parent's Context, which the mode 1 bind code casts to
                // Context for the image cache.
                host = parent.context
                return ViewerPageViewHolder(this, binding)
            }
            2 -> {
                val binding = ProgressItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                host = parent.context
                // The e-ink check picks the completed icon and the badge text color when the
                // holder is created, not on each bind.
                if (!EbookUtils.isEinkMode()){
                    binding.arrowIcon.setImageDrawable((host as Context).getDrawable(R.drawable.book_icon_completed_not_eink))
                    binding.badgeText.setTextColor((host as Context).getColor(R.color.black))
                } else {
                    binding.arrowIcon.setImageDrawable((host as Context).getDrawable(R.drawable.book_icon_completed_eink))
                    binding.badgeText.setTextColor((host as Context).getColor(R.color.disabled_text_color))
                }
                return ViewerBookmarkViewHolder(this, binding)
            }
            3 -> {
                // Mode 3 needs the Context host for resource strings, colors and the night-mode
                // configuration read during binding.
                host = parent.context
                return ViewerSearchViewHolder(
                    this,
                    ReaderPanelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            else -> {
                // host is still the NotiListFragment from the mode 4 constructor here, because
                // only modes 1 to 3 overwrite it.
                return NotiListItemHolder(
                    host as NotiListFragment,
                    ItemInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
        }
    }
}
