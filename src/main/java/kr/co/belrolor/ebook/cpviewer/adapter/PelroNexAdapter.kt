/*
 * Lists a book's annotations with the book itself as a header. Position 0 renders the cover, title
 * and author, and every later position renders annotations[position] as a note or bookmark row, so
 * annotations[0] serves only as the book slot. Both kinds of row share one layout, and binding
 * switches between titleBar and infoPanel. Chapter labels are worked out once at construction by
 * buildChapterNames and looked up by annotationId during binding. The click and focus listeners
 * receive this adapter plus the holder or position, and the position tags are set on the controls.
 */
package kr.co.belrolor.ebook.cpviewer.adapter

import app.ui.actions.ViewActionListener
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import app.background.AppConstants
import app.background.CommonUtils
import app.binding.ComposedBinding
import coil.Coil
import coil.request.ImageRequest
import coil.size.Scale
import com.garvirio.crema.module.db.`object`.BookAnnotation
import image.ImageUrlResizer
import java.io.File
import java.util.Calendar
import kr.co.belrolor.ebook.ViewClickHandler
import kr.co.belrolor.ebook.cpviewer.R
import kr.co.belrolor.ebook.cpviewer.TocBuilder
import kr.co.belrolor.ebook.cpviewer.dialog.AnnotationListView
import app.book.query.BookInfoBundle
import androidx.recyclerview.widget.RecyclerView.Adapter as AdapterBase
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder

@SuppressLint("ResourceType")
class PelroNexAdapter(
    @JvmField
    val context: Context,
    val bookInfo : BookInfoBundle,
    val chapterResolver: TocBuilder?,
    val annotations: java.util.ArrayList<BookAnnotation>,
    val callback: AnnotationListView
) : AdapterBase<BaseViewHolder>() {

    @JvmField
    val animDuration: Long = 400
    @JvmField
    var deleteMode: Boolean = false
    /**
     * Maps annotationId to a chapter title. It is declared above init so that it already exists
     * when init calls buildChapterNames; placed below init, it would still be null at that point.
     */
    private val chapterNames = hashMapOf<String, String>()

    var selectedPosition = -1

    init {
        buildChapterNames()
        // With annotations present the selection starts on the last index, for example 4 for size
        // 5; an empty list keeps -1.
        if (annotations.size > 0){
            selectedPosition = annotations.size-1
        }
    }

    override fun getItemCount(): Int {
        return annotations.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder as ItemViewHolder

        // 공통 Item
        val itemViewParent = holder.binding
        itemViewParent.root.setOnClickListener(
            ViewClickHandler(2)
        )

        val titleBinding = itemViewParent.titleBar
        val infoPanelBinding = itemViewParent.infoPanel

        val titleView = titleBinding.root
        val infoView = infoPanelBinding.root

        val adapter = holder.item
        val context = adapter.context

        // Both panels get their visibility set in each branch because holders are recycled between
        // header and note rows; setting only one panel would leave a stale one showing.
        if (position == 0)
        {
            titleView.visibility = View.VISIBLE
            infoView.visibility = View.GONE

            // 커버
            val bookInfo = adapter.bookInfo
            // A cover starting with "http" is fetched through ImageUrlResizer at size 400; any
            // other value is treated as a local file path. Coil loads it asynchronously into
            // iconView with a crossfade.
            val thumbnailUri =
                if (bookInfo.cover.startsWith("http")) ImageUrlResizer.resize(
                    400,
                    bookInfo.cover
                ) else File(
                    bookInfo.cover
                )
            val request = ImageRequest.Builder(context)
                .data(thumbnailUri)
                .scale(Scale.FILL)
                .target(titleBinding.iconView)
                .crossfade(true)
                .build()
            Coil.imageLoader(context).enqueue(request)

            titleBinding.titleText.text = bookInfo.title
            titleBinding.subtitleText.text = bookInfo.author
        }
        else {
            infoView.visibility = View.VISIBLE
            titleView.visibility = View.GONE

            // 삭제 버튼
            infoPanelBinding.deleteButton.tag = position
            infoPanelBinding.deleteButton.setOnClickListener(
                AnnotationClickListener(adapter, holder, 0)
            )

            // slideRange is a pixel width used both as the x distance of the header slide-out
            // below and by SlideFocusListener.
            val slideRange =
                context.resources.getDimensionPixelOffset(R.dimen.readnote_del_width)
                    .toFloat()
            infoPanelBinding.headerLayout.tag = position
            infoPanelBinding.headerLayout.onFocusChangeListener =
                SlideFocusListener(adapter, slideRange, holder)
            infoPanelBinding.headerLayout.setOnClickListener(
                DeleteClickListener(adapter, position, 0)
            )

            // In delete mode logoView is shown and wired to ViewActionListener. Otherwise a header
            // or logo still visible, for example on a recycled row, is hidden.
            if (adapter.deleteMode) {
                infoPanelBinding.logoView.visibility = View.VISIBLE
                infoPanelBinding.logoView.tag = position
                infoPanelBinding.logoView.setOnClickListener(
                    ViewActionListener(
                        4,
                        adapter,
                        holder
                    )
                )
            } else {
                if (infoPanelBinding.headerLayout.visibility == View.VISIBLE) {
                    // The header slides right by slideRange over animDuration (400 ms) as it is
                    // set to GONE.
                    val ani = TranslateAnimation(0.0f, slideRange, 0.0f, 0.0f).apply {
                        duration = adapter.animDuration
                    }
                    infoPanelBinding.headerLayout.animation = ani
                    infoPanelBinding.headerLayout.startAnimation(ani)
                    infoPanelBinding.headerLayout.visibility = View.GONE
                }
                if (infoPanelBinding.logoView.visibility == View.VISIBLE) {
                    infoPanelBinding.logoView.animation =
                        AnimationUtils.loadAnimation(
                            context,
                            kr.co.belrolor.epubreader.R.anim.slide_left_out
                        )
                    infoPanelBinding.logoView.visibility = View.GONE
                }
            }
            infoPanelBinding.shareLayout.visibility = View.GONE

            infoPanelBinding.backButton.tag = position
            infoPanelBinding.backButton.setOnClickListener(
                DeleteClickListener(adapter, position, 1)
            )

            val item = adapter.annotations[position]
            // Any parse failure, including a null or non-numeric chapterNo, falls back to chapter
            // 0, which the page label below can use.
            val chapter = try {
                item.chapterNo.toInt()
            } catch (e: Exception) {
                0
            }

            // Only annotations that buildChapterNames picked as the first with their chapter title
            // show a chapter header.
            if (adapter.chapterNames.containsKey(item.annotationId)) {
                infoPanelBinding.chapterLayout.visibility = View.VISIBLE
                infoPanelBinding.chapterText.text = adapter.chapterNames[item.annotationId]
            } else {
                infoPanelBinding.chapterLayout.visibility = View.GONE
            }

            infoPanelBinding.contentText.setTextColor(context.getColor(R.color.font_black))

            // Turns the stored two-character sequences backslash-n and backslash-t into a real
            // newline and tab; null text becomes empty.
            infoPanelBinding.contentText.text =
                item.selectedText?.replace("\\n", "\n")?.replace("\\t", "\t") ?: ""
            // A syncTypeCd of "1" marks a bookmark, which gets no sync/menu row, a bookmark icon
            // and no quoted text. Any other value is shown as an underline note with a menu
            // button.
            val isBookmark = item.syncTypeCd.equals("1")
            if (isBookmark) {
                infoPanelBinding.syncLayout.visibility = View.GONE
            } else {
                infoPanelBinding.syncLayout.visibility = View.VISIBLE
                infoPanelBinding.menuButton.tag = position
                infoPanelBinding.menuButton.setOnClickListener(
                    AnnotationClickListener(adapter, holder, 1)
                )
            }

            infoPanelBinding.imageView.setImageResource(
                if (isBookmark) R.drawable.vic_bookmark_fill else R.drawable.vic_pen_underline
            )
            infoPanelBinding.contentText.visibility = if (isBookmark) View.GONE else View.VISIBLE
            val pageNo = item.pageNo

            val page = infoPanelBinding.pageText

            // pageNo is used when it parses and is shown 1-based, so "9" gives p.10. A
            // non-numeric, empty or null pageNo falls back to chapter + 1, so "abc" with chapterNo
            // "3" gives p.4.
            if (pageNo != null && pageNo.isNotEmpty()) {
                page.let {
                    try {
                        it.text = "p.${pageNo.toInt() + 1}"
                    } catch (e: NumberFormatException) {
                        it.text = "p.${chapter + 1}"
                    }
                }
            } else {
                page.text = "p.${chapter + 1}"
            }

            val regDt = Calendar.getInstance().apply {
                val tmpDt = CommonUtils.parseDate(item.regDt, "yyyy-MM-dd'T'HH:mm:ss")
                time = tmpDt
            }
            // Calendar.MONTH is zero-based, hence the + 1. The parts are joined with dots and not
            // zero-padded, so month 3, day 7 prints as the year followed by .3.7.
            val dateStr =
                regDt.get(Calendar.YEAR)
                    .toString() + "." + (regDt.get(Calendar.MONTH) + 1).toString() + "." + regDt.get(
                    Calendar.DAY_OF_MONTH
                )
            infoPanelBinding.dateText.text = dateStr

            val noteData = item.memo
            if (noteData != null && noteData.isNotEmpty()) {
                infoPanelBinding.memoLayout.visibility = View.VISIBLE
                infoPanelBinding.memoText.text = item.memo
            } else {
                infoPanelBinding.memoLayout.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView adds the row itself.
        val itemView = layoutInflater.inflate(R.layout.item_reader_note, parent, false)
        return ItemViewHolder(this,
            ComposedBinding.bind(itemView)
        )
    }

    /**
     * Fills chapterNames so that only the first annotation in list order with a given chapter
     * title gets a label. Index 0 is skipped as the book slot, an item with an unparsable
     * chapterNo is skipped, and a null chapterResolver adds nothing. Example: items 1, 2 and 3
     * whose chapters resolve to titles A, A and B label items 1 and 3. The map is never cleared,
     * so a later call labels only titles not yet present.
     */
    fun buildChapterNames() {
        callback.getSelectedIndex()

        val baseCode = AppConstants.BASE_CODE

        // 0 번째 항목은 도서 정보 자리이므로 1 번째부터 처리
        for (i in 1 until annotations.size) {
            val item = annotations[i]
            val chapter = try {
                item.chapterNo.toInt()
            } catch (e: Exception) {
                continue
            }
            // 같은 챕터명은 처음 나온 항목에만 표시
            chapterResolver?.let { builder ->
                if (!chapterNames.containsValue(builder.titleAtPage(chapter))) {
                    chapterNames.put(item.annotationId, builder.titleAtPage(chapter))
                }
            }
        }
    }

}
