/*
 * Handles the confirm button of the book-of-the-month popup. It builds a request map from the
 * popup's date, customer key, device id and the chosen history item, marks the item as
 * representative, and serializes the map. It then hands the request to BookOfTheMonthFlow on an IO
 * coroutine and dismisses the popup right away, without waiting for the request to finish.
 */
package kr.co.belrolor.ebook.ui.calendar

import android.content.DialogInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import org.joda.time.DateTime
import app.background.CommonUtils

class BookOfTheMonthClickListener(
    val fragment: CalendarBookOfTheMonthPopupFragment,
    val historyList: EbookCalendarHistoryList
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

        // 날짜와 데이터 뷰모델 준비
        val dateTime = DateTime(fragment.dateMillis)
        val viewModel = fragment.viewModel

        // 고객번호 가져오기
        val custKey = fragment.position
        val year = dateTime.year
        // Joda's monthOfYear is 1-based, so April is sent as 4. The year, month and day come from
        // the popup's millis in the default time zone.
        val month = dateTime.monthOfYear
        val day = dateTime.dayOfMonth
        // Throws NullPointerException when the selected history entry has no item id, before any
        // request is built.
        val itemId = historyList.itemId!!

        val hashMap = HashMap<String, Any>()

        // 고객번호 넣기
        hashMap["custKey"] = custKey

        // 디바이스아이디 넣기
        hashMap["deviceId"] = CommonUtils.getDeviceId(viewModel.appContext)

        // 연, 월, 일 넣기
        hashMap["year"] = year
        hashMap["month"] = month
        hashMap["day"] = day

        // 아이템아이디 넣기
        hashMap["itemId"] = itemId

        // 대표도서 등록 표시 넣기
        hashMap["isRepresentation"] = true

        val requestBody = CommonUtils.serializeParams(hashMap)

        // 대표도서 등록 요청
        val repository = RemoteApiRepository(viewModel.appContext, null)
        // This scope is created fresh and is not bound to the fragment or view model, so the flow
        // keeps running after dismiss() below. The flow is given this coroutine's scope.
        CoroutineScope(Dispatchers.IO).launch {
            BookOfTheMonthFlow(repository, requestBody, viewModel).run(this)
        }


        // 다이얼로그 닫기
        fragment.dismiss()
    }
}
