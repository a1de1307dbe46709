/*
 * Immutable, Serializable record of one listed product, carrying display text, cover, series, max
 * dates, library expiry and file details. Most fields are non-null strings. The optional flags and
 * ageLevel are nullable so that the shorter constructor can leave them out.
 */
package kr.co.belrolor.ebook.data.local.model

import java.io.Serializable

data class LocalProductListItem(
    val itemId: Int,
    val title: String,
    val subTitle: String,
    val cover: String,
    val coverUrl: String?,
    val author: String,
    val publisher: String,
    val seriesId: String,
    val seriesName: String?,
    val maxEBookStatus: String,
    val isMaxItem: Boolean,
    val maxStartDate: String,
    val maxEndDate: String,
    val libraryExpireDate: String,
    val libraryExpireCountdownDays: String?,
    val isTTS: Boolean?,
    val isAudioBook: Boolean?,
    val ageLevel: Int?,
    val hasSummary: Boolean?,
    val useWebViewer: Boolean?,
    val fileType: String?,
    val fileSize: String,
    val publishDate: String?,
    val startXPath: String
) : Serializable {
    /**
     * This constructor sets isTTS, isAudioBook, ageLevel, hasSummary and useWebViewer to null and
     * passes every other argument through by name. The result equals, copies and hashes like one
     * built with the primary constructor and those nulls.
     */
    constructor(
        itemId: Int,
        title: String,
        subTitle: String,
        cover: String,
        coverUrl: String?,
        author: String,
        publisher: String,
        seriesId: String,
        seriesName: String?,
        maxEBookStatus: String,
        isMaxItem: Boolean,
        maxStartDate: String,
        maxEndDate: String,
        libraryExpireDate: String,
        libraryExpireCountdownDays: String?,
        fileType: String?,
        fileSize: String,
        publishDate: String?,
        startXPath: String
    ) : this(
        itemId = itemId,
        title = title,
        subTitle = subTitle,
        cover = cover,
        coverUrl = coverUrl,
        author = author,
        publisher = publisher,
        seriesId = seriesId,
        seriesName = seriesName,
        maxEBookStatus = maxEBookStatus,
        isMaxItem = isMaxItem,
        maxStartDate = maxStartDate,
        maxEndDate = maxEndDate,
        libraryExpireDate = libraryExpireDate,
        libraryExpireCountdownDays = libraryExpireCountdownDays,
        isTTS = null,
        isAudioBook = null,
        ageLevel = null,
        hasSummary = null,
        useWebViewer = null,
        fileType = fileType,
        fileSize = fileSize,
        publishDate = publishDate,
        startXPath = startXPath
    )
}
