/*
 * Downloads purchased e-books one at a time inside a bound Android service. It keeps the running
 * download in activeDownloads and later requests, in order, in pendingDownloads. addDownload
 * either starts a request or queues it. startDownload raises the foreground notification and
 * launches a coroutine that checks the account, requests a content license, sets up the DRM
 * helper, fetches the file and hands the decrypted book to persistDownload. Most outcomes end in
 * finishDownload, either directly or through reportError, which records failures in resultItems,
 * tells the listeners, starts the next queued entry, and stops the service once nothing is queued
 * or held as a failure. The same collections are read and changed from the calling thread, the IO
 * coroutine and the download callbacks.
 */
package kr.co.belrolor.ebook.manager

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import audio.AudioBookManager
import book.BookDbProvider
import book.BookEntity
import book.BookmarkEntity
import book.DownloadEntity
import com.bdb.UnDrmAuthHelper
import com.google.gson.Gson
import com.garvirio.crema.module.db.DBHelper
import common.AppConfig
import common.CryptoUtil
import common.LoginStore
import common.ThreadMonitor
import java.io.File
import java.io.IOException
import java.net.ConnectException
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.remote.model.base.AResult
import kr.co.belrolor.ebook.data.api.ContentAuthV4
import kr.co.belrolor.ebook.pb.R
import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject
import kr.co.belrolor.ebook.sync.`object`.AScrap_Response
import kr.co.belrolor.ebook.data.remote.model.auth.AuthReq
import kr.co.belrolor.ebook.sync.`object`.Auth_Response
import kr.co.belrolor.ebook.data.remote.model.drm.ResLicenseDRM
import network.ApiClient
import okhttp3.ResponseBody
import time.DateUtil
import transfer.DownloadApi
import transfer.DownloadItem
import transfer.DownloadResult
import transfer.FileDownloader
import transfer.ScrapSync
import transfer.SeriesInfoLoader
import app.background.CommonUtils as CommonUtil
import app.background.CommonUtils as DeviceIdUtil
import util.DownloadCallback
import util.RentalUtil

/**
 * Clients reach this instance through LocalBinder after binding. All queue, result and listener
 * state lives in memory only, for the lifetime of the service object.
 */
class BookDownloadService : Service() {

    init {
        // Runs at construction, so the registration is in place before any download coroutine
        // calls ThreadMonitor.checkThread.
        ThreadMonitor.register()
    }

    val binder = LocalBinder()
    /**
     * Keyed by DownloadEntity.id. Whether a key is present decides whether a download is still
     * wanted: the coroutine checks it before the file request, and the download callbacks check it
     * before reporting. Removing the key therefore lets the running steps wind the download down
     * as a user removal.
     */
    val activeDownloads = LinkedHashMap<String, DownloadItem>()

    companion object {
        // Passed as both counters of the first scrap page request in persistDownload.
        private const val DEFAULT_ID = 0
        // Id of the progress notification that startForeground shows; cancelNotification removes
        // only this id.
        private const val ID_NOTIFICATION_DEFAULT = 20150723
        // Completion notices use their own id through notify, so stopForeground(true) on the
        // progress id does not take them away.
        private const val ID_NOTIFICATION_SUCCESS = 20150916
    }

    /**
     * Insertion order is queue order. finishDownload always takes the first key next, and
     * enqueuePending rebuilds the map to put an entry first.
     */
    val pendingDownloads = LinkedHashMap<String, DownloadEntity>()
    /**
     * With a limit of 1, any request made while one download is active goes to pendingDownloads.
     */
    val maxConcurrentDownloads = 1
    /**
     * Bound to the looper of the thread that constructs the service. clearPausedFlag uses it to
     * restart a paused download after 200 ms.
     */
    val mainHandler = Handler()

    /**
     * Failed or user-cancelled downloads. While this list has any entry, finishDownload does not
     * stop the service.
     */
    val resultItems = ArrayList<DownloadResult>()
    /**
     * Titles of the downloads that succeeded since the last clear. The completion notification
     * shows the last title and the list size.
     */
    val completedTitles = ArrayList<String>()

    /**
     * onProgress receives a percentage up to 100. finishDownload calls onStateChanged with the
     * entry's sbn in the purchaseId slot and isIdle() as successAll. setActive(true) is sent on
     * every addDownload, and setActive(false) only when the service stops itself.
     */
    interface DownloadListener {
        fun onProgress(progress: Int, downloadId: String)
        fun onStateChanged(downloadId: String, purchaseId: String?, error: Long, successAll: Boolean)
        fun setActive(active: Boolean)
    }

    val listeners = LinkedHashSet<DownloadListener>()

    inner class LocalBinder : Binder() {
        // Returns the live service object, so callers share its maps directly; this works only
        // within the same process.
        fun getService(): BookDownloadService = this@BookDownloadService
    }

    /**
     * Example: with A running, adding B manually gives pending {B}. Adding C as an automatic
     * download then gives {C, B}, because automatic requests jump the queue. Adding B again is
     * ignored while it is still pending or active.
     */
    fun addDownload(purchaseInfo: DownloadEntity, isAutoDownload: Boolean) {
        for (listener in listeners) {
            listener.setActive(true)
        }

        val downloadId = purchaseInfo.id

        // Drops an earlier failure record for this id, so a retry does not keep an old error
        // listed and does not keep the service from stopping.
        removeResultItem(downloadId)

        // A free slot starts the download at once, without looking at what is already pending.
        if (activeDownloads.size < maxConcurrentDownloads) {
            val newDownloadItem = DownloadItem(purchaseInfo)
            activeDownloads[downloadId] = newDownloadItem
            startDownload(purchaseInfo = purchaseInfo)
        } else {
            val alreadyActive = activeDownloads.containsKey(downloadId)
            val inActive = pendingDownloads.containsKey(downloadId)
            // Duplicate requests are dropped, so each id is active or pending at most once through
            // this path.
            if (!alreadyActive && !inActive) {
                if (isAutoDownload) {
                    enqueuePending(purchaseInfo)
                } else {
                    pendingDownloads[downloadId] = purchaseInfo
                }
            }
        }
    }

    fun cancelNotification() {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(ID_NOTIFICATION_DEFAULT)
    }

    /**
     * Registers a finished, decrypted book in the local stores. It resolves a shelf, writes the
     * BookEntity over any older copy, sets up the bookmark and series links on first download,
     * removes the temporary file, optionally pulls scrap data, and then reports success.
     */
    fun persistDownload(purchaseInfo: DownloadEntity, bookPath: String, requestSync: Boolean) {
        val purchaseId = purchaseInfo.purchaseId

        val dbHelper = DBHelper.getInstance(this)

        // Shelf lookup order, used only when the purchase has no shelf yet: a shelf already used
        // by a book with the same sbn (series only), then the category shelf. Whichever is found
        // is written back through bookshelfItemUpdate.
        var shelfId = dbHelper.selectBookShelfIDItem(purchaseId)
        if (TextUtils.isEmpty(shelfId)) {
            if (purchaseInfo.isSeries()) {
                if (shelfId == null || shelfId.isEmpty()) {
                    // 시리즈 도서는 같은 시리즈의 책장을 사용
                    shelfId = purchaseInfo.sbn?.let { BookDbProvider.dao().getShelfIdBySbn(it) }
                }
            }
            if (shelfId == null || shelfId.isEmpty()) {
                shelfId = dbHelper.bookshelfCategoryShelfID(
                    purchaseInfo.categoryCode,
                    purchaseInfo.categoryType
                )
            }

            if (!(shelfId == null || shelfId.isEmpty())) {
                dbHelper.bookshelfItemUpdate(purchaseId, purchaseInfo.sbn, shelfId)
            }
        }

        val item = BookEntity(
            purchaseInfo.id,
            purchaseInfo.purchaseId,
            purchaseInfo.ebookId,
            purchaseInfo.format,
            purchaseInfo.sbn
        )
        item.path = bookPath
        item.downloadDate = DateUtil.now()
        // Falls back to a fixed shelf id when none was resolved. The series loop below skips this
        // value, so siblings are never moved onto it.
        item.shelfId = if (TextUtils.isEmpty(shelfId)) "genie_shelf" else shelfId

        // Audio books are also registered with AudioBookManager, using the same entity that is
        // stored below.
        if ("AUDIO" == purchaseInfo.format) {
            val audioDown = AudioBookManager()
            audioDown.register(item)
        }

        // The old row is read before insertBook so its file path is still known. For PDF the whole
        // parent folder of the old file is deleted; for other formats only the file is.
        val oldItem = BookDbProvider.dao().getBook(purchaseInfo.id)
        if (oldItem != null) {
            // 이전에 받은 파일 삭제 (PDF는 폴더 단위)
            if ("PDF" == purchaseInfo.format) {
                val parentPath = File(oldItem.path).parent
                if (parentPath != null) {
                    CommonUtil.deleteFile(File(parentPath).absolutePath)
                }
            } else {
                CommonUtil.deleteFile(oldItem.path)
            }
        }

        BookDbProvider.dao().insertBook(item)

        val ebookId = item.ebookId
        // Runs only when no bookmark exists for this ebookId. Reading positions therefore survive
        // a re-download, and the series links, bundle count and title copy below are also skipped
        // in that case.
        if (BookDbProvider.dao().getBookmark(ebookId) == null) {
            val bookmark = BookmarkEntity(ebookId)
            bookmark.audioLastPosition = "0"
            bookmark.lastPosAudio = "0"
            bookmark.lastPosPdf = "0"
            BookDbProvider.dao().insertBookmark(bookmark)

            if (purchaseInfo.isSeries()) {
                // The neighbouring purchase ids from SeriesInfoLoader are saved on the new
                // bookmark, which needs a second write after the insert.
                val seriesInfo = SeriesInfoLoader.load(this, purchaseInfo.sbn, purchaseId)

                // 다음/이전 도서 PurchaseId bookmark에 저장
                bookmark.nextPurchaseId = seriesInfo.getNextItemId()
                bookmark.prevPurchaseId = seriesInfo.getPrevItemId()
                BookDbProvider.dao().updateBookmark(bookmark)

                val sbn = purchaseInfo.sbn
                if (sbn != null) {
                    // Counted after insertBook, so the new book is included. Example: if the
                    // bundle says 3 and four rows now share the sbn, bookCount becomes 4; an equal
                    // count causes no write.
                    val bookCount = BookDbProvider.dao().countBooksBySbn(sbn)

                    val series = BookDbProvider.dao().getBundle(sbn)
                    if (series != null && series.bookCount != bookCount) {
                        series.bookCount = bookCount
                        BookDbProvider.dao().updateBundle(series)
                    }

                    // Copies the series title onto the book row, which is why the row is written a
                    // second time.
                    val seriesMeta = BookDbProvider.dao().getSeriesMeta(sbn)
                    if (seriesMeta != null) {
                        item.seriesTitle = seriesMeta.title
                        BookDbProvider.dao().updateBook(item)
                    }

                    // 같은 시리즈의 다른 도서도 같은 책장으로 이동
                    if (!(shelfId.isNullOrEmpty()) && shelfId != "genie_shelf") {
                        // Moves every book with this sbn whose shelf differs into the resolved
                        // shelf, in both the Room store and DBHelper's shelf table.
                        for (relation in BookDbProvider.dao().getBooksBySbn(sbn)) {
                            if (relation.book.shelfId != shelfId) {
                                val book = relation.book
                                book.shelfId = shelfId
                                BookDbProvider.dao().updateBook(book)

                                dbHelper.bookshelfItemUpdate(relation.purchaseId, purchaseInfo.sbn, shelfId)
                            }
                        }
                    }
                }
            }
        }

        // The PDF flag is passed on because PDF books are handled per folder, as in the deletion
        // above.
        FileDownloader.clearTempFile(purchaseInfo.filePath, item.path, "PDF" == purchaseInfo.format)

        // AScrap 동기화 코드(메모, 하이라이트, 북마크)
        if (requestSync) {
            // Scrap sync needs the stored user; without one it is skipped and the download still
            // counts as a success.
            val userInfo = DBHelper.getInstance(this).al_selectUserInfo_forAladin()
            if (userInfo != null) {
                val guestKey = userInfo.custKey()

                try {
                    // The first page is requested with both counters at DEFAULT_ID.
                    var request = ScrapSync.createRequest(this@BookDownloadService, guestKey, DEFAULT_ID, DEFAULT_ID, ebookId)
                    val response =
                        ApiClient(this@BookDownloadService, null)
                            .requestString(request.methodName, request.toJson())

                    val scrapInfo = Gson().fromJson(response, AScrap_Response::class.java)

                    if (scrapInfo != null && scrapInfo.isSuccess) {
                        // 남은 항목이 있으면 이어서 받아 첫 응답에 합친다
                        var syncFailed = false
                        // Reads the first ebook entry. An empty scrapEbookList throws here and
                        // lands in the catch below, so nothing is saved.
                        val scrapRemainCount = scrapInfo.scrapEbookList[0].scrapRemainCount

                        // Pages through the remaining scraps. Each request sends the total and
                        // remaining counts from the latest response, and each page's lists are
                        // appended to the first response's lists, only where both lists are
                        // non-null. Example: a first reply with 30 remaining triggers one more
                        // request; if that reply says 0 remaining, the loop ends and the merged
                        // response is saved.
                        if (scrapRemainCount > 0) {
                            do {
                                request = ScrapSync.createRequest(
                                    this@BookDownloadService,
                                    guestKey,
                                    scrapInfo.scrapEbookList[0].scrapTotalCount,
                                    scrapInfo.scrapEbookList[0].scrapRemainCount,
                                    ebookId
                                )
                                val response2 =
                                    ApiClient(this@BookDownloadService, null)
                                        .requestString(request.methodName, request.toJson())
                                val scrapInfo2 =
                                    Gson().fromJson(response2, AScrap_Response::class.java)

                                // A single failed page abandons the whole sync, so partial scrap
                                // data is never saved.
                                if (scrapInfo2 == null || !scrapInfo2.isSuccess) {
                                    syncFailed = true
                                    break
                                }

                                scrapInfo.scrapEbookList[0].scrapBookmarkList?.let {
                                    scrapInfo2.scrapEbookList[0].scrapBookmarkList?.let { bookmarkList -> it.addAll(bookmarkList) }
                                }
                                scrapInfo.scrapEbookList[0].scrapHighlightList?.let {
                                    scrapInfo2.scrapEbookList[0].scrapHighlightList?.let { highlightList -> it.addAll(highlightList) }
                                }
                                scrapInfo.scrapEbookList[0].scrapMemoList?.let {
                                    scrapInfo2.scrapEbookList[0].scrapMemoList?.let { memoList -> it.addAll(memoList) }
                                }
                                scrapInfo.scrapEbookList[0].scrapPdfList?.let { scrapPdfList ->
                                    scrapInfo2.scrapEbookList[0].scrapPdfList?.let { it ->
                                        scrapPdfList.addAll(it)
                                    }
                                }

                                // Copies the server's counters forward so the next request
                                // continues where this page ended.
                                scrapInfo.scrapEbookList[0].scrapTotalCount =
                                    scrapInfo2.scrapEbookList[0].scrapTotalCount
                                scrapInfo.scrapEbookList[0].scrapRemainCount =
                                    scrapInfo2.scrapEbookList[0].scrapRemainCount

                            } while (scrapInfo2.scrapEbookList[0].scrapRemainCount != 0)
                        }

                        if (!syncFailed) {
                            // Saves the merged first response, which now holds every page's
                            // entries.
                            ScrapSync.saveScrap(this@BookDownloadService, ebookId, purchaseInfo.format, scrapInfo)
                        }
                    }
                } catch (exception: Exception) {
                }
            }
        }

        // Reached whether the scrap sync succeeded, failed or threw.
        finishDownload(purchaseInfo, true)
    }

    /**
     * Calls from download callbacks and from the main handler also come through here. Each call
     * shows a progress notification naming this book, then starts a fresh pipeline run.
     */
    fun startDownload(purchaseInfo: DownloadEntity) {
        showNotification(purchaseInfo)

        val unDrmHelper = UnDrmAuthHelper(this)
        unDrmHelper.getDRMClientVersion()

        // GlobalScope ties the pipeline to no lifecycle, so it keeps running after onDestroy;
        // blocking network and DRM calls run on the IO pool.
        GlobalScope.launch(Dispatchers.IO) {
            downloadStepDrmLicenseAndDown(purchaseInfo, unDrmHelper)
        }
    }

    /**
     * Turns a code and message into a failure entry. A String code is parsed, a Long code is used
     * as it is, and any other type, such as the Int 0 passed from the download-info step, stays
     * -1. A non-empty errorMsg always wins over a message derived from the code.
     */
    fun reportError(purchaseInfo: DownloadEntity, errorCode: Any, errorMsg: String) {
        var code: Long = -1
        if (errorCode is String && errorCode.isNotEmpty()) {
            try {
                code = errorCode.toLong()
            } catch (e: Exception) {
                // Non-numeric or empty strings, such as the "" sent by the download onError
                // callback, become -1.
                code = -1
            }
        } else if (errorCode is Long) {
            code = errorCode
        }

        var msg: String
        if (errorMsg.isNotEmpty()) {
            msg = errorMsg
        } else {
            msg = "다운로드 실패 ($code)"
            // Positive codes are shown in upper-case hex, either after the DrmError message or
            // alone. Example: 4097 with no DrmError entry gives "[0x1001]".
            if (code > 0) {
                val codeValue = DrmError.fromCode(code)
                if (codeValue != null) {
                    msg = codeValue.info.message + "(" + Integer.toHexString(code.toInt()).uppercase(Locale.getDefault()) + ")"
                } else {
                    msg = "[0x" + Integer.toHexString(code.toInt()).uppercase(Locale.getDefault()) + "]"
                }
            } else if (code == -100L) {
                msg = getString(R.string.error_License_Issue_Fail)
            } else if (code == -101L) {
                msg = getString(R.string.error_License_Issue_Data_InValid)
            } else if (code == -102L) {
                msg = getString(R.string.error_License_Issue_RentalEnd)
            }
        }

        finishDownload(purchaseInfo, false, false, code, msg)
    }

    /**
     * Single exit for every finished, failed or cancelled download. It updates results and
     * listeners, then frees the slot and either starts the next pending entry or settles the
     * notification and possibly stops the service.
     */
    fun finishDownload(
        purchaseInfo: DownloadEntity?,
        success: Boolean,
        removeByUser: Boolean = false,
        error: Long = -1L,
        errorMessage: String = ""
    ) {
        if (purchaseInfo != null) {
            val downloadId = purchaseInfo.id

            if (success) {
                completedTitles.add(purchaseInfo.title)
                for (listener in listeners) {
                    // isIdle() is evaluated before the entry is removed below, so while this id is
                    // still in activeDownloads listeners get false.
                    listener.onStateChanged(downloadId, purchaseInfo.sbn, error, isIdle())
                }
            } else {
                // Ordinary failures keep at most one entry per id. User removals are always
                // inserted at the front, even when an entry for the id already exists.
                if (!removeByUser) {
                    // 같은 도서의 실패 항목은 하나만 남긴다
                    var existing: DownloadResult? = null
                    // Iterates over a copy, so the scan does not run into list changes made during
                    // it.
                    for (aItem in CopyOnWriteArrayList(resultItems)) {
                        if (aItem.purchaseInfo.id == downloadId) {
                            existing = aItem
                            break
                        }
                    }
                    if (existing == null) {
                        resultItems.add(DownloadResult(errorMessage, purchaseInfo))
                    }
                } else {
                    resultItems.add(0, DownloadResult("사용자 취소", purchaseInfo))
                }

                for (listener in listeners) {
                    listener.onStateChanged(
                        downloadId,
                        purchaseInfo.sbn,
                        error,
                        isIdle()
                    )
                }
            }
        }

        var nextPurchaseInfo: DownloadEntity? = null
        if (purchaseInfo != null) {
            val downloadId = purchaseInfo.id
            // The finished id is removed from both maps, so a cancelled pending entry cannot be
            // started again by the step below.
            activeDownloads.remove(downloadId)
            pendingDownloads.remove(downloadId)
        }

        if (pendingDownloads.size > 0) {
            try {
                // Takes the oldest pending entry, which is the front of the queue.
                val pendingId = pendingDownloads.keys.first()
                nextPurchaseInfo = pendingDownloads[pendingId]
                if (nextPurchaseInfo != null) {
                    pendingDownloads.remove(pendingId)
                }
            } catch (e: Exception) {
                nextPurchaseInfo = null
            }
        }
        if (nextPurchaseInfo != null) {
            val nextDownloadId = nextPurchaseInfo.id
            if (activeDownloads.size < maxConcurrentDownloads) {
                val newItem = DownloadItem(nextPurchaseInfo)
                activeDownloads[nextDownloadId] = newItem
                startDownload(nextPurchaseInfo)
            } else {
                // With no free slot the entry is put back, and re-inserting a removed key in a
                // LinkedHashMap places it at the end of the queue.
                pendingDownloads[nextDownloadId] = nextPurchaseInfo
            }
        } else {
            // Nothing running and nothing queued. Any completed titles are shown as a completion
            // notice, otherwise the progress notice is cancelled. The service stops and listeners
            // get setActive(false) only if no failure or cancellation is held.
            if (activeDownloads.isEmpty()) {
                if (completedTitles.isEmpty()) {
                    cancelNotification()
                } else {
                    showNotification(success = true)
                }

                if (resultItems.isEmpty()) {
                    stopForeground(true)
                    stopSelf()
                    for (listener in listeners) {
                        listener.setActive(false)
                    }
                }
            } else {
                // Another download is still active, so the foreground state stays. The progress
                // notice is cancelled only when nothing has completed.
                if (completedTitles.isEmpty()) {
                    cancelNotification()
                }
            }
        }
    }

    /**
     * Only the last matching entry is removed, so any earlier entries for the same id stay in
     * resultItems.
     */
    fun removeResultItem(key: String) {
        var index = -1
        for ((i, aItem) in resultItems.withIndex()) {
            if (aItem.purchaseInfo.id == key) {
                index = i
            }
        }
        if (index > -1) {
            resultItems.removeAt(index)
        }
    }

    /**
     * Example: pending {B, C} with D enqueued gives {D, B, C}, and enqueueing C gives {C, B}. If
     * the id is already active, it is only removed from pending and not re-added.
     */
    fun enqueuePending(purchaseInfo: DownloadEntity) {
        val downloadId = purchaseInfo.id
        pendingDownloads.remove(downloadId)
        if (!activeDownloads.containsKey(downloadId)) {
            // 대기열 맨 앞에 넣는다
            val snapshot = LinkedHashMap(pendingDownloads)
            pendingDownloads.clear()
            pendingDownloads[downloadId] = purchaseInfo
            pendingDownloads.putAll(snapshot)
        }
    }

    /**
     * Every bind, whatever the intent, gets the same LocalBinder.
     */
    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        // Goes foreground at once with the generic preparing text, before any download has been
        // added.
        showNotification(normal = true)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Thread.currentThread().name
        // Keeps Service's default start behaviour; the intent's contents are not read.
        return super.onStartCommand(intent, flags, startId)
    }

    fun isIdle(): Boolean {
        // True only when no download is running and none is queued. Held failures do not count.
        return activeDownloads.size == 0 && pendingDownloads.size == 0
    }

    /**
     * Three modes. normal shows the preparing text. success posts a completion notice naming the
     * last completed title and the count, under ID_NOTIFICATION_SUCCESS. Otherwise it shows
     * progress for downLoadItem with the active plus pending count. Both non-success modes go
     * through startForeground under ID_NOTIFICATION_DEFAULT, replacing the earlier progress
     * notice.
     */
    fun showNotification(downLoadItem: DownloadEntity? = null, success: Boolean = false, normal: Boolean = false) {
        val notificationManager = getSystemService(Service.NOTIFICATION_SERVICE) as NotificationManager

        val notificationIntent = Intent()
        notificationIntent.setClassName(applicationContext, "kr.co.belrolor.ebook.MainActivity")
        notificationIntent.putExtra("notificationDownloadService", true)
        // Request code 0 with an immutable flag, so every notice opens MainActivity with the
        // notificationDownloadService extra set.
        val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)

        val builder: NotificationCompat.Builder
        if (CommonUtil.isOreoOrLater()) {
            val CHANNEL_ID = AppConfig.NOTIFICATION_CHANNEL
            // On Oreo and later, the channel is created once from AppConfig.NOTIFICATION_CHANNEL,
            // which holds the channel id at index 0 and the channel name at index 1.
            if (notificationManager.getNotificationChannel(CHANNEL_ID[0]) == null) {
                val notificationChannel = NotificationChannel(CHANNEL_ID[0], CHANNEL_ID[1], NotificationManager.IMPORTANCE_HIGH)
                notificationChannel.enableVibration(true)
                notificationChannel.vibrationPattern = longArrayOf(0L)
                notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                notificationManager.createNotificationChannel(notificationChannel)
            }
            builder = NotificationCompat.Builder(this, CHANNEL_ID[0])
        } else {
            // 안드로이드 8.0 미만에서는 NotificationChannel이 없다
            builder = NotificationCompat.Builder(this)
        }
        builder.setSmallIcon(R.drawable.al_icon_noti)
        builder.setWhen(System.currentTimeMillis())

        var title = ""
        var text = ""
        if (normal) {
            title = "다운로드 진행"
            text = "다운로드 준비 중입니다."
        } else {
            if (success) {
                // Reads the last completed title, so callers must have at least one;
                // finishDownload requests this mode only when completedTitles is non-empty.
                // Example: ["A", "B"] shows B with a count of 2.
                val bookTitle = completedTitles.last()
                val bookCount = completedTitles.size
                title = "다운로드 완료"
                text = "<$bookTitle>포함 ${bookCount}권 다운로드 완료되었습니다."

                if (isIdle()) {
                    // Cleared only when idle, so the count builds up over a batch of queued
                    // downloads.
                    completedTitles.clear()
                }
            } else {
                // The count includes the book being started. Example: one active and two pending
                // gives 3.
                val bookCount = activeDownloads.size + pendingDownloads.size
                val bookTitle = downLoadItem?.title
                title = "다운로드 진행"
                text = "<$bookTitle>를 포함 ${bookCount}권 다운로드 중입니다."
            }
        }

        builder.setContentTitle(title)
        builder.setContentText(text)
        builder.setTicker(text)

        builder.setColor(Color.rgb(27, 56, 114))
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(text))
        builder.setContentIntent(pendingIntent)
        builder.setAutoCancel(true)

        if (success) {
            notificationManager.notify(ID_NOTIFICATION_SUCCESS, builder.build())
        } else {
            startForeground(ID_NOTIFICATION_DEFAULT, builder.build())
        }
    }

    // 일시 정지된 다운로드면 플래그를 풀고 잠시 후 다시 시작한다
    private fun clearPausedFlag(purchaseInfo: DownloadEntity): Boolean {
        // Applies only while the entry is still active and marked paused. Clearing the flag first
        // means a second failure reports normally. The restart is posted to the main handler 200
        // ms later, and the entry stays in activeDownloads so the slot is kept. Returning true
        // tells the caller to skip reporting.
        val item = activeDownloads[purchaseInfo.id]
        if (item != null && item.paused) {
            item.paused = false
            mainHandler.postDelayed({
                startDownload(purchaseInfo)
            }, 200)
            return true
        }
        return false
    }

    /**
     * Runs on the IO pool in fixed order: account check, license request, liveness check, license
     * parsing, DRM setup, download-info request, file transfer. A failed step ends in reportError
     * or finishDownload, unless the paused flag turns it into a restart.
     */
    private suspend fun downloadStepDrmLicenseAndDown(purchaseInfo: DownloadEntity, unDrmHelper: UnDrmAuthHelper) {
        ThreadMonitor.checkThread()

        // Wi-Fi 연결 여부는 조회만 하고 사용하지 않는다
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val isWifi = if (Build.VERSION.SDK_INT >= 23) {
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        } else {
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            activeNetworkInfo != null && activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI && activeNetworkInfo.isConnected
        }

        val userInfo = DBHelper.getInstance(this).al_selectUserInfo_forAladin()
        val authReq: AGsonObject = AuthReq(this, userInfo.userNo, userInfo.userNo, null, null, null)
        val authResult = ApiClient(this, null).request("CheckAuth", authReq.toJson())

        var licenseId: String? = null
        // The auth response is parsed only when the CheckAuth call returned 0. An unsuccessful
        // reply ends the download as a user removal. Any other call result continues with
        // licenseId null, sent as "".
        if (authResult.Result == 0) {
            val authResponse = Gson().fromJson(authResult.content, Auth_Response::class.java)
            if (!authResponse.isSuccess) {
                finishDownload(purchaseInfo, false, true)
                return
            }
            // The license id is the device id joined with the license token, encrypted by
            // CryptoUtil.
            licenseId = CryptoUtil.encrypt(this, DeviceIdUtil.getDeviceId(this) + authResponse.licenseToken)
        }

        val contentAuth = ContentAuthV4(this)
        contentAuth.setCustKey(userInfo.custKey())
        contentAuth.setOrderNo(purchaseInfo.orderNo)
        contentAuth.setItemId(purchaseInfo.purchaseId)
        contentAuth.setEbookId(purchaseInfo.ebookId)
        contentAuth.setSaleType(purchaseInfo.saleType)
        contentAuth.setRentPeriod(purchaseInfo.rentPeriod)
        contentAuth.setLicenseId(licenseId ?: "")
        contentAuth.setSummaryType(1)
        contentAuth.toJson()
        val requestBody = contentAuth.toJson()

        val userAuthInfo = LoginStore.getUserAuthInfo()
        val apiClient = ApiClient(this, null)
        var encodedToken: String? = null
        val authToken = userAuthInfo?.apiLoginResult?.authToken
        if (authToken != null) {
            // The encoded auth token becomes the last segment of the v5 content path.
            encodedToken = DownloadApi.encodeToken(authToken)
        }
        val method = "api/v5/Content/" + encodedToken

        // 라이선스 요청
        val networkError = apiClient.errorNetwork
        val contentResult = AResult()
        try {
            // Each exit gives contentResult a Result code and a message tagged with a distinct
            // number from 1011 to 1018, so the failing branch can be told apart. Only a successful
            // response with a body keeps Result 0 and content.
            val response = apiClient.service.post(method, requestBody, ApiClient.headers()).execute()
            if (response.isSuccessful) {
                contentResult.Result = 0
                val responseBody = response.body()
                if (responseBody is ResponseBody) {
                    contentResult.content = responseBody.string()
                } else {
                    contentResult.Result = networkError
                    contentResult.ErrMsg = "응답이 지연됩니다. 잠시 후 재 시도해 주세요(1018)"
                }
            } else {
                contentResult.Result = networkError
                contentResult.ErrMsg = "응답이 지연됩니다. 잠시 후 재 시도해 주세요(1017)"
            }
        } catch (e: MalformedURLException) {
            contentResult.Result = apiClient.errorMalformedUrl
            contentResult.ErrMsg = "네트워크 상태 확인 바랍니다.(1011)"
        } catch (e: ConnectException) {
            contentResult.Result = networkError
            contentResult.ErrMsg = "네트워크 상태 확인 바랍니다.(1012)"
        } catch (e: SocketTimeoutException) {
            contentResult.ErrMsg = "응답이 지연됩니다. 잠시 후 재 시도해 주세요(1014)"
            contentResult.Result = apiClient.errorTimeout
        } catch (e: IOException) {
            contentResult.Result = networkError
            contentResult.ErrMsg = "네트워크 상태 확인 바랍니다.(1015)"
        } catch (e: Exception) {
            contentResult.Result = networkError
            contentResult.ErrMsg = "네트워크 상태 확인 바랍니다.(1016)"
        }

        val resultCode = contentResult.Result
        if (resultCode < 0) {
            // Negative codes other than -1 and -3 are reported at once. For those two, a paused
            // download is restarted instead of failing.
            if (resultCode != -1 && resultCode != -3) {
                reportError(purchaseInfo, resultCode.toString(), contentResult.ErrMsg)
                return
            }
            if (!clearPausedFlag(purchaseInfo)) {
                reportError(purchaseInfo, contentResult.Result.toString(), contentResult.ErrMsg)
            }
            return
        }

        val downloadId = purchaseInfo.id
        // If the entry was removed during the license call, the download ends as a user removal
        // instead of continuing.
        if (!activeDownloads.containsKey(downloadId)) {
            finishDownload(purchaseInfo, false, true)
            return
        }

        val drm = Gson().fromJson(contentResult.content, ResLicenseDRM::class.java)
        if (!drm.isSuccess) {
            // Result code -6 also deletes the stored download row before reporting. License
            // failures carry the tags (22) or (11), and CRLF pairs in the server message become
            // spaces.
            if (drm.resultCode.toInt() == -6) {
                BookDbProvider.dao().deleteDownload(downloadId)
                reportError(purchaseInfo, drm.resultCode, drm.resultMessage + "(22)")
                return
            }
            reportError(purchaseInfo, drm.resultCode, drm.resultMessage?.replace("\r\n", " ") + "(11)")
            return
        }

        // Both the download path and the book base path are the current ebook path without a
        // trailing slash. Example: "/data/books/" becomes "/data/books".
        unDrmHelper.setDeviceID(unDrmHelper.synchronizedGetEncInfo(DeviceIdUtil.getDeviceId(this)))
        unDrmHelper.setBaseInfo(drm.license)
        unDrmHelper.setDrmApiType(2)
        var downloadPath = AppConfig.getCurrentEbookPath(this)
        if (downloadPath.endsWith("/")) {
            downloadPath = downloadPath.substring(0, downloadPath.length - 1)
        }
        unDrmHelper.setDownloadPath(downloadPath)
        var bookBasePath = AppConfig.getCurrentEbookPath(this)
        if (bookBasePath.endsWith("/")) {
            bookBasePath = bookBasePath.substring(0, bookBasePath.length - 1)
        }
        unDrmHelper.setBookBasePath(bookBasePath)
        // If setup leaves the auth URL or the download URL empty, the setup result code is
        // reported, with its message derived from the code.
        val initResult = unDrmHelper.synchronizedInitDRMProcess()
        unDrmHelper.getBaseInfo()
        unDrmHelper.getVersion()
        unDrmHelper.getAuthUrl()
        unDrmHelper.getDownURL()

        if (unDrmHelper.getAuthUrl().isNullOrEmpty() || unDrmHelper.getDownURL().isNullOrEmpty()) {
            reportError(purchaseInfo, initResult, "")
            return
        }

        // The non-null assertion relies on the empty check just above.
        val down = DownloadApi.requestDownloadInfo(this, unDrmHelper.getDownURL()!!)
        if (down != null && down.isSuccess) {
            // Checked again after the download-info request, because the entry may have been
            // removed while it ran.
            if (activeDownloads.containsKey(purchaseInfo.id)) {
                val uuid = unDrmHelper.getUUID()
                val fileType = unDrmHelper.getFileType()
                val saleType = purchaseInfo.saleType

                // 파일 이름: UUID가 없으면 ebookId를 16진수로 바꿔 사용
                var fileName = ""
                if (!uuid.isNullOrEmpty()) {
                    fileName = (if (saleType == 4) "man/" else fileName) + uuid
                } else {
                    for (ch in purchaseInfo.ebookId) {
                        fileName += String.format("%02X", ch.code)
                    }
                }
                // The "man" subfolder is created before the transfer so that a saleType 4 save
                // path has an existing parent.
                if (saleType == 4) {
                    try {
                        val dir = File(AppConfig.getCurrentEbookPath(this) + "/man")
                        if (!dir.exists()) {
                            dir.mkdirs()
                        }
                    } catch (e: Exception) {
                    }
                }
                // Example: "<ebook path>/man/<uuid>.<fileType>" for saleType 4 with a UUID.
                val savePath = AppConfig.getCurrentEbookPath(this) + "/" + fileName + "." + fileType

                FileDownloader.download(down.downloadUrl, savePath, object : DownloadCallback {
                    // Marks progress 100, stores rental dates from the license, reports the
                    // download to the server, then runs DRM authorisation on the saved file. A
                    // result of 0 with a book path goes to persistDownload. A missing path deletes
                    // the saved file and reports. Any other result is reported. Any exception ends
                    // the download as a failure with an empty message.
                    override fun onComplete() {
                        val itemId = purchaseInfo.id
                        activeDownloads[itemId]?.progress = 100
                        for (listener in listeners) {
                            listener.onProgress(100, itemId)
                        }

                        val rentStartDate = drm.rentStartDate
                        val rentEndDate = drm.rentEndDate
                        // Rental fields are written only for rentals whose license carries both a
                        // start date and an end date.
                        if (purchaseInfo.isRental() && rentStartDate != null && rentEndDate != null) {
                            try {
                                purchaseInfo.rentFlag = 1
                                purchaseInfo.activatedDate = rentStartDate
                                purchaseInfo.rentStartDate = rentStartDate
                                purchaseInfo.rentEndDate = rentEndDate
                                purchaseInfo.rentEndText = RentalUtil.formatRentEnd(this@BookDownloadService, rentEndDate)
                                BookDbProvider.dao().updateDownload(purchaseInfo)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        try {
                            DownloadApi.reportDownloaded(this@BookDownloadService, purchaseInfo, true)
                            unDrmHelper.getDownloadBookPath()
                            val authProcessResult = unDrmHelper.synchronizedStartAuthDRMProcess(savePath)
                            if (authProcessResult == 0L) {
                                val bookPath = unDrmHelper.getDownloadBookPath()
                                if (bookPath != null) {
                                    persistDownload(purchaseInfo, bookPath, true)
                                } else {
                                    val file = File(savePath)
                                    if (file.exists()) {
                                        file.delete()
                                    }
                                    reportError(purchaseInfo, authProcessResult, "")
                                }
                            } else {
                                reportError(purchaseInfo, authProcessResult, "")
                            }
                        } catch (e: Exception) {
                            finishDownload(purchaseInfo, false)
                        }
                    }

                    override fun onProgress(progress: Int) {
                        // The stored progress and the listener callbacks use the same value, so
                        // the UI and activeDownloads stay in step.
                        activeDownloads[purchaseInfo.id]?.progress = progress
                        for (listener in listeners) {
                            listener.onProgress(progress, purchaseInfo.id)
                        }
                    }

                    override fun onError(message: String) {
                        // Errors for an entry that was already removed are dropped. A paused entry
                        // is restarted. Otherwise the message is reported with code "", which
                        // reportError turns into -1.
                        if (activeDownloads.containsKey(purchaseInfo.id) && !clearPausedFlag(purchaseInfo)) {
                            reportError(purchaseInfo, "", message)
                        }
                    }

                    override fun isAlive(): Boolean {
                        // Answers the downloader's liveness query with whether this id is still in
                        // activeDownloads.
                        return activeDownloads.containsKey(purchaseInfo.id)
                    }

                    override fun onCancel() {
                        // A cancelled transfer is recorded as a user removal, at the front of
                        // resultItems.
                        finishDownload(purchaseInfo, false, true)
                    }
                })
            } else {
                // The entry was removed during the download-info request, so nothing is
                // transferred and the removal is recorded.
                finishDownload(purchaseInfo, false, true)
            }
        } else {
            if (down != null) {
                // Download-info failures carry the tag (31). A missing response is reported with
                // the Int 0, which reportError turns into -1 alongside the fixed (32) message.
                reportError(purchaseInfo, down.resultCode, down.resultMessage + "(31)")
            } else {
                reportError(purchaseInfo, 0, "다운로드 실패 (32)")
            }
        }
    }
}
