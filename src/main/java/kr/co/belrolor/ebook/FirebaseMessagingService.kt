/*
 * Turns each incoming push data message into a grouped Android notification, and stores refreshed
 * push tokens. onMessageReceived copies the payload and passes it to sendNotification.
 * sendNotification builds the tap intent, picks a silent or default channel from preferences and
 * prepares the builder on the calling thread. A coroutine on the IO dispatcher then downloads the
 * optional image at two widths through loadPushBitmap and shrinks each copy with
 * fitToNotification. It then chooses a picture or text style and posts the message plus a group
 * summary, but only when push is enabled.
 */
package kr.co.belrolor.ebook

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.graphics.scale
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.google.firebase.messaging.RemoteMessage
import app.background.CommonUtils as PrefUtils
import dagger.hilt.android.AndroidEntryPoint
import image.ImageUrlResizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.NotificationChannels
import kr.co.belrolor.ebook.data.preference.MainPreferences
import javax.inject.Inject
import kotlin.math.sqrt

@AndroidEntryPoint
class FirebaseMessagingService: Hilt_FirebaseMessagingService() {

    @Inject lateinit var mainPreferences: MainPreferences

    /**
     * With a SupervisorJob, one failed notification coroutine does not cancel the scope used by
     * later messages.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data: MutableMap<String, String> = HashMap()
        data.putAll(remoteMessage.data)

        sendNotification(data) // show the received message !!
    }

    override fun onNewToken(token: String) {
        //Called if token is updated.
        PrefUtils.putString("key_push_token", token)
    }

    /**
     * Keeps the aspect ratio while cutting the pixel count to at most MAX_NOTIFICATION_PIXELS. A
     * bitmap that is already small enough is returned unchanged, and null is returned if scaling
     * throws.
     */
    fun fitToNotification(bitmap: Bitmap): Bitmap? {
        val maxPixels = MAX_NOTIFICATION_PIXELS
        val bitmapPixels: Long = bitmap.width.toLong() * bitmap.height
        if (bitmapPixels <= maxPixels) return bitmap  // size is acceptable.

        // Scaling both sides by the square root scales the area by the full ratio: 1200×800 gives
        // 960000 pixels, ratio ≈ 0.4525, result 543×362 = 196566.
        val ratio = sqrt(maxPixels.toDouble() / bitmapPixels)
        return try {
            // coerceAtLeast(1) stops a very thin image from being scaled down to a zero-size side.
            bitmap.scale((bitmap.width * ratio).toInt().coerceAtLeast(1),
                (bitmap.height * ratio).toInt().coerceAtLeast(1), true)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Any failure returns null: the request, the SuccessResult cast when Coil returns an error
     * result, or the BitmapDrawable cast.
     */
    suspend fun loadPushBitmap(url: String, width: Int): Bitmap? {
        return try {
            val request = ImageRequest.Builder(this).apply {
                data(ImageUrlResizer.resize(width, url))
                // Requests a software bitmap, since the result is scaled afterwards by
                // fitToNotification.
                allowHardware(false)
            }.build()
            val res = imageLoader.execute(request) as SuccessResult
            ((res.drawable as BitmapDrawable).bitmap)
        } catch (e: Throwable) {
            null
        }
    }

    private fun sendNotification(data: Map<String, String>) {
        //백그라운드에 표시될 메시지 생성, 수신 될 'data'기반 <= alert/title/link
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val dismissIntent = Intent(this, SchemeActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // With a link, the intent carries it as its data URI with ACTION_MAIN; without one, it
            // just opens SchemeActivity.
            data["link"]?.run {
                setData(Uri.parse(this@run))
                action = Intent.ACTION_MAIN
            }
        }
        val dismissPendingIntent = PendingIntent.getActivity(this, 0, dismissIntent,
            PendingIntent.FLAG_IMMUTABLE)

        // Preference on means the silent channel at low importance, otherwise the default channel;
        // index 0 of each array is the channel id and index 1 its name.
        val isNotTimeCheck = mainPreferences.getIsNotiTimeCheck()
        val defaultsId = if(isNotTimeCheck)
            NotificationChannels.silentChannels[0]
        else NotificationChannels.defaultChannels[0]
        val defaultsName = if(isNotTimeCheck)
            NotificationChannels.silentChannels[1]
        else NotificationChannels.defaultChannels[1]
        val importance = if(isNotTimeCheck)
            NotificationManager.IMPORTANCE_LOW
        else NotificationManager.IMPORTANCE_DEFAULT

        val group = "ebook_noti_group_220620"
        val builder = NotificationCompat.Builder(this@FirebaseMessagingService, defaultsId).apply {
            setColor(Color.rgb(27, 56, 114))
            setAutoCancel(true)
            setSmallIcon(R.drawable.ic_notification)
            setTicker(data["alert"])
            setContentTitle(data["title"])
            setContentText(data["alert"])
            setContentIntent(dismissPendingIntent)
            setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            setPriority(NotificationCompat.PRIORITY_DEFAULT)
            setShowWhen(true)
            setGroup(group)
        }

        // On Android 8 and later the channel has to exist before anything is posted to it.
        notificationManager.createNotificationChannel(
            NotificationChannel(defaultsId, defaultsName, importance))

        scope.launch {
            val pushImage = data["imageUrl"]
            // The width-100 copy serves as the large icon and decides which style is used; if it
            // fails, no picture is shown even when the width-600 copy loads.
            val bitmap360 = pushImage?.let { loadPushBitmap(it, 100) }?.run { fitToNotification(this) }
            val bitmapHd = pushImage?.let { loadPushBitmap(it, 600) }?.run { fitToNotification(this) }
            if (bitmap360 != null) {
                builder.setLargeIcon(bitmap360)
                builder.setStyle(NotificationCompat.BigPictureStyle().run {
                    // Hides the large icon while expanded, so the image does not appear twice.
                    bigLargeIcon(null as Bitmap?)
                    setBigContentTitle(data["title"])
                    setSummaryText(data["alert"])
                    bigPicture(bitmapHd ?: bitmap360)
                })
            }else {
                builder.setStyle(NotificationCompat.BigTextStyle().run {
                    bigText(data["alert"])
                })
            }
            // The images are fetched before this check, so with push turned off the download still
            // runs but nothing is posted.
            if(mainPreferences.settingPushOn) {
                // A missing or non-numeric notiId falls back to 0, so those messages replace one
                // another.
                notificationManager.notify(data["notiId"]?.toIntOrNull() ?: 0,
                    builder.build())

                // The fixed id keeps a single group summary, which is refreshed by each message.
                notificationManager.notify(220620, NotificationCompat.Builder(this@FirebaseMessagingService, defaultsId).apply {
                    setContentTitle(data["title"])
                    setContentText(data["alert"])
                    setSmallIcon(R.drawable.ic_notification)
                    setGroup(group)
                    setGroupSummary(true)
                }.build())
            }
        }
    }

    companion object {
        const val TAG = "FCM"
        /**
         * 768 × 256 = 196608 pixels.
         */
        private const val MAX_NOTIFICATION_PIXELS = 768L * 256
        @JvmStatic
        fun getPushToken(context: Context, mainPreferences: MainPreferences): String? =
            PushTokenProvider.fetchPushToken(context, mainPreferences)
    }
}
