package kr.co.belrolor.ebook.purchase

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.manager.download.pipeline.TransferScheduler
import kr.co.belrolor.ebook.ui.main.SignedIn.waitUntil
import org.robolectric.Robolectric

/** The download queue's transfer job, as the download tests wait for it and the system starts it. */
object TransferJob {
    /** The transfer job, once the app has scheduled it. */
    fun scheduled(main: MainActivity): JobInfo {
        val jobs = main.getSystemService(JobScheduler::class.java)
        waitUntil { jobs.getPendingJob(TransferScheduler.JOB_ID) != null }
        return jobs.getPendingJob(TransferScheduler.JOB_ID)!!
    }

    /** Starts the job's service as the system does when the job is due. */
    fun start(job: JobInfo) {
        val service = Robolectric.buildService(Class.forName(job.service.className) as Class<out JobService>).create().get()
        service.onStartJob(JobParameters(null, null, job.id, job.extras, null, null, 0, false, false, true, null, null, null))
    }
}
