package kr.co.belrolor.ebook.manager.download.pipeline

import android.content.Context

/**
 * 액티비티가 재개될 때 대기열을 확인해 전송 작업을 다시 스케줄링합니다.
 */
class ActivityResumeRescheduler(private val context: Context) {
    fun reschedule() {
        try {
            // Locks on the store object so the read does not overlap other synchronized queue
            // access.
            val hasQueue = synchronized(PendingDownloadStore) { PendingDownloadStore.loadQueue(context).isNotEmpty() }
            // 대기열이 비었거나 작업 예약에 성공하면 재스케줄 필요 플래그를 내립니다.
            if (!hasQueue || TransferScheduler.scheduleJob(context)) {
                // The flag stays set when scheduling fails or throws, so a later resume tries
                // again.
                TransferScheduler.rescheduleNeeded = false
            }
        } catch (e: Throwable) {
            // suppress
        }
    }
}
