package kr.co.belrolor.ebook.ui.purchase

import android.support.v4.media.EbookUtils
import app.book.query.BookInfoBundle
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.DialogClickHandler
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.ui.viewer.BookOpener
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.ui.Alert
import kr.co.belrolor.lib.ui.NetworkUtil

fun PurchaseBaseFragment.handlePurchaseClick(
    clickType: PurchaseClickType,
    item: Ref.ObjectRef<BookInfoBundle?>,
    record: PurchaseRecord
) {
    //세트 전체 다운로드는 책을 열지 않는다.
    if (clickType == PurchaseClickType.SET_ALL_DOWN) {
        // Clearing the ref forces the download branch even when book info exists.
        item.element = null
    }

    if (item.element != null) {
        //책 정보가 있으면 책 오픈
        BookOpener.openBook(this.activity, item.element!!)
    } else {
        // When offline, show a toast and return without downloading or showing a dialog.
        if (!NetworkUtil.isNetworkAvailable(this.requireContext())) {
            ALToast.shortMSG(
                this@handlePurchaseClick.getContext(),
                R.string.network_not_available_close
            )
            return
        }

        //3G/LTE 알림 조건이 아니면 바로 다운로드 진행
        if (!EbookUtils.is3gLteSetting() || !NetworkUtil.checkCurrentNetworkType3GLTE(
                this@handlePurchaseClick.requireContext()
            ) || (clickType != PurchaseClickType.OPEN_OR_DOWN && clickType != PurchaseClickType.SET_ALL_DOWN)
        ) {
            //개별 다운로드
            if (clickType == PurchaseClickType.OPEN_OR_DOWN) {
                // This path runs when EbookUtils.is3gLteSetting() is false, the network is not 3G/LTE, or the click
                // type is neither OPEN_OR_DOWN nor SET_ALL_DOWN.
                this@handlePurchaseClick.addToDownLoadManager(record)
                return
            }

            //세트 전체 다운로드
            if (clickType == PurchaseClickType.SET_ALL_DOWN) {
                // A null bundleCode starts nothing.
                record.bundleCode?.let { this@handlePurchaseClick.setAllDown(it) }
            }
            // Other click types return here with no action.
            return
        }

        //3G/LTE 사용 안내 알림창
        Alert.OKCancel(
            this@handlePurchaseClick.getContext(),
            R.string.network_enable_alert_text,
            DialogClickHandler(clickType, this, record, 4)
        )
    }
}
