/*
 * Retries transfer scheduling when the app comes back to the foreground. Each time an activity
 * resumes while TransferScheduler.rescheduleNeeded is set, it runs AutoRescheduleOnResume on
 * TransferScheduler's shared IO scope. All other lifecycle callbacks do nothing.
 */
package kr.co.belrolor.ebook.manager.download.pipeline

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.launch

/** 작업 예약 실패가 기록된 상태에서 화면이 재개되면 재예약을 시도한다. */
class ActivityLifecycleRescheduler : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {
        if (!TransferScheduler.rescheduleNeeded) return
        // The application context keeps the coroutine from holding on to the activity.
        val applicationContext = activity.applicationContext
        TransferScheduler.scope.launch { AutoRescheduleOnResume(applicationContext) }
    }
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
