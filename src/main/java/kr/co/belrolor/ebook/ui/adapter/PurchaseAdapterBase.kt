/*
 * Binds purchased-book grid cells and list rows for a RecyclerView: it sizes cells from a stored
 * cover-size setting, loads each cover from a remote URL or a local file, and shows set counts,
 * audio markers and rental badges. updateDimensions or updateCoverDimensions must run before any
 * bind method, because they assign the lateinit context and the coverSize, itemWidth and
 * itemHeight fields the binders read. computeRentState derives a RentState and label text from
 * PurchaseUtils and writes the label into the held binding. The returned state then picks the
 * badge in bindItemLayout or bindCoverLayout.
 */
package kr.co.belrolor.ebook.ui.adapter

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import at.grabner.circleprogress.CircleProgressView
import app.background.CommonUtils
import coil.request.ImageRequest
import app.databinding.BookItemBinding
import app.databinding.ProgressPanelBinding
import java.io.File
import java.net.URI
import kr.co.belrolor.ebook.PurchaseUtils
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.data.preference.MainPreferences
import kr.co.belrolor.ebook.data.preference.PreferenceManager
import kr.co.belrolor.ebook.manager.DownloadManager
import app.task.DispatchTask
import image.ImageUrlResizer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * 구매 도서 목록 어댑터의 공통 베이스 클래스.
 *
 * 커버, 타이틀, 대여 상태 등의 공통 바인딩 로직을 제공한다.
 */
abstract class PurchaseAdapterBase(val preferences: MainPreferences?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stateless helpers that read no adapter fields, so they can be called without an adapter
     * instance.
     */
    companion object {
        /** 다운로드 상태 표시 레이아웃을 바인딩한다. */
        fun bindDownloadState(
            uid: String,
            itemLayout: FrameLayout,
            progressBar: CircleProgressView,
            myDowned: ImageView,
            isExpanded: Boolean,
            btnLayout: FrameLayout,
            myLayerPlus: Button,
            moreButton: ImageButton
        ) {
            // 현재 다운로드 중인지 확인한다.
            if (DownloadManager.isDownloading(uid)) {
                // The item layout is shown for any active download, whatever its progress.
                itemLayout.visibility = View.VISIBLE
                val progress = DownloadManager.getProgress(uid)
                // Progress from 1 to 99 is drawn directly: 45 gives setValue(45f). A value of 0,
                // 100 or anything out of that range goes to k() instead.
                if (progress >= 1 && progress < 100) {
                    progressBar.setValue(progress.toFloat())
                } else {
                    progressBar.k()
                }
                // For every progress except exactly 100, the downed image is shown and the method
                // stops. At 100 nothing more is changed here.
                if (progress != 100) {
                    // 완료 전이면 다운로드 표시 이미지를 보인다.
                    myDowned.visibility = View.VISIBLE
                    return
                }
            } else {
                // 다운로드 중이 아니면 버튼 영역을 표시하고, 확장 상태일 때만 더보기 버튼을 보인다.
                btnLayout.visibility = View.VISIBLE
                // Both controls are hidden first, so a collapsed item never shows them; only the
                // expanded case turns the more button back on.
                myLayerPlus.visibility = View.GONE
                moreButton.visibility = View.GONE
                if (isExpanded) {
                    moreButton.visibility = View.VISIBLE
                }
            }
        }

        /** URL이 http/https 프로토콜인지 판별한다. */
        fun isHttpUrl(url: String): Boolean {
            try {
                val uri = URI(url)
                return uri.scheme.equals("http") || uri.scheme.equals("https")
            } catch (e: Exception) {
                return false
            }
        }
    }

    /**
     * Assigned by updateDimensions or updateCoverDimensions; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    /**
     * bindPurchaseLabel only acts when this holds a BookItemBinding or a ProgressPanelBinding.
     */
    lateinit var binding: ViewBinding
    /**
     * Typed as Any, so one list can mix several row types.
     */
    val items = ArrayList<Any>()

    /** 커버 사이즈 인덱스 (0=소, 1=중, 2=대) */
    var coverSize = 0

    /** 타이틀 텍스트 크기 */
    var titleTextSize = -1.0f

    /** 셀(아이템) 너비 */
    var itemWidth = -1

    /** 셀(아이템) 높이 */
    var itemHeight = -1

    /** 남은 일수 표시를 업데이트한다. */
    fun bindRemainingDays(textView: TextView, rentRemain: Int?) {
        // Only values 0 to 9 show the label. For example, 0 gives the zero-day message, 3 gives
        // the period message formatted with 3, and null or 10 hide it.
        if (rentRemain != null) {
            if (rentRemain in 0..9) {
                textView.visibility = View.VISIBLE
                if (rentRemain == 0) {
                    textView.text = context.getString(R.string.message_periodday_zero)
                } else {
                    textView.text = context.getString(R.string.message_periodday, rentRemain)
                }
                // Runs DispatchTask later on the view's message queue, after this binding call has
                // returned.
                textView.post(DispatchTask(27, textView))
            } else {
                textView.visibility = View.GONE
            }
        } else {
            textView.visibility = View.GONE
        }
    }

    /**
     * 커버 이미지 + 라벨 바인딩 (audio 책 아이콘 + 세트 카운트).
     */
    fun bindCover(
        purchaseInfo: PurchaseRecord,
        bundleOfSetCount: Int,
        imgCell: ImageView,
        count: TextView,
        audioFlag: Boolean,
        audioIcon: ImageView,
        audioTitle: TextView,
        audioMicIcon: ImageView
    ) {
        // Only http(s) covers are resized. Any other value is wrapped as a File, so only the
        // remote branch can reach the cache lookup below.
        var coverUrl: Any = if (isHttpUrl(purchaseInfo.cover)) {
            ImageUrlResizer.resize(200, purchaseInfo.cover)
        } else {
            File(purchaseInfo.cover)
        }
        // A ratio of -1 or less means no known ratio, and the scale type is left as it was.
        // Example: a 300x400 cell has a ratio of 0.75, so a cover ratio of 0.7 gives CENTER_CROP
        // and 0.8 gives FIT_XY.
        if (purchaseInfo.coverRatio > -1.0f) {
            if (itemWidth.toFloat() / itemHeight > purchaseInfo.coverRatio) {
                imgCell.scaleType = ImageView.ScaleType.CENTER_CROP
            } else {
                imgCell.scaleType = ImageView.ScaleType.FIT_XY
            }
        }
        if (coverUrl is String) {
            try {
                // A valid cached file replaces the URL. Any lookup failure is swallowed and the
                // URL is kept, so the loader fetches it remotely.
                val revealed = CommonUtils.resolveCacheFile(context, coverUrl)
                if (CommonUtils.isValidFile(revealed)) {
                    coverUrl = revealed
                }
            } catch (e: Exception) {
            }
        }
        val imageLoader2 = CommonUtils.imageLoader(context)
        // The request runs asynchronously; the drawable reaches imgCell only when loading
        // succeeds.
        val request = ImageRequest.Builder(context)
            .data(coverUrl)
            .target { drawable ->
                imgCell.setImageDrawable(drawable)
            }
            .build()
        imageLoader2.enqueue(request)
        // The count text is written only for a positive count.
        if (bundleOfSetCount > 0) {
            count.text = "총 ${bundleOfSetCount}권"
        }
        if (audioFlag) {
            audioIcon.visibility = View.VISIBLE
            // Titles longer than two characters keep their first two plus "...": "ABCD" becomes
            // "AB...". Null or short titles pass unchanged.
            audioTitle.text = if (purchaseInfo.title == null || purchaseInfo.title.length <= 2) purchaseInfo.title else purchaseInfo.title.subSequence(0, 2).toString() + "..."
        } else {
            audioIcon.visibility = View.GONE
        }
        // Exact, case-sensitive match on the content type.
        if (purchaseInfo.contentsType == "AUDIO") {
            audioMicIcon.visibility = View.VISIBLE
        }
    }

    /**
     * 아이템 레이아웃(커버 + 타이틀 + 번들 카운트 + 렌탈 상태) 바인딩.
     */
    fun bindItemLayout(
        purchaseInfo: PurchaseRecord,
        shelfMode: Boolean,
        title: TextView,
        imgCell: ImageView,
        rootImg: RelativeLayout,
        cardView: CardView,
        gridItem: LinearLayoutCompat,
        topMargin: View,
        bottomMargin: View,
        bundleOfSetCount: Int,
        count: TextView,
        rentState: RentState,
        shelfLayerPlus: ImageView
    ) {
        title.text = purchaseInfo.title
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the raw pixel value that
        // getDimension stored in titleTextSize.
        title.setTextSize(0, titleTextSize)
        rootImg.layoutParams.width = itemWidth
        rootImg.layoutParams.height = itemHeight
        cardView.layoutParams.width = itemWidth
        imgCell.tag = purchaseInfo.itemId
        gridItem.layoutParams.width = itemWidth
        // coverSize 0 uses the small margins and 2 uses the large ones. Every other value,
        // including 1, uses the middle margins.
        if (coverSize != 0) {
            if (coverSize != 2) {
                topMargin.layoutParams.height = imgCell.context.resources.getDimension(R.dimen.grid_margin_middle).toInt()
                bottomMargin.layoutParams.height = imgCell.context.resources.getDimension(R.dimen.grid_bottom_middle).toInt()
            } else {
                topMargin.layoutParams.height = imgCell.context.resources.getDimension(R.dimen.grid_margin_large).toInt()
                bottomMargin.layoutParams.height = imgCell.context.resources.getDimension(R.dimen.grid_bottom_large).toInt()
            }
        } else {
            topMargin.layoutParams.height = imgCell.context.resources.getDimension(R.dimen.grid_margin_small).toInt()
            bottomMargin.layoutParams.height = imgCell.context.resources.getDimension(R.dimen.grid_bottom_small).toInt()
        }
        // The set badge appears only for more than one volume. The per-size multipliers below are
        // in units of the dp1 dimension.
        if (bundleOfSetCount > 1) {
            count.visibility = View.VISIBLE
            count.setTextSize(0, count.context.resources.getDimension(R.dimen.grid_text2_size))
            var topPadding: Int
            var bottomPadding: Int
            var pcount: Int
            var sanitize: String
            var vpcount: Int
            if (coverSize == 0) {
                count.setBackgroundResource(R.drawable.bg_rounded_view_dark_gray)
                topPadding = 4
                bottomPadding = 6
                pcount = 35
                vpcount = 11
                sanitize = "총 "
            } else if (coverSize == 2) {
                count.setTextSize(0, count.context.resources.getDimension(R.dimen.grid_count2_size))
                topPadding = 0
                bottomPadding = 1
                sanitize = ""
                vpcount = 8
                pcount = 7
            } else {
                topPadding = 1
                bottomPadding = 2
                sanitize = "총 "
                vpcount = 8
                pcount = 13
            }
            // Example with dp1 = 3px and coverSize 0: horizontal margins are 35*3=105, vertical
            // margins are 11*3=33, and padding is 12 on top and 18 on the bottom.
            val padding = count.context.resources.getDimensionPixelOffset(R.dimen.dp1)
            val hpcount = pcount * padding
            vpcount *= padding
            // This cast requires that count sits in a FrameLayout; any other parent throws
            // ClassCastException.
            val lp = count.layoutParams as FrameLayout.LayoutParams
            lp.setMargins(hpcount, vpcount, hpcount, vpcount)
            count.setPadding(0, topPadding * padding, 0, padding * bottomPadding)
            // In shelf mode with 5 volumes this gives "총 5권" on small or middle covers and "5권" on
            // large ones. Otherwise only the prefix is shown.
            if (shelfMode) count.text = sanitize + bundleOfSetCount + "권" else count.text = sanitize
        } else {
            // Only single items get a rental badge. A rent end and a max end share the end badge,
            // a contract end uses the rental badge, and isRentEnd is checked first. Items that are
            // neither rent nor max leave shelfLayerPlus untouched.
            if (purchaseInfo.isRentOrMax) {
                if (rentState.isRentEnd) {
                    shelfLayerPlus.visibility = View.VISIBLE
                    shelfLayerPlus.setImageResource(R.drawable.ic_rental_end_badge)
                } else if (rentState.isMaxEnd) {
                    shelfLayerPlus.visibility = View.VISIBLE
                    shelfLayerPlus.setImageResource(R.drawable.ic_rental_end_badge)
                } else if (rentState.isMaxContractEnd) {
                    shelfLayerPlus.visibility = View.VISIBLE
                    shelfLayerPlus.setImageResource(R.drawable.ic_rental_badge)
                } else {
                    shelfLayerPlus.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 리스트 뷰 아이템 바인딩 (커버 + 아이템 레이아웃).
     */
    fun bindListItem(
        info: PurchaseRecord,
        src: ImageView,
        expended: Boolean,
        hide: Boolean,
        rootItem: LinearLayoutCompat,
        audioFlag: Boolean,
        audioPlay: ImageView,
        audioTitle: TextView,
        audioPlaySub: ImageView
    ) {
        // The ratio is computed once, before the request, and the completion lambda reuses it.
        val cellRatio = itemWidth.toFloat() / itemHeight
        var path: Any = if (isHttpUrl(info.cover)) {
            ImageUrlResizer.resize(200, info.cover)
        } else {
            File(info.cover)
        }
        src.tag = info.itemId
        if (path is String) {
            try {
                val expose = CommonUtils.resolveCacheFile(context, path)
                if (CommonUtils.isValidFile(expose)) {
                    path = expose
                }
            } catch (e: Exception) {
            }
        }
        val imageLoader = CommonUtils.imageLoader(context)
        val request = ImageRequest.Builder(context)
            .data(path)
            .target { drawable ->
                if (info.coverRatio > -1.0f) {
                    src.scaleType = if (cellRatio > info.coverRatio) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_XY
                }
                src.setImageDrawable(drawable)
            }
            .listener(onError = { _, _ -> })
            .build()
        imageLoader.enqueue(request)
        // Extra height in dp1 units. A top-level, collapsed item gets 4 on small covers, 8 when
        // not rented, and 12 or 18 on large covers when rented. Bundle children or expanded items
        // get 20 when hidden on large covers, otherwise 0. Example: itemHeight 400, dp1 3, factor
        // 12 gives 436.
        var heightFactor = 4
        if (!info.isBundleChild && !expended) {
            if (coverSize != 0) {
                heightFactor = if (info.isRent) {
                    if (coverSize == 2) 18 else 12
                } else {
                    8
                }
            }
        } else if (hide) {
            heightFactor = if (coverSize != 2) 0 else 20
        } else {
            heightFactor = 0
        }
        rootItem.minimumHeight = itemHeight + heightFactor * context.resources.getDimension(R.dimen.dp1).toInt()
        if (audioFlag) {
            audioPlay.visibility = View.VISIBLE
            // Unlike bindCover there is no null check, so the title must be non-null here.
            audioTitle.text = if (info.title.length > 2) info.title.subSequence(0, 2).toString() + "..." else info.title
        } else {
            audioPlay.visibility = View.GONE
        }
        if (info.contentsType == "AUDIO") {
            audioPlaySub.visibility = View.VISIBLE
        }
    }

    /**
     * 리스트 아이템 커버 크기와 렌탈 배지를 바인딩한다.
     */
    fun bindCoverLayout(
        info: PurchaseRecord,
        mCover: FrameLayout,
        cardView: CardView,
        rentState: RentState,
        mLayerPlus: ImageView
    ) {
        mCover.layoutParams.width = itemWidth
        mCover.layoutParams.height = itemHeight
        cardView.layoutParams.width = itemWidth
        // The badge is reset to hidden first, so a recycled row that is not rent or max never
        // keeps an old badge.
        mLayerPlus.visibility = View.GONE
        if (info.isRentOrMax) {
            if (rentState.isRentEnd) {
                mLayerPlus.visibility = View.VISIBLE
                mLayerPlus.setImageResource(R.drawable.ic_rental_end_badge)
            } else if (rentState.isMaxEnd) {
                mLayerPlus.visibility = View.VISIBLE
                mLayerPlus.setImageResource(R.drawable.ic_rental_end_badge)
            } else if (rentState.isMaxContractEnd) {
                mLayerPlus.visibility = View.VISIBLE
                mLayerPlus.setImageResource(R.drawable.ic_rental_badge)
            } else {
                mLayerPlus.visibility = View.GONE
            }
        }
    }

    /** 어댑터 초기화: preferences 사용하여 dimensions 설정 */
    fun updateDimensions(context: Context) {
        this.context = context
        // When no preferences were passed to the constructor, a fresh MainPreferences is built
        // from this context on each call.
        val pref = preferences ?: MainPreferences(PreferenceManager(context))
        coverSize = pref.coverSize
        val resources = context.resources
        // Any coverSize other than 0, 1 or 2 falls back to the size-2 resources, here and in the
        // width and height choices below.
        val cellSize = when (coverSize) {
            0 -> R.dimen.cell_title1_size
            1 -> R.dimen.cell_title2_size
            2 -> R.dimen.cell_title3_size
            else -> R.dimen.cell_title2_size
        }
        titleTextSize = resources.getDimension(cellSize)
        val dimension = context.resources.getDimension(R.dimen.grid_top)
        val cellWidth = when (coverSize) {
            0 -> R.dimen.cell_width1
            1 -> R.dimen.cell_width2
            2 -> R.dimen.cell_width3
            else -> R.dimen.cell_width2
        }
        // getDimension returns pixels as a float; toInt truncates them, so 120.7px becomes 120.
        itemWidth = resources.getDimension(cellWidth).toInt()
        val cellHeight = when (coverSize) {
            0 -> R.dimen.cell_height1
            1 -> R.dimen.cell_height2
            2 -> R.dimen.cell_height3
            else -> R.dimen.cell_height2
        }
        itemHeight = resources.getDimension(cellHeight).toInt()
    }

    /** 커버 크기 기준 초기화: preferences 사용하여 dimensions 설정 */
    fun updateCoverDimensions(context: Context) {
        // Sets the same fields from the cover_* resources instead of cell_*. It leaves
        // titleTextSize unchanged.
        this.context = context
        var pref = preferences
        if (pref == null) {
            pref = MainPreferences(PreferenceManager(context))
        }
        coverSize = pref.coverSize
        val dimension = context.resources.getDimension(R.dimen.detail_drm_cover_radius)
        val dimension2 = context.resources.getDimension(R.dimen.detail_common_cover_radius)
        val resources = context.resources
        val cellSize = when (pref.coverSize) {
            0 -> R.dimen.cover_width1
            1 -> R.dimen.cover_width2
            2 -> R.dimen.cover_width3
            else -> R.dimen.cover_width2
        }
        itemWidth = resources.getDimension(cellSize).toInt()
        val cellHeight = when (pref.coverSize) {
            0 -> R.dimen.cover_height1
            1 -> R.dimen.cover_height2
            2 -> R.dimen.cover_height3
            else -> R.dimen.cover_height2
        }
        itemHeight = resources.getDimension(cellHeight).toInt()
    }

    /** 구매 표시 레이블 (렌탈/Max/구매 상태 텍스트 + 이미지) 바인딩 */
    fun bindPurchaseLabel(scrollMode: Boolean, maxSub: Boolean, rentRemain: Int?, text: String) {
        // BookItemBinding also shows the author text and sets it to text. ProgressPanelBinding
        // leaves author text alone, and any other binding type does nothing.
        if (binding is BookItemBinding) {
            val byBookId = binding as BookItemBinding
            byBookId.authorText.visibility = View.VISIBLE
            val fg = byBookId.includedItem
            val textViewBook = fg.layoutFirst
            val b2Visibility = fg.layoutSecond
            // Scroll mode shows the second layout with textThird and image4; otherwise the first
            // layout is used with textSecond and image2. The text is reset before the max style is
            // applied, so a recycled view drops an old style.
            if (scrollMode) {
                ImageUrlResizer.reset(fg.textThird)
                b2Visibility.visibility = View.VISIBLE
                textViewBook.visibility = View.GONE
                var imageVisibility = View.GONE
                if (maxSub) {
                    ImageUrlResizer.applyStyle(fg.textThird)
                    imageVisibility = View.VISIBLE
                }
                fg.image4.visibility = imageVisibility
                bindRemainingDays(fg.textThird, rentRemain)
            } else {
                ImageUrlResizer.reset(fg.textSecond)
                b2Visibility.visibility = View.GONE
                textViewBook.visibility = View.VISIBLE
                var imageVisibility = View.GONE
                if (maxSub) {
                    ImageUrlResizer.applyStyle(fg.textSecond)
                    imageVisibility = View.VISIBLE
                }
                fg.image2.visibility = imageVisibility
                bindRemainingDays(fg.textSecond, rentRemain)
            }
            byBookId.authorText.text = text
            return
        }
        if (binding is ProgressPanelBinding) {
            val byProgress = binding as ProgressPanelBinding
            val pr = byProgress.progressPanel
            val textViewBook = pr.layoutFirst
            val b2Visibility = pr.layoutSecond
            if (scrollMode) {
                ImageUrlResizer.reset(pr.textThird)
                b2Visibility.visibility = View.VISIBLE
                textViewBook.visibility = View.GONE
                var imageVisibility = View.GONE
                if (maxSub) {
                    ImageUrlResizer.applyStyle(pr.textThird)
                    imageVisibility = View.VISIBLE
                }
                pr.image4.visibility = imageVisibility
                bindRemainingDays(pr.textThird, rentRemain)
            } else {
                ImageUrlResizer.reset(pr.textSecond)
                b2Visibility.visibility = View.GONE
                textViewBook.visibility = View.VISIBLE
                var imageVisibility = View.GONE
                if (maxSub) {
                    ImageUrlResizer.applyStyle(pr.textSecond)
                    imageVisibility = View.VISIBLE
                }
                pr.image2.visibility = imageVisibility
                bindRemainingDays(pr.textSecond, rentRemain)
            }
        }
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the adapter, then
     * refreshes every row.
     */
    open fun replaceItems(list: List<Any>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /** 렌탈/Max 상태를 계산하고 구매 표시 레이블을 바인딩한다. */
    fun computeRentState(item: PurchaseRecord, checkBundle: Boolean): RentState {
        val rs = RentState()
        var text: String
        var rentRemain: Int? = null
        // The change string is split on "@". Field 1 is the day count, and the text is field 2
        // when that count is 0, otherwise field 0: "A@5@B" gives "A", "A@0@B" gives "B". No "@" or
        // a bad field gives the expired message. A failed parse leaves rentRemain null, but a
        // missing field 2 after a 0 count leaves it at 0.
        val rents = PurchaseUtils.formatRentEndDate(context, item, true)
        val changed = rents.change
        try {
            text = if (changed.contains("@")) {
                val result = changed.split("@")
                rentRemain = result[1].toInt()
                if (rentRemain == 0) result[2] else result[0]
            } else {
                context.getString(R.string.message_expired_rent_end)
            }
        } catch (e: Exception) {
            text = context.getString(R.string.message_expired_rent_end)
        }
        // Max items replace the text. Days 1 to 30 give, for example, "7일 남음\n(A)" from "A@7@B", 0
        // gives the ends-today form, and anything else or a parse error clears it.
        if (item.isMax) {
            if (changed.contains("@")) {
                try {
                    val result = changed.split("@")
                    val maxRemain = result[1].toInt()
                    if (maxRemain in 1..30) {
                        text = maxRemain.toString() + "" + "일 남음\n" + "(" + result[0] + ")"
                    } else if (maxRemain == 0) {
                        text = "오늘 종료 예정\n" + "(" + result[0] + ")"
                    } else {
                        text = ""
                    }
                } catch (e: Exception) {
                    text = ""
                }
            } else {
                text = ""
            }
        } else if (item.isRent) {
            // A rental that is not downloaded yet shows its period counted from download, such as
            // "다운로드 후 7일".
            if (!item.isRentDownloaded) {
                text = "다운로드 후 " + item.rentPeriod + "일"
            }
        }
        // The order sets precedence. Expired and downloaded means rent end; otherwise expired and
        // max means contract end; otherwise max with checkBundle means max end. Each case
        // overrides the text computed above.
        if (rents.isRentalPeriodExpired && item.isRentDownloaded) {
            rs.isRentEnd = true
            text = context.getString(R.string.message_rent_end)
        } else if (rents.isRentalPeriodExpired && item.isMax) {
            rs.isMaxContractEnd = true
            text = context.getString(R.string.message_maxContract_end)
        } else if (item.isMax && checkBundle) {
            rs.isMaxEnd = true
            text = context.getString(R.string.message_now_end)
        } else {
            rs.isRentEnd = false
            rs.isMaxEnd = false
            rs.isMaxContractEnd = false
        }
        // Scroll-mode labels are used only for large covers whose first parse gave exactly 0
        // remaining days.
        if (coverSize == 2 && rentRemain != null && rentRemain == 0) {
            bindPurchaseLabel(true, item.isMax, rentRemain, text)
        } else {
            bindPurchaseLabel(false, item.isMax, rentRemain, text)
        }
        return rs
    }
}
