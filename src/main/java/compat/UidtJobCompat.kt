/*
 * Attaches a notification to a running job under the fixed id 21000000 on API 34 and above, and
 * has it removed when the job ends; on older releases the call does nothing.
 */
package compat

import android.app.Notification
import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Build

/** Shows the notification a user-initiated data transfer job must carry (API 34+). */
object UidtJobCompat {
    const val NOTIFICATION_ID = 21000000

    fun setNotification(service: JobService, parameters: JobParameters, notification: Notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            service.setNotification(parameters, NOTIFICATION_ID, notification, JobService.JOB_END_NOTIFICATION_POLICY_REMOVE)
        }
    }
}
