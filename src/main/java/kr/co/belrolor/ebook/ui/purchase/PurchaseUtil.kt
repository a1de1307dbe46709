/*
 * Purchase screen helpers: showPurchaseConfirm chooses what happens when an item is opened from
 * its stored purchase record, and updateDownloadProgress finds the item's row by tag and draws
 * progress on the main thread.
 */
package kr.co.belrolor.ebook.ui.purchase

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import at.grabner.circleprogress.CircleProgressView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.PurchaseUtils
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.DialogClickHandler
import kr.co.belrolor.ebook.ui.DownAndOpenFileDialog
import kr.co.belrolor.lib.ui.Alert
import app.book.query.findPurchaseByItemId

object PurchaseUtil {
    fun showPurchaseConfirm(activity: Activity, itemId: String, isClosePdf: Boolean) {
        // Stays -1 when the item has no purchase record.
        var saleType = -1
        val purchase = findPurchaseByItemId(itemId)
        if (purchase != null) {
            saleType = purchase.saleType
            // A rental whose period has ended only gets an alert, and nothing opens.
            if (purchase.isRentOrMax) {
                val rentEndDate = PurchaseUtils.formatRentEndDateShort(activity, purchase)
                if (rentEndDate.isRentalPeriodExpired) {
                    Alert.OK(activity, "기간이 만료된 책입니다.")
                    return
                }
            }
        }
        // With isClosePdf the download dialog opens at once; otherwise a confirm alert hands
        // DialogClickHandler the sale type in an IntRef along with kind 6.
        if (isClosePdf) {
            DownAndOpenFileDialog(activity, itemId, saleType).show()
        } else {
            Alert.OKCancel(activity, R.string.there_is_no_purchase_info_do_you_want_to_purchase_it, DialogClickHandler(activity, itemId,
                Ref.IntRef().also { it.element = saleType  }, 6))
        }
    }

    fun updateDownloadProgress(itemid: String, downloadStateNum: Int, view: View?) {
        var progressCnt = EbookConfig.rootPath
        // For example, 101 returns at once, while 100 still updates the row.
        if (downloadStateNum > 100 || view == null) {
            return
        }
        val findViewByTag = view.findViewWithTag<View>("purchase_progress$itemid")
        if (findViewByTag != null) {
            val progress = findViewByTag.findViewById<View>(R.id.bookCircleCount) as CircleProgressView
            val imgDown = findViewByTag.findViewById<View>(R.id.imgDown) as AppCompatImageView

            /* 진행률 처리와 관련된 코드 */
            CoroutineScope(Dispatchers.Main).launch {
                downServiceProgress(findViewByTag, imgDown, progress, downloadStateNum, view, itemid)
            }
        }
    }
}

/** The row's circle shows the percentage received; the download icon shows until the first bytes. */
private fun downServiceProgress(
    row: View,
    imgDown: AppCompatImageView,
    progress: CircleProgressView,
    percent: Int,
    root: View,
    itemId: String
) {
    // For example, 0 shows an empty circle and the download icon, while 45 fills the circle to 45
    // and hides the icon.
    row.visibility = View.VISIBLE
    progress.setValue(percent.toFloat())
    imgDown.visibility = if (percent > 0) View.GONE else View.VISIBLE
}
