/*
 * Runs the waiting download queue as a user-initiated data transfer job. onStartJob resets the
 * stop flags, shows a foreground notification and launches runDirectQueue on an IO scope, showing
 * each progress notification while the coroutine is active. If onStopJob has not fired by the time
 * the run ends, the job finishes and asks for a reschedule when WAITING entries remain. onStopJob
 * cancels the scope, and for an app-side cancel it reschedules waiting downloads itself.
 */
package kr.co.belrolor.ebook.manager.download.pipeline

import android.app.Notification
import android.app.job.JobParameters
import android.app.job.JobService
import compat.UidtJobCompat
import java.util.concurrent.CancellationException
import jobs.JobStopRecorder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logging.App

/**
 * 사용자 시작 데이터 전송(UIDT) 잡으로 대기 중인 다운로드 큐를 전송한다.
 *
 * 잡이 앱 측 취소([JobParameters.STOP_REASON_CANCELLED_BY_APP])로 중단되면
 * 대기 중인 다운로드가 남아 있는지 확인해 다시 예약한다.
 */
class UidtTransferJobService : JobService() {

    private var job: CoroutineScope? = null
    /**
     * onStopJob writes this and the coroutine reads it, hence volatile; once it is true, the
     * coroutine skips jobFinished and leaves rescheduling to onStopJob.
     */
    @Volatile private var stopped = false
    @Volatile private var stopReason = 0

    override fun onStartJob(params: JobParameters): Boolean {
        WmDownloadController.initialize(applicationContext)
        stopped = false
        stopReason = 0
        startForegroundSafely(
            params,
            DownloadNotifications.buildInfoNotification(
                applicationContext,
                "다운로드 진행",
                "다운로드 준비 중입니다.",
            ),
        )
        // Each start gets a new scope, so onStopJob cancels only this run.
        job = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        job?.launch {
            try {
                // 대기 큐를 직접 전송한다. 잡 종료 여부는 전송이 끝난 뒤에 결정한다.
                WmDownloadController.runDirectQueue { notification: Notification ->
                    if (isActive) startForegroundSafely(params, notification)
                }
            } catch (e: CancellationException) {
                App.logD { "local transfer cancelled" }
            } catch (e: Exception) {
                App.logW { "transfer job failed: ${e.message}" }
            }
            if (stopped) return@launch
            val hasPending = runCatching {
                PendingDownloadStore.getQueue(applicationContext).any { it.state == "WAITING" }
            }.getOrDefault(false)
            // hasPending is passed as wantsReschedule, so the system reruns the job while WAITING
            // entries remain. Only when none remained is resumeWaitingDownloads called, and it
            // schedules again if a WAITING entry has appeared since the check.
            jobFinished(params, hasPending)
            if (!hasPending) {
                resumeWaitingDownloads(this@UidtTransferJobService)
            }
        }
        // Returning true keeps the job alive until the coroutine calls jobFinished.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        stopReason = params.stopReason
        stopped = true
        job?.cancel()
        JobStopRecorder.record(params)
        App.logW { "transfer job stop=${params.stopReason}" }
        WmDownloadController.log("uidt_stop: reason=${params.stopReason}")
        if (params.stopReason == JobParameters.STOP_REASON_CANCELLED_BY_APP) {
            CoroutineScope(Dispatchers.IO).launch { resumeWaitingDownloads(this@UidtTransferJobService) }
        }
        // Returning true also asks the system to reschedule the stopped job.
        return true
    }

    private fun startForegroundSafely(
        parameters: JobParameters,
        notification: android.app.Notification,
    ) {
        // A failed notification request is logged and swallowed, so it never aborts the transfer.
        runCatching {
            UidtJobCompat.setNotification(
                service = this,
                parameters = parameters,
                notification = notification,
            )
        }.onFailure { App.logW { "UIDT job foreground request failed: ${it.message}" } }
    }

    companion object {
        const val INITIAL_FLAG = 0

        /** 대기(WAITING) 상태의 다운로드가 남아 있으면 다시 예약한다. */
        private fun resumeWaitingDownloads(service: UidtTransferJobService) {
            runCatching {
                val queue = PendingDownloadStore.getQueue(service.applicationContext)
                if (queue.any { it.state == "WAITING" }) {
                    WmDownloadScheduler.schedule(service.applicationContext)
                }
            }
        }
    }
}
