/*
 * Runs on each timer tick to turn reading time into stored records and upload them. Once more than
 * 30 seconds have passed since timer.startTime and the purchase record marks the book as
 * purchased, it flushes the timer and saves one ReadingRecord locally. Then, unless
 * ReadingUploadGuard is set, it sends the stored time-tracker rows to the server and deletes them
 * only when the server answers with code 100.
 */
package kr.co.belrolor.ebook.manager

import android.content.Context


import app.account.SnsLoginStore
import net.ellazo.ApiService
import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import app.book.query.ReadingRecord
import apiclient.ApiClientFactory
import app.http.ReadingTimeState
import app.background.CommonUtils

import java.util.TimerTask

import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.data.remote.model.OpenReading
import kr.co.belrolor.ebook.data.remote.model.purchase.ResultBase
import kr.co.belrolor.ebook.data.remote.network.EbookApiType

import retrofit2.Response

class ReadingRecordTask(private val timer: ReadingTimeState) : TimerTask() {

    override fun run() {
        val currentTime = System.currentTimeMillis()
        // This is recomputed from startTime on every run, so the zero written further down lasts
        // only until the next tick.
        timer.elapsedTime = currentTime - timer.startTime

        // 30초 단위로 데이터 처리
        if (timer.elapsedTime > 30 * 1000) {

            // The bundle must be a BookInfoBundle; any other type throws ClassCastException out of
            // run.
            val bookInfoBundle = timer.bundle as BookInfoBundle
            val isBorrowed = bookInfoBundle.purchaseRecord.isPurchaseBook
            if(isBorrowed) {

                timer.flush()

                // Sale type 4 is stored as isMaxItem 1, and every other sale type becomes 0.
                val saleType = if (bookInfoBundle.purchaseRecord.saleType == 4) 1 else 0

                val readingRecord = ReadingRecord(
                    0L,
                    1,
                    itemId = bookInfoBundle.bookInfoRecord.itemId,
                    isMaxItem = saleType,
                    ebookId = bookInfoBundle.bookInfoRecord.ebookId,
                    readingType = 1,
                    readingDate = CommonUtils.getCurrentDate()
                )
                BookDbSync.bookInfoDatabase.recordDao().insertReadingRecord(readingRecord)

                timer.elapsedTime = 0L

                (timer.context as Context).let {
                    // The guard keeps overlapping ticks from starting a second upload. It is
                    // cleared after the upload attempt, whether or not a login was found.
                    if (!ReadingUploadGuard.enabled) {
                        val baseCode = EbookConfig.rootPath
                        ReadingUploadGuard.enabled = true

                        val userInfo = SnsLoginStore.loadSnsLogin()

                        userInfo?.loginResult?.let { loginResult ->
                            val readingRecordTimeTrackerList = BookDbSync.bookInfoDatabase.recordDao().readingRecordTimeTrackerList

                            val apiService: ApiService =
                                ApiClientFactory.create(EbookApiType.EBOOK_SERVICE, 30, ApiService::class.java)
                            // This client, built with 120 as its second argument, is the one that
                            // sends the upload.
                            val apiService2: ApiService =
                                ApiClientFactory.create(EbookApiType.EBOOK_SERVICE, 120, ApiService::class.java)

                            if (!readingRecordTimeTrackerList.isNullOrEmpty()) {

                                val custKey = loginResult.Custkey

                                val openReading = OpenReading(it)
                                openReading.custKey = custKey
                                openReading.setReadingInfo(readingRecordTimeTrackerList)

                                var res: Response<*>? = null

                                try {
                                    // execute() runs the call synchronously on the timer thread. A
                                    // thrown exception leaves res null, so the tracker rows stay
                                    // for a later tick.
                                    res = apiService2.setOpenReading(openReading.toJson()).execute()
                                } catch (e: Exception) {

                                }

                                if (res?.isSuccessful == true) {
                                    (res.body() as ResultBase?)?.let { result ->

                                        if (result.resultCode == 100) {
                                            // Rows are deleted only on HTTP success with result
                                            // code 100; any other outcome keeps them to be resent.
                                            BookDbSync.bookInfoDatabase.recordDao().deleteReadingRecordTimeTracker()
                                        }

                                    }
                                }
                            }
                        }

                        ReadingUploadGuard.enabled = false
                    }
                }
            }
        }
    }
}
