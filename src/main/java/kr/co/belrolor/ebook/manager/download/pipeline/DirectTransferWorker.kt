package kr.co.belrolor.ebook.manager.download.pipeline

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import java.util.concurrent.CancellationException

/**
 * 다운로드 전송 작업을 백그라운드에서 실행하는 Worker입니다. (WorkManager)
 *
 * 작업이 끝난 뒤 대기 중인 항목이 남아 있으면 전송 작업을 다시 스케줄링합니다.
 */
class DirectTransferWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * Worker 작업 수행 구현부입니다.
     */
    override suspend fun doWork(): Result {
        // Installs the registry before any use, since WorkManager can start this worker without
        // the app having set it up.
        DownloadRegistry.install(applicationContext)

        // FGS 시작 시도
        try {
            setForeground(DownloadNotifications.createForegroundInfo(applicationContext))
        } catch (t: Throwable) {
            // A denied foreground start is only logged; the transfer still runs in the background.
            DownloadRegistry.logEvent("fgs_start_denied: ${t.javaClass.simpleName}")
        }

        // The transfer polls this lambda to stop once the worker is stopped.
        val block = { isStopped }
        try {
            DownloadRegistry.runSuspending(block)
        } catch (ce: CancellationException) {
            // Reschedule before rethrowing so waiting items are not stranded by the cancellation.
            rescheduleIfWaiting()
            throw ce
        } catch (e: Exception) {
            // 전송 오류는 무시하고 아래에서 재스케줄 여부만 확인합니다.
        }

        rescheduleIfWaiting()
        // Always reports success; waiting items are picked up by the rescheduled work, not by
        // WorkManager retry.
        return Result.success()
    }

    fun rescheduleIfWaiting() {
        val ctx = applicationContext
        try {
            val items = PendingDownloadStore.getQueue(ctx)
            if (items.isNotEmpty()
                && items.any { it.state == "WAITING" }
            ) {
                TransferScheduler.enqueueTransferWork(ctx)
            }
        } catch (t: Throwable) {
            // suppress
        }
    }
}
