package kr.co.belrolor.ebook.data.remote.model.calendar

/** Reading calendar of one month: the daily reading history and the month's purchases. */
class CalendarEbook(
    val resultCode: Int = 0,
    val resultMessage: String? = null,
    val year: Int = 0,
    val month: Int = 0,
    val repItemId: String? = null,
    val ebookCalendarHistoryList: List<EbookCalendarHistoryList>? = null,
    val ebookOrderList: List<EbookOrderList>? = null
)
