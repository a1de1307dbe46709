package kr.co.belrolor.ebook.manager.download.pipeline

import android.content.Context

/** Retries the transfer job that could not be scheduled, once an activity is resumed. */
fun AutoRescheduleOnResume(context: Context) = ActivityResumeRescheduler(context).reschedule()
