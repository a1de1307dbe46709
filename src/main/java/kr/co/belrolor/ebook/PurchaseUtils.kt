package kr.co.belrolor.ebook

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import analytics2.FirebaseAnalyticsHolder
import androidx.annotation.IdRes
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.manager.ReadingManager
import okhttp3.Request
import util.Constants
import app.background.CommonUtils as PrefUtils
import java.text.SimpleDateFormat
import java.util.Date

object PurchaseUtils {

    /** The same, in the form most callers use: the controller as first argument. */
    fun returnResult(navController: NavController, any: Parcelable, isPopUp: Boolean) =
        navController.returnResult(any, isPopUp)

    /** 다른 destination에서 이 화면으로 결과를 돌려주는 헬퍼 */
    fun NavController.returnResult(
        any: Parcelable,
        isPopUp: Boolean
    ) {
        // The result is stored under "result-" plus the id of the destination sending it, so the
        // previous entry can tell results from different screens apart. With no current
        // destination, nothing is stored.
        val currentId = currentDestination?.id
        if (currentId != null) {
            previousBackStackEntry?.savedStateHandle?.set("result-$currentId", any)
        }
        // The result is written before popping, so it is already on the previous entry when that
        // entry becomes current again.
        if (isPopUp) {
            popBackStack()
        }
    }

    /** The same, in the forms most callers use: the controller as first argument. */
    fun observeResult(navController: NavController, lifecycleOwner: LifecycleOwner, @IdRes requestingRouteId: Int,
        @IdRes resultRouteId: Int, onResult: (Any) -> Unit) =
        navController.observeResultFor(lifecycleOwner, requestingRouteId, resultRouteId, onResult)

    fun observeResultFor(navController: NavController, lifecycleOwner: LifecycleOwner, @IdRes requestingRouteId: Int,
        @IdRes resultRouteId: Int, onResult: (Any) -> Unit) =
        navController.observeResultFor(lifecycleOwner, requestingRouteId, resultRouteId, onResult)

    // requestingRouteId 화면의 backstack entry에서 resultRouteId 화면의 결과를 관찰
    fun NavController.observeResultFor(
        lifecycleOwner: LifecycleOwner,
        @IdRes requestingRouteId: Int,
        @IdRes resultRouteId: Int,
        onResult: (Any) -> Unit
    ) {
        // If requestingRouteId is not on the back stack, getBackStackEntry throws
        // IllegalArgumentException and no observer is added.
        val parentBackStackEntry = try {
            getBackStackEntry(requestingRouteId)
        } catch (_: IllegalArgumentException) {
            return
        }
        val observer = SavedStateResultObserver(resultRouteId, parentBackStackEntry, onResult)
        parentBackStackEntry.lifecycle.addObserver(observer)
        // This second observer is tied to the caller's lifecycle and is given both the entry and
        // the result observer.
        lifecycleOwner.lifecycle.addObserver(LifecycleDestroyObserver(parentBackStackEntry, observer))
    }

    /**
     * Returns -100 when context is missing or ebookSeq is null, empty or "0". Returns 201 when
     * book info exists. Otherwise it returns 202 when a purchase record is found, and 200 when
     * none is found or the lookup throws.
     */
    fun getPurchaseStatus(context: Context?, ebookSeq: String?): Int {
        val rootPath = EbookConfig.rootPath
        if (context == null || ebookSeq == null || TextUtils.isEmpty(ebookSeq) || ebookSeq == "0") {
            return -100
        }
        val bookInfo = BookDbSync.findBookInfo(
            method = 1,
            path = null,
            ebookSeq = ebookSeq
        )
        if (bookInfo == null) {
            var purchaseRecord: PurchaseRecord? = null
            // A failing lookup is treated the same as a missing record.
            runCatching {
                purchaseRecord = BookDbSync.findPurchaseByItemId(ebookSeq)
            }.onFailure { purchaseRecord = null }
            return if (purchaseRecord == null) 200 else 202
        }
        return 201
    }

    /**
     * Same checks as getPurchaseStatus, but returns 101, 102 and 100 in place of 201, 202 and 200.
     */
    fun getPurchaseStatusCode(context: Context?, ebookSeq: String?): Int {
        val rootPath = EbookConfig.rootPath
        if (context == null || ebookSeq == null || TextUtils.isEmpty(ebookSeq) || ebookSeq == "0") {
            return -100
        }
        val bookInfo = BookDbSync.findBookInfo(
            method = 1,
            path = null,
            ebookSeq = ebookSeq
        )
        if (bookInfo == null) {
            var purchaseRecord: PurchaseRecord? = null
            runCatching {
                purchaseRecord = BookDbSync.findPurchaseByItemId(ebookSeq)
            }.onFailure { purchaseRecord = null }
            return if (purchaseRecord == null) 100 else 102
        }
        return 101
    }

    fun formatRentEndDate(
        context: Context,
        record: PurchaseRecord,
        hasSub: Boolean
    ): RentChangeFormat {
        // Records with isMax get the date-only "available until" text in both the long and the
        // short form.
        val pattern = if (record.isMax) {
            "yyyy-MM-dd 까지 이용 가능"
        } else {
            "yyyy년 MM월 dd일까지 대여"
        }
        return formatRentPeriod(
            context = context,
            record = record,
            beforePattern = pattern,
            afterPattern = "yyyy년 MM월 dd일 HH시 mm분까지 대여",
            hasSub = hasSub
        )
    }

    /**
     * Passes hasSub = true with no afterPattern, so subDay is computed but the day count is never
     * appended to the text.
     */
    fun formatRentEndDateShort(
        context: Context,
        record: PurchaseRecord
    ): RentChangeFormat {
        val pattern = if (record.isMax) {
            "yyyy-MM-dd 까지 이용 가능"
        } else {
            "yyyy-MM-dd HH:mm"
        }
        return formatRentPeriod(
            context = context,
            record = record,
            beforePattern = pattern,
            afterPattern = null,
            hasSub = true
        )
    }

    /**
     * Returns expired = true, subDay = -1 and empty text when no end date can be worked out. Any
     * exception ends in these defaults, including a null endDate reaching the log line.
     */
    fun formatRentPeriod(
        context: Context,
        record: PurchaseRecord,
        beforePattern: String,
        afterPattern: String?,
        hasSub: Boolean
    ): RentChangeFormat {
        var expired = true
        var subDay = -1
        var result = ""

        try {
            val now = PrefUtils.now()
            var endDate: Date? = null
            // With no rentEndDate the record is treated as a purchase, and payDate is used as the
            // date.
            if (TextUtils.isEmpty(record.rentEndDate)) {
                endDate = PrefUtils.toDate(record.payDate)
            } else {
                // A rental downloaded after it started runs from the download time. For example,
                // rentPeriod 7 ends 7 × 86,400,000 ms after the download. If the period cannot be
                // converted, the stored rentEndDate is used instead.
                if (record.isRentDownloaded && !TextUtils.isEmpty(record.rentDownloadDate)) {
                    val rentStartDate = PrefUtils.parseDate(record.rentStartDate, "yyyy-MM-dd'T'HH:mm:ssZ")
                    val rentDownloadDate =
                        PrefUtils.parseDate(record.rentDownloadDate, "yyyy-MM-dd'T'HH:mm:ssZ")
                    if (rentStartDate.time < rentDownloadDate.time) {
                        try {
                            endDate = Date(
                                rentDownloadDate.time + (record.rentPeriod.toLong() * 60L * 60 * 1000 * 24L)
                            )
                        } catch (e: Exception) {
                            endDate = PrefUtils.parseDate(record.rentEndDate, "yyyy-MM-dd'T'HH:mm:ssZ")
                        }
                    }
                }
                // Fallback order: the pattern with a zone offset via PrefUtils, then
                // SimpleDateFormat without a zone, then SimpleDateFormat with one.
                if (endDate == null) {
                    endDate = PrefUtils.parseDate(record.rentEndDate, "yyyy-MM-dd'T'HH:mm:ssZ")
                    if (endDate == null) {
                        if (AppUtils.isValidDate("yyyy-MM-dd'T'HH:mm:ss", record.rentEndDate)) {
                            endDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(record.rentEndDate)
                        } else if (AppUtils.isValidDate("yyyy-MM-dd'T'HH:mm:ssZ", record.rentEndDate)) {
                            endDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(record.rentEndDate)
                        }
                    }
                }
            }

            Constants.log("[PurchaseUtils] formatRentPeriod originEndDate:${record.rentEndDate}, endDate:${endDate!!.time}, nowDate:${now.time}")

            if (endDate.time > now.time) {
                expired = false
                // subDay counts whole days left, truncated, so 36 hours left gives 1. With hasSub
                // false it stays -1, even for an active rental.
                subDay = if (hasSub) {
                    val day = 86400000
                    val nowTime = PrefUtils.toTimeMillis(now)
                    ((PrefUtils.toTimeMillis(endDate) - nowTime) / day).toInt()
                } else {
                    -1
                }
            }
            // The text is formatted even when endDate has passed, so expired records still show
            // their date.
            result = SimpleDateFormat(beforePattern, context.resources.configuration.locale).format(endDate)

            // Produces "<before>@<days>@<after>", e.g. "<before>@3@<after>". This happens only for
            // an active rental with hasSub set and a non-empty afterPattern.
            if (hasSub && subDay > -1 && !afterPattern.isNullOrEmpty()) {
                result = "$result@$subDay@" +
                    SimpleDateFormat(afterPattern, context.resources.configuration.locale).format(endDate)
            }
        } catch (e: Exception) {
            Constants.log(e.toString())
        }

        return RentChangeFormat(
            result = result,
            subDay = subDay,
            isExpired = expired
        )
    }

    /**
     * Returns the stored rentEndDate unless the rental was downloaded after it started. In that
     * case the end is the download time plus rentPeriod days, and the record is rewritten to
     * match.
     */
    fun getRentEndDateAndUpdate(bookInfoBundle: BookInfoBundle): Date? {
        val purchaseRecord = bookInfoBundle.purchaseRecord
        var rentEndDate: Date? =
            PrefUtils.parseDate(purchaseRecord.rentEndDate, "yyyy-MM-dd'T'HH:mm:ssZ")

        if (!TextUtils.isEmpty(purchaseRecord.rentDownloadDate)) {
            val rentStartDate =
                PrefUtils.parseDate(purchaseRecord.rentStartDate, "yyyy-MM-dd'T'HH:mm:ssZ")
            val rentDownloadDate =
                PrefUtils.parseDate(purchaseRecord.rentDownloadDate, "yyyy-MM-dd'T'HH:mm:ssZ")

            if (rentStartDate.time < rentDownloadDate.time) {
                try {
                    rentEndDate = Date(
                        rentDownloadDate.time + (purchaseRecord.rentPeriod.toLong() * 60L * 60 * 1000 * 24L)
                    )
                    // Moving rentStartDate to the download date makes the start-before-download
                    // check false next time, so the end is not shifted twice.
                    purchaseRecord.rentStartDate = purchaseRecord.rentDownloadDate
                    purchaseRecord.rentEndDate = PrefUtils.formatDate(rentEndDate!!.time)
                    purchaseRecord.rentEndDateS = PrefUtils.toShortDate(purchaseRecord.rentEndDate)

                    // The save runs on IO without waiting, so the new date is returned before it
                    // is written.
                    CoroutineScope(Dispatchers.IO).launch {
                        BookDbSync.bookInfoDatabase.recordDao()
                            .upsertPurchaseRecord(bookInfoBundle.purchaseRecord)
                    }
                } catch (e: Exception) {
                    rentEndDate = PrefUtils.parseDate(purchaseRecord.rentEndDate, "yyyy-MM-dd'T'HH:mm:ssZ")
                }

                Constants.log(
                    "[PurchaseUtils] getRentEndDateAndUpdate endRentDate:$rentEndDate"
                )
            }
        }
        return rentEndDate
    }

    /**
     * Runs only with a network, only for purchased books that are children of a bundle, and stops
     * if no series info comes back.
     */
    fun syncBundleSiblings(context: Context?, bookInfoBundle: BookInfoBundle) {
        if (context == null || !PrefUtils.isNetworkAvailable(context)) {
            return
        }

        val purchaseRecord = bookInfoBundle.purchaseRecord
        if (!purchaseRecord.isPurchaseBook || !purchaseRecord.isBundleChild) {
            return
        }

        val rootPath = EbookConfig.rootPath
        val info = ReadingManager.fetchPurchaseSeriesInfo(
            context = context,
            seriesId = purchaseRecord.bundleCode,
            ebookSeq = bookInfoBundle.bookInfoRecord.ebookSeq
        ) ?: return

        val syncRecord = bookInfoBundle.syncRecordState
        // Ids starting with "0" count as no neighbour and are never stored. An id is written only
        // when it differs, and each side is upserted on its own.
        if (
            info.prevItemId != null &&
            !info.prevItemId.startsWith("0") &&
            syncRecord.prevItemId != info.prevItemId
        ) {
            syncRecord.prevItemId = info.prevItemId
            BookDbSync.bookInfoDatabase.recordDao().upsertBookSyncRecord(syncRecord)
            Constants.log("[PurchaseUtils] syncBundleSiblings updatePrevItemId:${syncRecord.prevItemId}")
        }
        if (
            info.nextItemId != null &&
            !info.nextItemId.startsWith("0") &&
            syncRecord.nextItemId != info.nextItemId
        ) {
            syncRecord.nextItemId = info.nextItemId
            BookDbSync.bookInfoDatabase.recordDao().upsertBookSyncRecord(syncRecord)
            Constants.log("[PurchaseUtils] syncBundleSiblings updateNextItemId:${syncRecord.nextItemId}")
        }
    }

    /**
     * Logs one "api_record" event per call. All values are strings: host and scheme default to
     * "unknown", and time is the logging moment in epoch ms.
     */
    fun logApiRecord(request: Request, code: String, description: String) {
        val url = request.url.toUrl()
        val bundle = Bundle().apply {
            putString("method", request.method)
            putString("scheme", url.protocol ?: "unknown")
            putString("domain", url.host ?: "unknown")
            putString("path", url.path)
            putString("status", code)
            putString("time", System.currentTimeMillis().toString())
            putString("description", description)
        }
        Constants.log("[PurchaseUtils] logApiRecord bundle:$bundle")
        FirebaseAnalyticsHolder.getAnalytics().logEvent("api_record", bundle)
    }

    fun logEvent(context: android.content.Context, eventName: String) {
        FirebaseAnalyticsHolder.getAnalytics().logEvent(eventName, null)
    }


    /**
     * Only the six listed voice names are logged, as select_content with a fixed content_type. Any
     * other name logs nothing.
     */
    fun logVoiceSelection(voiceName: String) {
        val contentType = when (voiceName) {
            "woman1" -> "VoiceSY"
            "woman2" -> "VoiceDE"
            "woman3" -> "VoiceMS"
            "man1" -> "VoiceMJ"
            "man2" -> "VoiceJH"
            "man3" -> "VoiceDH"
            else -> ""
        }
        if (contentType.isNotEmpty()) {
            val analytics = FirebaseAnalyticsHolder.getAnalytics()
            val bundle = Bundle().apply {
                putString("content_type", contentType)
            }
            analytics.logEvent("select_content", bundle)
        }
    }
}
