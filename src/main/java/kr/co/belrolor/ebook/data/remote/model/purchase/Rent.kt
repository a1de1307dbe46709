/*
 * Holds a rental's period, start and end dates, and download details.
 */
package kr.co.belrolor.ebook.data.remote.model.purchase

data class Rent(
    val period: Int,
    val startDate: String,
    val endDate: String,
    val isDownload: Int,
    val downloadDate: String
) {

}
