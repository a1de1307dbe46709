/*
 * Starts a purchased book's download only when the local book-info database has no record for its
 * uid. On the main thread, it shows the tagged progress views and hides the tagged download
 * button. It then asks MainActivity to start the download service and updates the cancel-all
 * button from DownloadManager.
 */
package kr.co.belrolor.ebook.ui.purchase

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import at.grabner.circleprogress.CircleProgressView
import app.book.query.BookDbSync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.manager.DownloadManager

/**
 * The count query runs on the caller's thread, before the coroutine starts.
 */
fun PurchaseBaseFragment.addToDownloadCheck(record: PurchaseRecord) {
    //선택한 구매북의 db 레코드가 없을 때만 다운로드를 시작한다.
    if (BookDbSync.bookInfoDatabase.recordDao().getBookInfoRecordCount(record.uid) <= 0) {
        // Views are found by tag plus uid. Without a fragment view, the UI steps are skipped, but
        // the service still starts.
        CoroutineScope(Dispatchers.Main).launch {
            // 진행률 컨테이너와 아이콘 표시.
            this@addToDownloadCheck.view?.findViewWithTag<View?>(
                "purchase_progress${record.uid}"
            )?.let { container ->
                val progressBar = container.findViewById<View>(R.id.purchase_progress) as CircleProgressView
                val progressText = container.findViewById<View>(R.id.purchase_progress_text) as AppCompatImageView
                container.visibility = View.VISIBLE
                progressText.visibility = View.VISIBLE

                // 다운로드가 진행 중이고 진행률이 있으면 progress 유지.
                if (!DownloadManager.isDownloading(record.uid) ||
                    DownloadManager.getDownloadStatus(record.uid) <= 0
                ) {
                    // Called only when this uid has no running download or its status is zero or
                    // below.
                    progressBar.k()
                }
            }

            // 다운로드 버튼 숨김.
            (this@addToDownloadCheck.view?.findViewWithTag<View?>(
                "purchase_down${record.uid}"
            ))?.visibility = View.GONE

            // 다운로드 서비스 시작.
            (this@addToDownloadCheck.mActivity as MainActivity).startDownloadService(null, record)

            // 모두 취소 버튼 상태 갱신
            this@addToDownloadCheck.setAllDownCancelButton(DownloadManager.isDownloadRunning())
        }
    }
}
