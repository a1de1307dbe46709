/*
 * Feeds the purchase download screen's RecyclerView from a ListAdapter whose diffing comes from
 * ItemDiffCallback(3). Each row's viewType picks both the holder that is built and how it is
 * bound. Text-panel rows become the cancel-all bar or the select-all/delete-selected header. Item
 * rows show a title, size and cover plus either a progress ring or a close button with a pending
 * check. Clicks go back to the fragment through PurchaseDownloadClickListener,
 * PurchaseActionClickListener and MultiActionClickListener, and the pending marks live in the
 * fragment's pendingRows.
 */
package kr.co.belrolor.ebook.ui.purchase

import android.support.v4.media.EbookUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import coil.load
import app.databinding.CircleProgressItemBinding
import app.databinding.FooterItemBinding
import app.databinding.TextPanelBinding
import kotlin.jvm.internal.Ref.BooleanRef
import kr.co.belrolor.ebook.AppUtils
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.cpviewer.adapter.ItemDiffCallback
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import image.ImageUrlResizer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Rows with a viewType below 10 use the text panel holder and the rest use the item holder (see
 * onCreateViewHolder). Each bind sets every view it touches so that recycled holders show nothing from their
 * previous row.
 */
class PurchaseDownloadAdapter(private val downloadFragment: PurchaseDownloadFragment) : ListAdapter<DownloadListData, RecyclerView.ViewHolder>(
    @Suppress("UNCHECKED_CAST") (ItemDiffCallback(3) as DiffUtil.ItemCallback<DownloadListData>)
) {
    override fun getItemViewType(position: Int): Int {
        // The row's own viewType is returned, so onCreateViewHolder receives the same number the
        // bind checks.
        return currentList[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: DownloadListData = currentList[position]
        if (holder is PurchaseDownloadViewHolder) {
            val viewType = item.viewType
            val fragment: PurchaseDownloadFragment = holder.downloadFragment
            val binding: TextPanelBinding = holder.item
            // viewType 0 is the cancel-all bar: the title is hidden but keeps its space, and only
            // the subtitle is clickable, with PurchaseDownloadClickListener kind 1.
            if (viewType == 0) {
                binding.dividerView.visibility = View.GONE
                binding.titleText.visibility = View.INVISIBLE
                binding.subtitleText.text = "전체다운로드 취소"
                binding.subtitleText.setOnClickListener(PurchaseDownloadClickListener(fragment, 1))
            } // end of if
            else if (viewType == fragment.typeHeader) {
                binding.dividerView.visibility = View.VISIBLE
                binding.titleText.visibility = View.VISIBLE
                binding.titleText.text = "전체 선택"
                binding.titleText.setOnClickListener(PurchaseDownloadClickListener(fragment, 2))
                binding.subtitleText.text = "선택 삭제"
                binding.subtitleText.setOnClickListener(PurchaseDownloadClickListener(fragment, 3))
            } // end of else if
        } // end of if
        else if (holder is PurchaseDownloadItemHolder) {
            val binding: FooterItemBinding = holder.item
            val fragment: PurchaseDownloadFragment = holder.downloadFragment
            val purchaseInfo: PurchaseRecord? = item.purchaseInfo
            binding.thirdText.text = purchaseInfo?.title
            binding.secondText.text = AppUtils.formatFileSize(purchaseInfo?.fileSize)
            // A cover is resized to 200 before loading; with no record or no cover, null is passed
            // to load.
            val imageUrl: String? = purchaseInfo?.cover?.let { ImageUrlResizer.resize(it, 200, true) }
            val progressPanel: CircleProgressItemBinding = binding.includedItem
            progressPanel.image5.load(imageUrl)
            val closeButton: AppCompatImageButton = binding.closeButton
            closeButton.visibility = View.GONE
            val menuImage: AppCompatImageView = progressPanel.image3
            menuImage.visibility = View.GONE
            // The close button, check icon and progress ring start hidden with a blank tag, and
            // only the branch below shows what the row needs.
            val circleProgress: View = progressPanel.frame
            circleProgress.visibility = View.GONE
            circleProgress.tag = ""
            if (item.viewType == fragment.typeItem) {
                circleProgress.visibility = View.VISIBLE
                progressPanel.circleProgress.k()
                // The tag carries the uid, e.g. uid 42 gives purchase_progress42.
                circleProgress.tag = "purchase_progress" + purchaseInfo?.uid
                progressPanel.imageButton.setOnClickListener(PurchaseActionClickListener(item, holder, fragment))
            } // end of if
            else {
                menuImage.visibility = View.VISIBLE
                closeButton.visibility = View.VISIBLE
                closeButton.setOnClickListener(PurchaseActionClickListener(item, fragment))
                val pendingRows = fragment.pendingRows
                // A new BooleanRef per bind is shared with the check's listener, which flips it,
                // so the icon tracks clicks until the row is rebound from pendingRows.
                val isPending = BooleanRef()
                isPending.element = pendingRows.containsKey(purchaseInfo?.uid as Any?)
                val selectedBG: Int = if (isPending.element) {
                    R.drawable.ic_check_blue_on_e
                } else {
                    if (EbookUtils.isEinkMode()) R.drawable.ic_check_on else R.drawable.ic_check_on_black
                }
                val menuImageView: AppCompatImageView = menuImage
                menuImageView.setImageResource(selectedBG)
                menuImage.setOnClickListener(
                    MultiActionClickListener(isPending, fragment, item, holder, 0)
                )
                var etcErrorMsg: String? = item.errorMsg
                // A missing or empty error shows as blank text, so a recycled row never keeps an
                // old message.
                if (etcErrorMsg == null || etcErrorMsg.isEmpty()) {
                    etcErrorMsg = ""
                } // end of if
                binding.firstText.text = etcErrorMsg
            } // end of else
        } // end of else if
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // For example, viewType 3 builds a text panel holder and 12 builds an item holder.
        if (viewType < 10) {
            return PurchaseDownloadViewHolder(
                downloadFragment, TextPanelBinding.bind(
                    LayoutInflater.from(
                        parent.getContext()
                    ).inflate(R.layout.text_panel, parent, false)
                )
            )
        } // end of if
        return PurchaseDownloadItemHolder(
            downloadFragment, FooterItemBinding.bind(
                LayoutInflater.from(
                    parent.getContext()
                ).inflate(R.layout.footer_item, parent, false)
            )
        )
    }
}
