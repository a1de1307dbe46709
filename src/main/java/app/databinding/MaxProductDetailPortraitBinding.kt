/*
 * Fills one product's detail page (title, cover, rating, series, reviews and like state) from the
 * LiveData fields of a MaxProductDetailViewModel. Each LiveData is registered under a local slot.
 * A new value reaches onFieldChange, sets that slot's dirty bit and schedules executeBindings,
 * which recomputes only the view groups whose mask meets the snapshot of dirty bits. Setting the
 * view model or fragment, or calling invalidateAll, raises higher bits that force their dependent
 * groups to refresh. Button clicks return through ClickListener instances into onClick, which
 * turns each listener id into a view model action.
 */
package app.databinding

import android.content.res.Resources
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ProductAdapters
import callback.ClickHandler
import callback.ClickListener
import app.localdata.LocalProductDetail
import storage.MaxUtils
import androidx.databinding.adapters.TextViewBindingAdapter
import app.util.ColorParser
import kr.co.belrolor.ebook.data.local.model.LocalOverview
import kr.co.belrolor.ebook.data.local.model.LocalSeriesData
import kr.co.belrolor.ebook.ui.base.BaseAndroidViewModel
import kr.co.belrolor.ebook.ui.base.BaseAndroidViewModel.UiFlow
import kr.co.belrolor.ebook.ui.max.MaxProductDetailFragment
import kr.co.belrolor.ebook.ui.max.MaxProductDetailViewModel
import kr.co.belrolor.ebook.R

/**
 * The parent's views are taken from the slot array by index: seven come from bound-view slots and
 * three (30, 31, 35) from viewsWithIds slots, so changing a slot number changes which view each
 * cast receives.
 */
class MaxProductDetailPortraitBinding private constructor(
    view: View,
    bindings: Array<Any?>
) : ProductDetailBinding(
    null,
    view,
    bindings[8] as AppCompatTextView,
    bindings[30] as LinearLayoutCompat,
    bindings[3] as AppCompatImageView,
    bindings[1] as LinearLayoutCompat,
    bindings[4] as AppCompatImageView,
    bindings[31] as LinearLayoutCompat,
    bindings[7] as AppCompatTextView,
    bindings[6] as AppCompatTextView,
    bindings[22] as RecyclerView,
    bindings[35] as LinearLayoutCompat
), ClickHandler {

    /**
     * 36 is the total number of binding slots. Slots 0–26 are bound views, and viewsWithIds adds
     * 27–35. Any slot index used below must stay under 36.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 36, null, viewsWithIds))

    companion object {
        @JvmField
        val viewsWithIds: SparseIntArray = SparseIntArray()

        // These views have ids but no expressions, so they get slots 27–35 after the bound views.
        // Each key is a view id and each value is its slot.
        init {
            viewsWithIds.put(2131362864, 27)
            viewsWithIds.put(2131362867, 28)
            viewsWithIds.put(2131362868, 29)
            viewsWithIds.put(2131362866, 30)
            viewsWithIds.put(2131362874, 31)
            viewsWithIds.put(2131362785, 32)
            viewsWithIds.put(2131362871, 33)
            viewsWithIds.put(2131363024, 34)
            viewsWithIds.put(R.id.ll_cover_layout, 35)
        }
    }

    /**
     * Bits 0x1 to 0x40 follow LiveData slots 0 to 6, 0x80 marks the fragment, 0x100 the view model
     * and 0x200 invalidateAll. Each mask in executeBindings joins a group's slot bit with 0x100
     * and 0x200, for example 0x301 for the related list. The -1 start is replaced when
     * invalidateAll runs during construction.
     */
    var dirtyFlags: Long = -1L

    /**
     * Runs before the property initializers below because Kotlin runs initializers and init blocks
     * in declaration order, so it may touch only views held by the parent. Clearing each tag
     * removes the marker that mapBindings used to find the view.
     */
    init {
        titleText.setTag(null)
        coverImage.setTag(null)
        headerLayout.setTag(null)
        likeEffectImage.setTag(null)
        descriptionText.setTag(null)
        subInfoText.setTag(null)
        (bindings[0] as LinearLayoutCompat).setTag(null)
    }

    /**
     * These slots lie in the bound-view range, and each val is assigned before the next init block
     * clears its tag.
     */
    val dividerView: View = bindings[10] as View
    val ttsButton: ImageButton = bindings[11] as ImageButton
    val openBookButton: Button = bindings[12] as Button
    val subtitleText: AppCompatTextView = bindings[13] as AppCompatTextView
    val ratingText: AppCompatTextView = bindings[14] as AppCompatTextView
    val authorText: AppCompatTextView = bindings[15] as AppCompatTextView
    val publisherText: AppCompatTextView = bindings[16] as AppCompatTextView
    val categoryText: AppCompatTextView = bindings[17] as AppCompatTextView
    val relatedRecycler: RecyclerView = bindings[18] as RecyclerView
    val summaryContainer: RelativeLayout = bindings[19] as RelativeLayout
    val backImage: AppCompatImageView = bindings[2] as AppCompatImageView
    val contentsImage: AppCompatImageView = bindings[20] as AppCompatImageView
    val summaryText: AppCompatTextView = bindings[21] as AppCompatTextView
    val seriesLayout: LinearLayoutCompat = bindings[23] as LinearLayoutCompat
    val seriesTitleText: AppCompatTextView = bindings[24] as AppCompatTextView
    val seriesImage: AppCompatImageView = bindings[25] as AppCompatImageView
    val seriesRecycler: RecyclerView = bindings[26] as RecyclerView
    val favoriteImage: AppCompatImageView = bindings[5] as AppCompatImageView
    val addMaxButton: ImageButton = bindings[9] as ImageButton

    init {
        dividerView.setTag(null)
        ttsButton.setTag(null)
        openBookButton.setTag(null)
        subtitleText.setTag(null)
        ratingText.setTag(null)
        authorText.setTag(null)
        publisherText.setTag(null)
        categoryText.setTag(null)
        relatedRecycler.setTag(null)
        summaryContainer.setTag(null)
        backImage.setTag(null)
        contentsImage.setTag(null)
        summaryText.setTag(null)
        seriesLayout.setTag(null)
        seriesTitleText.setTag(null)
        seriesImage.setTag(null)
        seriesRecycler.setTag(null)
        favoriteImage.setTag(null)
        addMaxButton.setTag(null)
        reviewRecycler.setTag(null)
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(view)
    }

    /**
     * Each listener carries the id that onClick switches on: 1 finish, 2 like, 3 add, 4 TTS, 5
     * open book, 6 contents sheet, 7 series sheet.
     */
    val contentsClickListener: ClickListener = ClickListener(this, 6)
    val finishClickListener: ClickListener = ClickListener(this, 1)
    val seriesClickListener: ClickListener = ClickListener(this, 7)
    val ttsClickListener: ClickListener = ClickListener(this, 4)
    val addMaxClickListener: ClickListener = ClickListener(this, 3)
    val openBookClickListener: ClickListener = ClickListener(this, 5)
    val favoriteClickListener: ClickListener = ClickListener(this, 2)

    init {
        // Declared after the listeners so every field exists before the first pass is requested;
        // the 0x200 it sets is in every mask.
        invalidateAll()
    }

    @Override

    /** Sets the view model; 0x100 makes the next pass re-register all of its LiveData. */
    fun setViewModel(viewModel: MaxProductDetailViewModel?) {
        // The property is assigned before the bit is raised, so any pass that sees 0x100 reads the
        // new view model.
        this.viewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x100L
        }
        notifyPropertyChanged(9)
        requestRebind()
    }

    /** Sets the fragment; 0x80 refreshes the review list on the next pass. */
    fun setFragment(fragment: MaxProductDetailFragment?) {
        // The fragment is passed only to setReviewList, which is why only the 0x3A0 review mask
        // contains this bit.
        this.fragment = fragment
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x80L
        }
        notifyPropertyChanged(3)
        requestRebind()
    }

    /**
     * Returns false for every id; variables are set through setViewModel and setFragment instead.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    override fun invalidateAll() {
        synchronized(this) {
            // Replaces all bits with 0x200, which every mask contains, so the next pass redraws
            // every group and attaches the click listeners.
            dirtyFlags = 512L
        }
        this.requestRebind()
    }

    @Override
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    @Override
    override fun onFieldChange(localFieldId: Int, variable: Any?, fieldId: Int): Boolean {
        // Slot n raises bit 1 shl n, and only fieldId 0, the whole-value change, counts. Slots
        // follow the registrations in executeBindings: 0 related, 1 series, 2 liked, 3 like
        // status, 4 overview, 5 reviews, 6 detail. For example, a new detail value sets 64, which
        // falls in the 0x340 detail mask.
        when (localFieldId) {
            0 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 1L
                }
                return true
            }
            1 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 2L
                }
                return true
            }
            2 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 4L
                }
                return true
            }
            3 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 8L
                }
                return true
            }
            4 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 16L
                }
                return true
            }
            5 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 32L
                }
                return true
            }
            6 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 64L
                }
                return true
            }
        }
        return false
    }

    /**
     * Reads the view model at click time, so a listener attached once still reaches the current
     * view model. With no view model, or an id outside 1 to 7, a click does nothing. Id 2 calls
     * startLike, and the other ids send a UiFlow value.
     */
    override fun onClick(uiFlowId: Int) {
        when (uiFlowId) {
            1 -> {
                val viewModel: BaseAndroidViewModel? = viewModel
                if (viewModel != null) {
                    viewModel.setUiFlow(UiFlow.FINISH)
                }
            }
            2 -> {
                val viewModel2 = viewModel
                if (viewModel2 != null) {
                    viewModel2.startLike()
                }
            }
            3 -> {
                val viewModel3: BaseAndroidViewModel? = viewModel
                if (viewModel3 != null) {
                    viewModel3.setUiFlow(UiFlow.ADD_MY_MAX)
                }
            }
            4 -> {
                val viewModel4: BaseAndroidViewModel? = viewModel
                if (viewModel4 != null) {
                    viewModel4.setUiFlow(UiFlow.OPEN_TTS)
                }
            }
            5 -> {
                val viewModel5: BaseAndroidViewModel? = viewModel
                if (viewModel5 != null) {
                    viewModel5.setUiFlow(UiFlow.DIRECT_OPEN_MAX_BOOK)
                }
            }
            6 -> {
                val viewModel6: BaseAndroidViewModel? = viewModel
                if (viewModel6 != null) {
                    viewModel6.setUiFlow(UiFlow.SHOW_CONTENTS_BOTTOM_SHEET)
                }
            }
            7 -> {
                val viewModel7: BaseAndroidViewModel? = viewModel
                if (viewModel7 != null) {
                    viewModel7.setUiFlow(UiFlow.SHOW_SERIES_BOTTOM_SHEET)
                }
            }
        }
    }

    @Override
    override fun executeBindings() {
        // Takes and clears the bits in one locked step, so changes made during this pass schedule
        // the next one.
        var dirty: Long = synchronized(this) {
            val pending = dirtyFlags
            dirtyFlags = 0L
            pending
        }
        val productDetailFragment: MaxProductDetailFragment? = fragment
        val productDetailViewModel: MaxProductDetailViewModel? = viewModel
        // These defaults reach views only through a dirty group's write, and each written group is
        // recomputed first under the same or a wider mask.
        var likeStatus = false
        var hasContents = false
        var title: String? = null
        var description: String? = null
        var seriesTitle: String? = null
        var contentsVisibility = 0
        var category: String? = null
        var rating: String? = null
        var summaryVisibility = 0
        var author: String? = null
        var relatedList: List<*>? = null
        var baseColor: String? = null
        var seriesVisibility = 0
        var ratingVisibility = 0
        var seriesBooks: List<*>? = null
        var favoriteEnabled = false
        var contents: String? = null
        var publisher: String? = null
        var descriptionVisibility = 0
        var subtitle: String? = null
        var reviewList: List<*>? = null
        var subInfo: String? = null
        var seriesMoreVisibility = 0
        var summary: String? = null
        var ttsVisibility = 0
        var openBookText: String? = null
        var coverUrl: String? = null
        var liked = false
        // 0x3FF spans all ten low bits; when none is set, nothing is read from the view model.
        if ((0x3FFL and dirty) != 0L) {
            if ((dirty and 0x301L) != 0L) {
                // Slot 0 ties this LiveData to onFieldChange case 0; with no view model, the null
                // argument drops any earlier registration.
                val related = productDetailViewModel?.relatedLiveData
                updateLiveDataRegistration(0, related)
                relatedList = related?.value as List<*>?
            }
            val seriesChanged = dirty and 0x302L
            if (seriesChanged != 0L) {
                // Series data is read from ratingLiveData and registered as slot 1.
                val series = productDetailViewModel?.ratingLiveData
                updateLiveDataRegistration(1, series)
                val seriesData = series?.value as LocalSeriesData?
                if (seriesData != null) {
                    seriesBooks = seriesData.items
                    seriesTitle = seriesData.seriesName
                }
                val empty: Boolean
                val size: Int
                // Null items give size 0 and empty false, so the series layout stays visible and
                // the more image is hidden. Example: 12 items shows both, exactly 10 hides the
                // more image, and an empty list hides the whole layout.
                if (seriesBooks != null) {
                    empty = seriesBooks.isEmpty()
                    size = seriesBooks.size
                } else {
                    size = 0
                    empty = false
                }
                if (seriesChanged != 0L) {
                    dirty = dirty or (if (empty) 134217728L else 67108864L)
                }
                seriesVisibility = if (empty) 8 else 0
                val fewBooks = size <= 10
                if ((dirty and 0x302L) != 0L) {
                    dirty = dirty or (if (fewBooks) 524288L else 262144L)
                }
                seriesMoreVisibility = if (fewBooks) 8 else 0
            }
            if ((dirty and 0x30CL) != 0L) {
                // The liked and like-status LiveData share the 0x30C group as slots 2 and 3, so a
                // change to either reloads both.
                val likedData = productDetailViewModel?.likedLiveData
                val likeStatusData = productDetailViewModel?.likeStatusLiveData
                updateLiveDataRegistration(2, likedData)
                updateLiveDataRegistration(3, likeStatusData)
                val likedValue = likedData?.value as Boolean?
                val likeStatusValue = likeStatusData?.value as Boolean?
                liked = safeUnbox(likedValue)
                likeStatus = safeUnbox(likeStatusValue)
                // The favorite button is disabled while the like status is true. When only liked
                // changed, this stays false, but the 0x308 check that applies it is not met.
                favoriteEnabled = if ((dirty and 0x308L) != 0L) !likeStatus else false
            }
            val overviewChanged = dirty and 0x310L
            if (overviewChanged != 0L) {
                // Overview text comes from priceLiveData as a LocalOverview and registers as slot
                // 4.
                val overviewData = productDetailViewModel?.priceLiveData
                updateLiveDataRegistration(4, overviewData)
                val overview = overviewData?.value as LocalOverview?
                if (overview != null) {
                    subtitle = overview.shortContents
                    summary = overview.description
                    contents = overview.contents
                }
                val summaryEmpty = TextUtils.isEmpty(summary)
                // contentsImage shows whenever contents is non-null, even an empty string, while
                // summaryContainer shows only for a non-empty summary. So non-null contents with
                // an empty summary shows the icon but hides the container.
                hasContents = contents != null
                if (overviewChanged != 0L) {
                    dirty = dirty or (if (hasContents) 8396800L else 4198400L)
                }
                summaryVisibility = if (!summaryEmpty) 0 else 8
                contentsVisibility = if (hasContents) 0 else 8
                dirty = if ((dirty and 0x310L) != 0L) dirty or (if (!summaryEmpty) 2048L else 1024L) else dirty
            }
            if ((dirty and 0x3A0L) != 0L) {
                val reviews = productDetailViewModel?.reviewLiveData
                updateLiveDataRegistration(5, reviews)
                reviewList = reviews?.value as List<*>?
            }
            val detailChanged = dirty and 0x340L
            if (detailChanged != 0L) {
                // Detail data registers as slot 6; each field read below keeps its null or false
                // default when no detail is loaded.
                val detailData = productDetailViewModel?.detailLiveData
                updateLiveDataRegistration(6, detailData)
                val detail = detailData?.value as LocalProductDetail?
                var owned = false
                var ttsAvailable = false
                if (detail != null) {
                    // Ownership means MaxUtils.getMax finds an entry for the item id as a string,
                    // and it decides which of two string resources labels the open-book button.
                    owned = MaxUtils.getMax(detail.itemId.toString()) != null
                    title = detail.title
                    baseColor = detail.baseColor
                    author = detail.author
                    category = detail.fileFormat
                    description = detail.subTitle
                    publisher = detail.publisher
                    coverUrl = detail.coverUrl
                    rating = detail.totalReviewRankDouble
                    ttsAvailable = detail.isTTS
                    subInfo = detail.publishDate
                }
                if (detailChanged != 0L) {
                    dirty = dirty or (if (owned) 131072L else 65536L)
                }
                if ((dirty and 0x340L) != 0L) {
                    dirty = dirty or (if (ttsAvailable) 33554432L else 16777216L)
                }
                val resources: Resources
                val textId: Int
                if (owned) {
                    resources = openBookButton.resources
                    textId = 2132017398
                } else {
                    resources = openBookButton.resources
                    textId = 2132017548
                }
                openBookText = resources.getString(textId)
                // A null or empty subtitle hides descriptionText, and isTTS shows or hides the
                // divider and the TTS button together.
                val descriptionEmpty = TextUtils.isEmpty(description)
                ttsVisibility = if (ttsAvailable) 0 else 8
                if ((dirty and 0x340L) != 0L) {
                    dirty = dirty or (if (descriptionEmpty) 32768L else 16384L)
                }
                // A rating equal to this fixed string hides ratingText; a null rating counts as
                // not equal, so the view stays visible.
                val noRating = if (rating != null) rating.equals("\ud3c9\uc810 0.0") else false
                dirty = if ((dirty and 0x340L) != 0L) dirty or (if (noRating) 2097152L else 1048576L) else dirty
                descriptionVisibility = if (descriptionEmpty) 8 else 0
                ratingVisibility = if (noRating) 8 else 0
            }
        }
        val overviewDirty = dirty and 0x310L
        // Table of contents takes the place of the summary when present
        val summaryValue: String? = if (overviewDirty != 0L) (if (hasContents) contents else summary) else null
        if ((dirty and 0x340L) != 0L) {
            TextViewBindingAdapter.setText(titleText, title)
            ProductAdapters.loadImage(coverImage, coverUrl)
            val header: View? = headerLayout
            // The header color changes only when baseColor is present, so a null baseColor leaves
            // the current background.
            if (baseColor != null && header != null) {
                header.setBackgroundColor(ColorParser.parse(10, baseColor))
            }
            TextViewBindingAdapter.setText(descriptionText, description)
            descriptionText.setVisibility(descriptionVisibility)
            TextViewBindingAdapter.setText(subInfoText, subInfo)
            dividerView.setVisibility(ttsVisibility)
            ttsButton.setVisibility(ttsVisibility)
            TextViewBindingAdapter.setText(openBookButton, openBookText)
            TextViewBindingAdapter.setText(ratingText, rating)
            ratingText.setVisibility(ratingVisibility)
            TextViewBindingAdapter.setText(authorText, author)
            TextViewBindingAdapter.setText(publisherText, publisher)
            TextViewBindingAdapter.setText(categoryText, category)
        }
        if ((dirty and 0x30CL) != 0L) {
            org.joda.convert.a_2.j(likeEffectImage, liked, likeStatus)
        }
        // Attached only on 0x200, which invalidateAll sets; they need no rebinding because onClick
        // reads the view model when clicked.
        if ((dirty and 0x200L) != 0L) {
            ttsButton.setOnClickListener(this.ttsClickListener)
            openBookButton.setOnClickListener(this.openBookClickListener)
            backImage.setOnClickListener(this.finishClickListener)
            contentsImage.setOnClickListener(this.contentsClickListener)
            seriesImage.setOnClickListener(this.seriesClickListener)
            favoriteImage.setOnClickListener(this.favoriteClickListener)
            addMaxButton.setOnClickListener(this.addMaxClickListener)
        }
        if (overviewDirty != 0L) {
            TextViewBindingAdapter.setText(subtitleText, subtitle)
            summaryContainer.setVisibility(summaryVisibility)
            contentsImage.setVisibility(contentsVisibility)
            TextViewBindingAdapter.setText(summaryText, summaryValue)
        }
        if ((dirty and 0x301L) != 0L) {
            ProductAdapters.setRelatedList(relatedRecycler, relatedList)
        }
        if ((dirty and 0x302L) != 0L) {
            seriesLayout.setVisibility(seriesVisibility)
            TextViewBindingAdapter.setText(seriesTitleText, seriesTitle)
            seriesImage.setVisibility(seriesMoreVisibility)
            // With no view model, the series recycler is left as it was.
            productDetailViewModel?.let { org.joda.convert.a_2.i(seriesRecycler, it, seriesBooks) }
        }
        if ((dirty and 0x308L) != 0L) {
            favoriteImage.setEnabled(favoriteEnabled)
        }
        // Redrawn when liked (0x4) changes, showing one of two drawables chosen by liked.
        if ((dirty and 0x304L) != 0L) {
            val favorite: AppCompatImageView? = favoriteImage
            if (favorite != null) {
                favorite.setImageResource(if (liked) 2131231181 else 2131231180)
            }
        }
        // Re-run when reviews change or when a new fragment or view model is set.
        if ((dirty and 0x3A0L) != 0L) {
            ProductAdapters.setReviewList(reviewRecycler, reviewList, productDetailFragment)
        }
    }
}
