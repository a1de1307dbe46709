package kr.co.belrolor.ebook.ui.adapter

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.actions.ViewActionListener
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import image.ImageUrlResizer as CoverUrls
import app.databinding.ListItemBaseBinding
import java.io.File
import java.net.URI
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.ViewClickHandler
import kr.co.belrolor.ebook.cpviewer.adapter.ItemDiffCallback
import kr.co.belrolor.ebook.data.local.model.LocalProductListItem
import kr.co.belrolor.ebook.ui.max.MaxFragment
import app.background.AppConstants
import app.background.CommonUtils

/**
 * [ProductListAdapter] - 로컬 상품 목록 RecyclerView 어댑터
 *
 * 설정된 커버 크기에 따라 커버 영역과 콘텐츠 영역의 크기를 조절합니다.
 */
open class ProductListAdapter @JvmOverloads constructor(
    private val activity: androidx.fragment.app.FragmentActivity,
    private val fragment: androidx.fragment.app.DialogFragment? = null,
    private val hostFragment: androidx.fragment.app.Fragment? = null,
    private val keepOpen: Boolean = true
) : ListAdapter<LocalProductListItem, ProductViewHolder>(
    ItemDiffCallback(1)
) {

    companion object {

        /**
         * Dismisses the dialog first, then opens the detail screen. Navigation happens only when a
         * host fragment was given; otherwise the call only dismisses the dialog.
         */
        fun openProductDetail(adapter: ProductListAdapter, item: LocalProductListItem) {
            adapter.fragment?.dismiss()

            val hostFragment = adapter.hostFragment
            if (hostFragment is MaxFragment) {
                // Only a MaxFragment host has this flag, and it is cleared before navigating away.
                hostFragment.autoLoad = false
            }

            if (hostFragment != null) {
                org.joda.convert.a_2.d(hostFragment).navigate(
                    R.id.action_global_product_detail,
                    Bundle().apply {
                        // The detail screen receives only the item id, under the "max_item_id"
                        // key.
                        putInt("max_item_id", item.itemId)
                    },
                    null
                )
            }
        }
    }

    /**
     * Assigned in onCreateViewHolder and read while binding. This works because a holder is always
     * created before it is bound.
     */
    private lateinit var context: Context

    /** 커버 크기 설정값 */
    private var coverSize = 0

    /** 커버 영역 넓이 (px) */
    private var coverWidth = -1

    /** 커버 영역 높이 (px) */
    private var coverHeight = -1

    // ──────────────────────────────────────────────
    // RecyclerView.Adapter overrides
    // ──────────────────────────────────────────────

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {

        val item = getItem(position)
        holder.binding.item = item

        // Holders are recycled, so every toolbar item is hidden on each bind. The badge is shown
        // again below only when it applies.
        holder.binding.toolbar.shareButton.visibility = android.view.View.GONE
        holder.binding.toolbar.readButton.visibility = android.view.View.GONE
        holder.binding.toolbar.deleteButton.visibility = android.view.View.GONE
        holder.binding.toolbar.downloadButton.visibility = android.view.View.GONE
        holder.binding.toolbar.progressView.visibility = android.view.View.GONE
        holder.binding.toolbar.statusBadge.visibility = android.view.View.GONE
        holder.binding.toolbar.actionButton.setOnClickListener(ViewClickHandler(4))

        holder.binding.favoriteButton.setOnClickListener(ViewActionListener(12, holder, item))
        holder.binding.clickArea.setOnClickListener(ProductItemClickListener(holder.adapter2, item, 0))
        holder.binding.toolbar.actionButton.setOnClickListener(ProductItemClickListener(holder.adapter2, item, 1))
        holder.adapter2.onViewHolderBind(holder.binding.layoutCover, holder.binding.toolbar.cardCover, holder.binding.toolbar.actionButton, holder.binding.viewContentGroup, item)

        if (item.isAudioBook == true) {
            // A null isAudioBook counts as false.
            holder.binding.toolbar.statusBadge.visibility = android.view.View.VISIBLE
        }

        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        layoutParams.bottomMargin = 0
        holder.itemView.layoutParams = layoutParams
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        context = parent.context
        val manager = kr.co.belrolor.ebook.data.preference.PreferenceManager(context)
        val preferences = kr.co.belrolor.ebook.data.preference.MainPreferences(manager)
        
        // Cover values are adapter-wide and re-read every time a holder is created. Every bind
        // uses the values read most recently.
        coverSize = preferences.coverSize

        context.resources.getDimension(R.dimen.viewer_cover_large_box)
        context.resources.getDimension(R.dimen.viewer_cover_large)
        val resources = context.resources

        coverWidth = resources.getDimension(
            when (preferences.coverSize) {
                // Value 0 means large and 2 means small. Any other value, including unexpected
                // ones, means medium.
                0 -> R.dimen.index_cover_large_box_width
                2 -> R.dimen.index_cover_small_box_width
                else -> R.dimen.index_cover_medium_box_width
            }
        ).toInt()

        coverHeight = resources.getDimension(
            when (preferences.coverSize) {
                0 -> R.dimen.index_cover_large_box_height
                2 -> R.dimen.index_cover_small_box_height
                else -> R.dimen.index_cover_medium_box_height
            }
        ).toInt()

        val binding = DataBindingUtil.inflate<ListItemBaseBinding>(
            LayoutInflater.from(parent.context),
            R.layout.abstract_base_list_item,
            parent,
            false
        )
        return ProductViewHolder(this, binding)
    }

    override fun getItemCount() = currentList.size

    /**
     * 커버 영역 크기를 지정하고 커버 이미지를 불러옵니다.
     */
    private fun onViewHolderBind(
        layoutCover: View,
        cardCover: View,
        coverImage: AppCompatImageView,
        viewContentGroup: View,
        item: LocalProductListItem
    ) {
        layoutCover.layoutParams.width = coverWidth
        layoutCover.layoutParams.height = coverHeight
        // Only the card's width follows the setting; its height stays as the layout defines it.
        cardCover.layoutParams.width = coverWidth

        val itemRef = Ref.ObjectRef<LocalProductListItem>()
        itemRef.element = item
        // A 300 x 400 px box gives 0.75. A zero height gives Infinity or NaN instead of throwing.
        val ratio = coverWidth.toFloat() / coverHeight
        val sourceRef = Ref.ObjectRef<Any?>()
        val coverUrl = item.coverUrl
        // http(s) 주소는 URL로, 그 외에는 로컬 파일 경로로 취급
        sourceRef.element = if (coverUrl != null) {
            // A path that fails URI parsing, or has no scheme, is treated as a local file rather
            // than an error.
            val isRemote = try {
                val scheme = URI(coverUrl).scheme
                scheme == "http" || scheme == "https"
            } catch (e: Exception) {
                false
            }
            // Remote covers become a resized URL String and local ones become a File. A null URL
            // leaves the image data null.
            if (isRemote) CoverUrls.resize(coverUrl, 200, true) else File(coverUrl)
        } else {
            null
        }
        coverImage.tag = itemRef.element?.itemId

        val source = sourceRef.element
        // Only remote covers, which are Strings, can be swapped for a valid cached file. A failed
        // lookup keeps the URL.
        if (source is String) {
            // 저장된 커버 파일이 유효하면 그 파일을 사용
            try {
                val file = CommonUtils.getCoverCacheFile(context, source)
                if (CommonUtils.isValidFile(file)) {
                    sourceRef.element = file
                }
            } catch (e: Exception) {
                AppConstants.logLevel
            }
        }

        val imageLoader = CommonUtils.getImageLoader(context)
        val request = ImageRequest.Builder(context)
            .data(sourceRef.element)
            .target(CoverImageTarget(this, sourceRef, ratio, coverImage, itemRef, 0))
            .listener(com.google.android.gms.measurement.internal.A_2(14))
            .build()
        imageLoader.enqueue(request)

        // Example: a 20 px unit, coverSize 0 and a 300 px cover height give 20 * 4 + 300 = 380 px.
        val lines = if (coverSize == 0) 4 else 8
        viewContentGroup.minimumHeight =
            context.resources.getDimension(2131165635).toInt() * lines + coverHeight
    }
}
