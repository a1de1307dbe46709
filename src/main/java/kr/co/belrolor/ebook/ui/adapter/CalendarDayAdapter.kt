/*
 * Binds a month grid of day cells, with each cell's height fixed to an item height computed from
 * the screen width when holders are created. A cell counts as a reading day when `events` holds a
 * key equal to its position minus `firstDayOffset` plus 2. Such a day shows a cover thumbnail, a
 * "+N" counter and a click listener. Other cells show only the day number, coloured by whether
 * that computed value matches the cell's day of month. `updateEvents` swaps in a new event map for
 * the displayed month and then redraws the whole grid.
 */
package kr.co.belrolor.ebook.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.background.CommonUtils
import coil.load
import app.databinding.CardItemBinding
import app.viewer.gesture.ActionClickListener
import image.ImageUrlResizer
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.ui.calendar.CalendarEbookData
import kr.co.belrolor.ebook.ui.calendar.HistoryItemClickHandler
import org.joda.time.DateTime

class CalendarDayAdapter(
    val dates: ArrayList<DateTime>,
    val listener: HistoryItemClickHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigned in `onCreateViewHolder`, which runs before any bind, so the bind code can read it
     * without a separate setup step.
     */
    lateinit var context: Context

    /**
     * Must be set before `updateEvents` is called, otherwise reading this lateinit property
     * throws.
     */
    lateinit var dateTime: DateTime

    /**
     * Number of leading cells before day 1. With an offset of 4, position 3 gives 3 - 4 + 2 = 1,
     * so day 1 sits in the fourth cell.
     */
    var firstDayOffset: Int = 0

    var itemWidth: Int = 0

    var itemHeight: Int = 0

    /**
     * The bind code looks up the shown entry by the date's day of month, so keys are treated as
     * days 1 to 31.
     */
    var events: HashMap<Int, CalendarEbookData> = hashMapOf()

    override fun getItemCount(): Int = dates.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewerItemViewHolder).apply {
            val s = this.adapter.itemHeight
            val itemHeight = s
            binding.itemLayout.layoutParams.height = itemHeight

            // The key computed from the position is also the day this cell would hold in the shown
            // month. Cells from a neighbouring month compute 0, a negative number or a day that
            // does not match, so they fall through to the plain branch.
            if (adapter.events.size > 0 && adapter.events.containsKey(position - adapter.firstDayOffset + 2)) {
                val schedule = adapter.events[dates[position].dayOfMonth]

                binding.titleText.text = dates[position].dayOfMonth.toString()
                binding.titleText.setTextColor(adapter.context.getColor(R.color.wheat))

                binding.cardView.visibility = View.VISIBLE

                val subTitle = binding.subtitleText
                // The `!!` assumes the map has an entry under this cell's day of month as well. If
                // it is missing, the bind throws.
                val readCnt = schedule!!.readCnt
                // The cover stands for one book, and the counter shows the remaining ones. For
                // example, a readCnt of 3 shows "+2", and a readCnt of 1 hides the counter.
                if (readCnt > 1) {
                    subTitle.text = "+${readCnt-1}"
                    subTitle.visibility = View.VISIBLE
                } else {
                    subTitle.visibility = View.GONE
                }

                val p = binding.iconImage
                val coverUrl = schedule.coverUrl
                if (coverUrl != null) {
                    val url = ImageUrlResizer.resize(coverUrl,100, true)
                    p.load(url) {
                        // Refreshes the shared `CommonUtils.displayMetrics` as a side effect of
                        // configuring each image request.
                        CommonUtils.displayMetrics = CommonUtils.getDisplayMetrics(adapter.context)
                        placeholder(R.drawable.bg_ebook)
                        error(R.drawable.bg_ebook)
                    }
                } else {
                    p.load(R.drawable.bg_ebook)
                }
                binding.itemLayout.setOnClickListener(ActionClickListener(position, 3, adapter))

            } else {
                // Cells whose position-derived day differs from their own day of month belong to
                // an adjacent month and get the other colour.
                if (position - adapter.firstDayOffset + 2 != dates[position].dayOfMonth) {
                    binding.titleText.setTextColor(adapter.context.getColor(R.color.maya_blue))
                } else {
                    binding.titleText.setTextColor(adapter.context.getColor(R.color.wheat))
                }

                binding.titleText.text = dates[position].dayOfMonth.toString()
                binding.cardView.visibility = View.GONE
                // A reused cell keeps no other day's listener: a day without reading opens nothing.
                binding.itemLayout.setOnClickListener(null)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val binding = CardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val width = CommonUtils.getScreenWidth()

        // seven days per week row; each cell is twice as tall as it is wide
        if (itemWidth == 0) {
            // Computed only once per adapter. For example, a screen width of 1080 gives 1080 / 7 =
            // 154 wide and 154 * 2 = 308 tall, and later holders reuse these values.
            itemWidth = width / 7
        }

        if (itemHeight == 0) {
            itemHeight = width / 7 * 2
        }

        context.resources.getDimension(R.dimen.historyItemWidth)
        context.resources.getDimension(R.dimen.historyItemHeight)

        CommonUtils.setupDisplay(context)

        return ViewerItemViewHolder(this, binding)
    }

    fun updateEvents(
        changeList: HashMap<Int, CalendarEbookData>,
        currentDate: DateTime
    ) {
        // An empty map leaves the current events in place, but the grid is still redrawn below.
        if (changeList.isNotEmpty()) {
            // Only data for the month this adapter shows is accepted. Maps for any other month are
            // dropped.
            if (dateTime.year == currentDate.year &&
                dateTime.monthOfYear == currentDate.monthOfYear) {
                // This empties the old map object itself, so any other holder of that same map
                // also sees it cleared. After that, the field points at the caller's map without
                // copying it.
                events.clear()
                events = changeList
            }
        }
        notifyDataSetChanged()
    }
}
