/*
 * Holds a rental period, its start and end dates, and a download flag with its date.
 */
package kr.co.belrolor.ebook.data.api

data class Rent(val period: Int, val startDate: String, val endDate: String, val isDownload: Int, val downloadDate: String)
