/*
 * Drives two list layouts from one adapter, chosen by a type code fixed by which public
 * constructor is used. Type 0 lists orders capped at `pageSize` rows, followed by a footer row
 * whose "more" label appears when entries are hidden. Type 1 lists reading-history entries capped
 * at `pageSize` rows, showing cover, title, minutes read, a completion icon and a highlight count.
 * `items` holds either kind as `Any?` and is cast back per row according to the type code.
 * `context` is captured in `onCreateViewHolder` and read later while binding.
 */
package kr.co.belrolor.ebook.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CardItemBinding2
import app.databinding.CounterItemBinding
import app.background.CommonUtils
import app.ui.actions.ViewActionListener
import app.ui.postit.SwitchClickListener
import image.ImageUrlResizer
import android.support.v4.media.EbookUtils
import coil.load
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookOrderList
import kr.co.belrolor.ebook.ui.calendar.HistoryItemClickHandler
import kr.co.belrolor.ebook.ui.calendar.WeekItemClickHandler

/**
 * Callers cannot pick an arbitrary type code: 0 comes only from the order constructor, and 1 comes
 * only from the history constructor.
 */
class OrderHistoryAdapter private constructor(
    private val type: Int,
    var items: ArrayList<Any?>,
    val listener: Any
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The cast does not copy, so the adapter works on the caller's own list object.
     */
    constructor(
        items: ArrayList<EbookOrderList>,
        listener: WeekItemClickHandler
    ) : this(0, items as ArrayList<Any?>, listener)

    /**
     * Starts empty. Rows appear only after `items` is replaced or filled, followed by a notify
     * call.
     */
    constructor(
        listener: HistoryItemClickHandler
    ) : this(1, ArrayList(), listener)

    lateinit var context: Context

    private val pageSize = 10

    /**
     * Type 0 adds a footer row: 15 orders give 10 + 1 = 11 rows, 4 orders give 5, and an empty
     * list still gives one footer row.
     */
    override fun getItemCount(): Int {
        return when (type) {
            0 -> {
                // one extra row for the footer
                if (items.size > pageSize) pageSize + 1 else items.size + 1
            }
            else -> {
                // History rows are capped the same way but have no footer. For example, 15 entries
                // show 10 rows.
                if (items.size > pageSize) pageSize else items.size
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (type) {
            0 -> {
                // The footer is the last row in both cases: position 10 when more than 10 orders
                // exist, or position `items.size` otherwise (position 4 for 4 orders).
                if (position == pageSize || position == items.size) 0 else 1
            }
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (type) {
            0 -> {
                // This local name shadows the adapter's `type` field inside this branch, so it
                // holds the view type (0 for the footer).
                val type = getItemViewType(position)
                if (type == 0) {
                    (holder as ViewerChapterViewHolder).apply {
                        binding.leadingIcon.visibility = View.GONE
                        binding.firstLabel.visibility = View.GONE

                        // The more label appears only when items.size > pageSize, that is, only
                        // when entries are hidden.
                        if (this.adapter.items.size > pageSize) {
                            binding.secondLabel.visibility = View.VISIBLE

                            // The footer's label is handed a `SwitchClickListener` built with code
                            // 3 and this adapter.
                            binding.secondLabel.setOnClickListener(SwitchClickListener(3, adapter))
                        } else {
                            binding.secondLabel.visibility = View.GONE
                        }
                    }
                } else {
                    (holder as ViewerSectionViewHolder).apply {
                        // A null entry skips every binding step, so the reused row keeps whatever
                        // it showed before.
                        val date = items[position] as EbookOrderList?
                        if (date != null) {
                            binding.secondLabel.visibility = View.GONE

                            if (date.coverUrl.isNotEmpty()) {
                                val p = binding.leadingIcon
                                // Uses the overload with the size first, while the history rows
                                // call `resize(url, 200, true)`.
                                val url = ImageUrlResizer.resize(200, date.coverUrl)
                                p.load(url) {
                                    CommonUtils.displayMetrics = CommonUtils.getDisplayMetrics(adapter.context)
                                    placeholder(R.drawable.bg_ebook2)
                                    error(R.drawable.bg_ebook2)
                                }
                            } else {
                                val p = binding.leadingIcon
                                p.load(R.drawable.bg_ebook2)
                            }
                            // Only the first label gets a click action, carrying code 8 and this
                            // order entry.
                            binding.firstLabel.setOnClickListener(
                                ViewActionListener(
                                    8,
                                    this.adapter, date
                                )
                            )
                        }
                    }
                }
            }
            else -> {
                (holder as ViewerNoteViewHolder).apply {
                    // Entries must carry non-null `isCompleteReading`, `readingSecond` and
                    // `highlightCount`, because each one is read with `!!` below and a null would
                    // throw during binding.
                    val date = items[position] as EbookCalendarHistoryList?
                    if (date != null) {
                        // A null cover URL loads the default drawable through the `?: run` branch.
                        // Without it, a recycled row would keep another entry's cover.
                        date.coverUrl?.let {
                            val p = binding.leadingIcon
                            val url = ImageUrlResizer.resize(it, 200, true)
                            p.load(url) {
                                CommonUtils.displayMetrics = CommonUtils.getDisplayMetrics(adapter.context)
                                placeholder(R.drawable.bg_ebook2)
                                error(R.drawable.bg_ebook2)
                            }
                        } ?: run {
                            val p = binding.leadingIcon
                            p.load(R.drawable.bg_ebook2)
                        }

                        binding.leadingIcon.setOnClickListener (
                            ViewActionListener(10, this.adapter, date))

                        if (date.isCompleteReading!!) {
                            binding.thirdIcon.visibility = View.VISIBLE
                        } else {
                            binding.thirdIcon.visibility = View.GONE
                        }

                        binding.firstLabel.text = date.title

                        val seconds = date.readingSecond!!
                        // Integer division drops the leftover seconds: 150 seconds shows "2분" and
                        // 59 seconds shows "0분".
                        val text = "${seconds/60}분"
                        binding.thirdLabel.text = text

                        // When the count is zero, the label and both icons are hidden together.
                        // For example, 3 highlights show "3개" with both icons visible.
                        if (date.highlightCount!! > 0) {
                            val highlightText = "${date.highlightCount}개"
                            binding.secondLabel.text = highlightText
                            binding.firstIcon.visibility = View.VISIBLE
                            binding.secondLabel.visibility = View.VISIBLE
                            binding.secondIcon.visibility = View.VISIBLE

                        } else {
                            binding.firstIcon.visibility = View.GONE
                            binding.secondLabel.visibility = View.GONE
                            binding.secondIcon.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (type) {
            0 -> {
                context = parent.context
                val holder: RecyclerView.ViewHolder
                // Both view types inflate the same binding class and differ only in the holder
                // that wraps it.
                if (viewType == 0) {
                    val binding = CardItemBinding2.inflate(LayoutInflater.from(parent.context), parent)
                    holder = ViewerChapterViewHolder(this, binding)
                } else {
                    val binding = CardItemBinding2.inflate(LayoutInflater.from(parent.context), parent)
                    holder = ViewerSectionViewHolder(this, binding)
                }
                return holder
            }
            else -> {
                // The history row inflates the card_item2 layout and binds it as a
                // `CounterItemBinding`, so that layout must contain every view this binding
                // expects.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_item2, parent, false)
                val binding = CounterItemBinding.bind(view)
                context = parent.context
                // The completion icon is fixed once per holder, using the e-ink variant when
                // `EbookUtils.isEinkMode()` reports true.
                if (!EbookUtils.isEinkMode()) {
                    binding.thirdIcon.setImageDrawable(context.getDrawable(R.drawable.ic_bookmark_list))
                } else {
                    binding.thirdIcon.setImageDrawable(context.getDrawable(R.drawable.ic_bookmark_list_ink))
                }
                return ViewerNoteViewHolder(this, binding)
            }
        }
    }
}
