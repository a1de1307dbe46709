package kr.co.belrolor.ebook.data.remote.model.calendar

/** The book chosen as the month's representative book, and the day it was read. */
class EbookCalendarUpdate(
    val resultCode: Int = 0,
    val resultMessage: String? = null,
    val year: Int = 0,
    val month: Int = 0,
    val day: Int = 0,
    val itemId: String? = null
)
