package jobs

import android.app.job.JobParameters

/** Keeps the reason and time of the last stop of the transfer job. */
object JobStopRecorder {
    @Volatile var lastStopReason = 0
    @Volatile var lastStopTime = 0L

    fun record(params: JobParameters) {
        lastStopReason = params.stopReason
        lastStopTime = System.currentTimeMillis()
    }
}
