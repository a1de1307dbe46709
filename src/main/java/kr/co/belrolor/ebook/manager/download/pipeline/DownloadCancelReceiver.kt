/*
 * Cancels every download when the cancel-all broadcast arrives, installing the registry with the
 * context first.
 */
package kr.co.belrolor.ebook.manager.download.pipeline

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 다운로드 취소 명령을 수신하는 Broadcast Receiver입니다.
 */
class DownloadCancelReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Any other action returns without touching the registry.
        if (intent.action != "kr.co.belrolor.ebook.action.DOWNLOAD_CANCEL_ALL") return
        DownloadRegistry.install(context)
        DownloadRegistry.cancelAll()
    }
}
