/*
 * Fills the search bar panel for the book being read from a BookInfoBundle: title, author line,
 * progress, start date, time spent reading, cover and rental badge. The loading view is made
 * visible here, and hideCurReadingBookLoading is what sets it back to GONE. The progress and
 * author views start hidden and are shown only when the sdk_version integer resource is at least
 * 650. The progress bar needs at least 720. A non-empty lockPW masks the panel: shortened title,
 * hidden author line, placeholder cover. Parse errors in progress, reading time and rent date are
 * swallowed, leaving those views as they were.
 */
package kr.co.belrolor.ebook

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.book.query.BookInfoBundle
import coil.Coil
import coil.request.ImageRequest
import image.ImageUrlResizer
import app.background.CommonUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

/** 현재 읽는 책 정보 표시 **/
    fun updateCurReadingBook(activity: MainActivity, bookData: BookInfoBundle) {
        activity.binding.searchBar.loadingView.visibility = View.VISIBLE
        // The resume and info buttons, and later the cover, all get a MultiActionClickListener
        // built from the same bundle.
        activity.binding.searchBar.resumeButton.setOnClickListener(MultiActionClickListener(activity, bookData, 0))
        activity.binding.searchBar.infoButton.setOnClickListener(MultiActionClickListener(activity, bookData, 0))
        var prue_title = bookData.title
        // The full title is set first and replaced below only for a locked book.
        activity.binding.searchBar.titleText.setText(prue_title)

        // 제목은 앞 두 글자만 남기고 줄인다
        if (!TextUtils.isEmpty(bookData.bookInfoRecord.lockPW)) {
            // Only a locked book (lockPW set) has its title cut, e.g. "ABCDE" becomes
            // "AB..."; null titles and titles of two or fewer characters are shown unchanged.
            activity.binding.searchBar.titleText.setText(
                if ((prue_title != null) && prue_title.length > 2)
                    prue_title.subSequence(0, 2).toString() + "..."
                else
                    prue_title
            )
        }
        // Hidden by default, so below version 650 both stay GONE.
        activity.binding.searchBar.progressInfoLayout.visibility = View.GONE
        activity.binding.searchBar.authorText.visibility = View.GONE

        val version = activity.resources.getInteger(R.integer.sdk_version)
        val purchaseRecord = bookData.purchaseRecord

        if (version >= 650) {
            activity.binding.searchBar.progressInfoLayout.visibility = View.VISIBLE
            activity.binding.searchBar.authorText.visibility = View.VISIBLE
            val version = activity.resources.getInteger(R.integer.sdk_version)
            val syncRecordState = bookData.syncRecordState
            // From 720 up the layout is visible even with no sync state. The bar and text then
            // keep whatever they showed before.
            activity.binding.searchBar.progressLayout.visibility =
                if (version >= 720) {
                    if (syncRecordState != null) {
                        val lastReadPercent = syncRecordState.lastReadPercent
                        if (lastReadPercent != null) {
                            try {
                                // A value such as "45.5" fails parseInt, so the bar is left
                                // unchanged, but the text below still reads "45.5 %".
                                activity.binding.searchBar.readingProgress.progress = Integer.parseInt(lastReadPercent)
                            } catch (e: Exception) {
                            }
                            activity.binding.searchBar.percentText.text = "$lastReadPercent %"
                        }
                    }
                    View.VISIBLE
                } else {
                    View.GONE
                }

            // INVISIBLE keeps the line's space. The line is hidden when author and publish time
            // are both empty, or when the book is locked. Otherwise it shows "author  |
            // publisher".
            if ((TextUtils.isEmpty(purchaseRecord.author) && TextUtils.isEmpty(purchaseRecord.publishTime)) || !TextUtils.isEmpty(
                    bookData.bookInfoRecord.lockPW
                )
            ) {
                activity.binding.searchBar.authorText.visibility = View.INVISIBLE
            } else {
                val str = purchaseRecord.author + "  |  " + purchaseRecord.publisher
                activity.binding.searchBar.authorText.text = str
            }

            // Hidden by default. It becomes visible only once the elapsed time has been computed.
            activity.binding.searchBar.readingTimeText.visibility = View.GONE
            // The start date line needs a non-empty firstReadDateDevice.
            if (syncRecordState == null || TextUtils.isEmpty(syncRecordState.firstReadDateDevice)) {
                activity.binding.searchBar.startDateText.visibility = View.GONE
            } else {
                activity.binding.searchBar.startDateText.visibility = View.VISIBLE

                // The Z pattern expects a numeric offset such as +0900 after the seconds.
                val firstReadDateDevice = CommonUtils.parseDate(
                    syncRecordState.firstReadDateDevice !!,
                    "yyyy-MM-dd'T'HH:mm:ssZ"
                )
                val startStr: String =
                    SimpleDateFormat("독서 시작일 : yyyy년 MM월 dd일").format(firstReadDateDevice!!)
                activity.binding.searchBar.startDateText.text = startStr

                syncRecordState.hasCompleteReadingDate()
                // The time spent reading is shown only while the book has no completion date.
                if (!syncRecordState.hasCompleteReadingDate()) {
                    try {
                        // Elapsed time is measured from firstReadDate, not the device date used
                        // for the start line, up to now.
                        val last = System.currentTimeMillis() - CommonUtils.parseDate(
                            syncRecordState.firstReadDate,
                            "yyyy-MM-dd'T'HH:mm:ssZ"
                        )!!.time
                        // Example: 90,061,000 ms gives 1 day, 25 % 24 = 1 hour and 1501 % 60 = 1
                        // minute, so "독서 시간 : 1일 01시간 01분".
                        val day = TimeUnit.MILLISECONDS.toDays(last)
                        // A parse failure throws before this point, so the line stays GONE.
                        activity.binding.searchBar.readingTimeText.visibility = View.VISIBLE
                        val readingTimeStr =
                            "독서 시간 : " + day + "일 " + String.format(
                                "%02d시간 %02d분",
                                TimeUnit.MILLISECONDS.toHours(last) % 24,
                                TimeUnit.MILLISECONDS.toMinutes(last) % 60
                            )
                        activity.binding.searchBar.readingTimeText.text = readingTimeStr
                    } catch (e: Exception) {
                    }
                }
            }
        }

        // A locked book shows the placeholder and no cover is loaded.
        if (!TextUtils.isEmpty(bookData.bookInfoRecord.lockPW)) {
            activity.binding.searchBar.coverPlaceholder.visibility = View.VISIBLE
        } else {
            activity.binding.searchBar.coverPlaceholder.visibility = View.GONE
            val imgView: ImageView = activity.binding.searchBar.coverImage
            val url = purchaseRecord.cover
            val context: Context = imgView.getContext()
            val loader = Coil.imageLoader(context)
            // The data given here is replaced by one of the two branches below.
            val builder: ImageRequest.Builder = ImageRequest.Builder(context)
                .data(url)
                .target(imgView)
            // Covers starting with "http" are loaded through ImageUrlResizer at size 400. Any
            // other value is treated as a local file path.
            if (purchaseRecord.cover.startsWith("http"))
                builder.data(ImageUrlResizer.resize(400, purchaseRecord.cover))
            else
                builder.data(File(purchaseRecord.cover))
            builder.placeholder(R.drawable.bg_default_book)
            val request = builder.build()
            loader.enqueue(request)
        }
        // Set even for a locked book, whose cover view is not loaded.
        activity.binding.searchBar.coverImage.setOnClickListener(
            MultiActionClickListener(bookData, activity)
        )

        // The badge is shown only for rent or max records whose period has not ended.
        // Errors leave the badge unchanged.
        if (purchaseRecord.isRentOrMax) {
            try {
                // The isRentalPeriodExpired flag on the returned object decides the badge. If this
                // call throws, the badge keeps its previous visibility.
                val binding = PurchaseUtils.formatRentEndDateShort(activity, purchaseRecord)
                if (!binding.isRentalPeriodExpired)
                    activity.binding.searchBar.rentBadge.visibility = View.VISIBLE
                else
                    activity.binding.searchBar.rentBadge.visibility = View.GONE
            } catch (ignored: Exception) {
            }
        } else {
            activity.binding.searchBar.rentBadge.visibility = View.GONE
        }
    }
