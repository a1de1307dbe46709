/*
 * Builds the download pipeline's notifications and the ForegroundInfo that WorkManager needs to
 * run the download work as a foreground service. Each builder first calls
 * ensureNotificationChannel, so the silent, low-importance download channel exists before a
 * notification targets it. The progress and info notifications are returned for the caller to
 * post. The paused notice is posted here under its own id. Tapping them opens the main activity
 * through createOpenAppIntent, and the progress and info notifications add a cancel-all action
 * that broadcasts to DownloadCancelReceiver.
 */
package kr.co.belrolor.ebook.manager.download.pipeline

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.ForegroundInfo
import kr.co.belrolor.ebook.data.NotificationChannels
import kr.co.belrolor.ebook.pb.R

object DownloadNotifications {

    /**
     * Id of the foreground notification. The paused notice uses the next id, so posting it does
     * not replace the ongoing one.
     */
    private const val NOTIFICATION_ID = 21000000
    private const val PAUSE_NOTIFICATION_ID = 21000001

    fun createForegroundInfo(context: Context): ForegroundInfo {
        val channelId = ensureNotificationChannel(context)
        val notification = NotificationCompat.Builder(context, channelId).apply {
            setSmallIcon(R.drawable.al_icon_noti)
            setContentTitle("다운로드 진행")
            setContentText("다운로드 준비 중입니다.")
            setStyle(NotificationCompat.BigTextStyle().bigText("다운로드 준비 중입니다."))
            setContentIntent(createOpenAppIntent(context))
            color = Color.rgb(27, 56, 114)
            setOngoing(true)
        }.build()
        // The data-sync foreground service type can only be passed from Android Q on, so older
        // versions use the two-argument constructor.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                NOTIFICATION_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            ForegroundInfo(NOTIFICATION_ID, notification)
        }
    }

    fun buildProgressNotification(
        context: Context,
        bookTitle: String,
        progress: Int,
        index: Int,
        total: Int
    ): Notification {
        val channelId = ensureNotificationChannel(context)
        // The counter is shown only for batches. For example, index 0 of total 3 gives " (1/3)",
        // while total 1 gives an empty suffix.
        val progressLabel = if (total > 1) " (${index + 1}/$total)" else ""
        // Progress above 100 is capped, so 150 shows as a full bar.
        return NotificationCompat.Builder(context, channelId).apply {
            setSmallIcon(R.drawable.al_icon_noti)
            setContentTitle("다운로드 진행$progressLabel")
            setContentText(bookTitle)
            // A negative progress shows an indeterminate bar.
            setProgress(100, progress.coerceAtMost(100), progress < 0)
            // Repeated updates to an already shown notification refresh it without alerting again.
            setOnlyAlertOnce(true)
            setOngoing(true)
            setContentIntent(createOpenAppIntent(context))
            addAction(NotificationCompat.Action(0, "전체 취소", createCancelIntent(context)))
            color = Color.rgb(27, 56, 114)
        }.build()
    }

    fun buildInfoNotification(context: Context, title: String, message: String?): Notification {
        val channelId = ensureNotificationChannel(context)
        return NotificationCompat.Builder(context, channelId).apply {
            setSmallIcon(R.drawable.al_icon_noti)
            setContentTitle(title)
            setOngoing(true)
            setOnlyAlertOnce(true)
            setContentIntent(createOpenAppIntent(context))
            addAction(NotificationCompat.Action(0, "전체 취소", createCancelIntent(context)))
            color = Color.rgb(27, 56, 114)
            // A null or blank message leaves the sub text unset instead of showing an empty line.
            if (!message.isNullOrBlank()) {
                setSubText(message)
            }
        }.build()
    }

    /**
     * Targets MainActivity by class name and adds a boolean extra to the launch. With request code
     * 0 and no update flag, later calls with an equal intent reuse the existing PendingIntent and
     * keep its original extras.
     */
    fun createOpenAppIntent(context: Context): PendingIntent {
        val intent = Intent().apply {
            setClassName(
                context.applicationContext,
                "kr.co.belrolor.ebook.MainActivity"
            )
            putExtra("notificationDownloadService", true)
        }
        return PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Explicit broadcast to DownloadCancelReceiver carrying the cancel-all action string.
     */
    fun createCancelIntent(context: Context): PendingIntent {
        val cancelIntent = Intent(context.applicationContext, DownloadCancelReceiver::class.java)
            .setAction("kr.co.belrolor.ebook.action.DOWNLOAD_CANCEL_ALL")
        return PendingIntent.getBroadcast(
            context,
            0,
            cancelIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Posts the notification itself instead of returning it. Auto-cancel removes it when tapped,
     * and any exception from building or posting is swallowed, so the caller never sees it.
     */
    fun showPausedNotification(context: Context, bookTitle: String) {
        try {
            val channelId = ensureNotificationChannel(context)
            val notification = NotificationCompat.Builder(context, channelId).apply {
                setSmallIcon(R.drawable.al_icon_noti)
                setContentTitle("다운로드 일시중지")
                setContentText("${bookTitle} — 잠시 후 자동으로 이어받습니다")
                setOnlyAlertOnce(true)
                setAutoCancel(true)
                setContentIntent(createOpenAppIntent(context))
                color = Color.rgb(27, 56, 114)
            }.build()
            getNotificationManager(context).notify(PAUSE_NOTIFICATION_ID, notification)
        } catch (_: Exception) {}
    }

    /**
     * Creates the channel only when none exists with this id, so later calls just return the id
     * and leave the existing channel untouched. Vibration and sound are turned off at creation.
     */
    fun ensureNotificationChannel(context: Context): String {
        val (channelId, channelName) = NotificationChannels.downloadChannel
        val manager = getNotificationManager(context)
        if (manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(
                NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_LOW
                ).apply {
                    enableVibration(false)
                    setSound(null, null)
                }
            )
        }
        return channelId
    }

    /**
     * The cast throws if the service lookup returns null.
     */
    fun getNotificationManager(context: Context): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

}
