/*
 * Schedules the background transfer of queued downloads. On API 34 and later it uses a
 * user-initiated JobScheduler job for UidtTransferJobService; below that it uses unique
 * WorkManager work for DirectTransferWorker. Nothing is enqueued while DownloadPipeline.disabled
 * is set. A failed job schedule sets rescheduleNeeded, which ActivityLifecycleRescheduler checks
 * on resume using the shared scope. cancelScheduledJob cancels by the same job id or work name.
 */
package kr.co.belrolor.ebook.manager.download.pipeline

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Build
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * API 34+: JobScheduler → UidtTransferJobService
 * API 33 이하: WorkManager OneTimeWorkRequest → DirectTransferWorker
 */
object TransferScheduler {

    /**
     * One id is used for scheduling, the pending check and cancelling, so at most one such job
     * exists.
     */
    const val JOB_ID = 44031

    @Volatile var transferEnabled = false

    /**
     * SupervisorJob keeps one failing coroutine from cancelling the others.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Set after a failed schedule; nothing in this object clears it.
     */
    @Volatile var rescheduleNeeded = false

    fun enqueueTransferWork(context: Context) {
        val appCtx = context.applicationContext
        if (DownloadPipeline.disabled) return

        // API 34+: JobScheduler
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            scheduleJob(appCtx)
            return
        }

        val workRequest = OneTimeWorkRequest.Builder(DirectTransferWorker::class.java).apply {
            setConstraints(Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build())
        }.build()
        // APPEND_OR_REPLACE chains the new request after unfinished work of the same name, or
        // replaces that work if it failed or was cancelled.
        WorkManager.getInstance(appCtx).enqueueUniqueWork(
            "dev4-4403-direct-transfer",
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            workRequest
        )
    }

    fun scheduleJob(context: Context): Boolean {
        val js = context.getSystemService(JobScheduler::class.java) ?: return false
        // An already pending job counts as success and is left as it is, so its byte estimate is
        // not updated.
        if (runCatching { js.getPendingJob(JOB_ID) }.getOrNull() != null) return true // 이미 등록됨 → 성공
        val builder = JobInfo.Builder(JOB_ID, ComponentName(context, UidtTransferJobService::class.java))
            .setUserInitiated(true)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
        // 대기/전송 중인 항목의 파일 크기 합을 예상 네트워크 바이트로 지정
        val estimatedBytes = runCatching {
            // Sums fileSize over WAITING and TRANSFERRING entries, counting blank or non-numeric
            // sizes as 0. Sizes "1000", " 2500 " and "abc" give 3500. A total of 0, or any
            // failure, gives -1 and no estimate is set.
            PendingDownloadStore.getQueue(context)
                .filter { it.state == "WAITING" || it.state == "TRANSFERRING" }
                .sumOf { entry ->
                    runCatching { entry.purchase().fileSize.trim().toLongOrNull() ?: 0L }.getOrDefault(0L)
                }
                .takeIf { it > 0 } ?: -1L
        }.getOrDefault(-1L)
        if (estimatedBytes > 0) builder.setEstimatedNetworkBytes(estimatedBytes, 0L)
        val job = builder.build()
        // A thrown exception counts as a failed schedule.
        val ok = runCatching { js.schedule(job) == JobScheduler.RESULT_SUCCESS }.getOrDefault(false)
        if (!ok) {
            rescheduleNeeded = true // ActivityLifecycleRescheduler가 감지
            DownloadPipeline.recordEvent("uidt_schedule_failed")
        }
        return ok
    }

    fun cancelScheduledJob(context: Context) {
        val appCtx = context.applicationContext
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Failures while cancelling are ignored on both paths.
            runCatching { appCtx.getSystemService(JobScheduler::class.java)?.cancel(JOB_ID) }
        } else {
            runCatching { WorkManager.getInstance(appCtx).cancelUniqueWork("dev4-4403-direct-transfer") }
        }
    }
}
