package kr.co.belrolor.ebook.ui.purchase

import android.support.v4.media.EbookUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.manager.DownloadManager
import kr.co.belrolor.lib.ui.Alert
import kr.co.belrolor.lib.ui.NetworkUtil

fun PurchaseBaseFragment.checkDownloadState() {
    // The bundle state is read once before launching, so the dialog chosen reflects the state at
    // call time.
    val isBundleAllDownloading = DownloadManager.isBundleDownloading(this@checkDownloadState.viewmodel.setCode)

    CoroutineScope(Dispatchers.Main).launch {
        // When a set is already downloading, the cancel prompt (code 0) is shown and the network
        // is not checked.
        if (!isBundleAllDownloading) {
            //전체 다운로드: 네트워크 연결 확인 후 3G/LTE 알림 조건이면 안내 다이얼로그 표시
            if (NetworkUtil.isNetworkAvailableDefaultToast(this@checkDownloadState.mActivity)) {
                // On 3G/LTE with EbookUtils.is3gLteSetting() true, the network notice (code 5) replaces the
                // bundle-start prompt (code 6). No dialog is shown when the availability check
                // returns false.
                if (EbookUtils.is3gLteSetting() && NetworkUtil.checkCurrentNetworkType3GLTE(this@checkDownloadState.mActivity)) {
                    Alert.OKCancel(
                        this@checkDownloadState.mActivity,
                        R.string.network_enable_alert_text,
                        PurchaseDialogClickListener2(this@checkDownloadState, 5)
                    )
                } else {
                    //전체 다운로드 시작 확인 다이얼로그
                    Alert.OKCancel(
                        this@checkDownloadState.mActivity,
                        R.string.purchase_down_message_cancel_bundle,
                        PurchaseDialogClickListener2(this@checkDownloadState, 6)
                    )
                }
            }
        } else {
            //세트 다운로드 중이면 취소 확인 다이얼로그
            Alert.OKCancel(
                this@checkDownloadState.getContext(),
                R.string.purchase_down_message_cancel,
                PurchaseDialogClickListener2(this@checkDownloadState, 0)
            )
        }
    }
}
