/*
 * Holds one product's details as mutable fields: identifiers, titles, cover, review figures,
 * format and device strings, date strings, display flags and an OrgItemDto.
 */
package app.localdata

import kr.co.belrolor.ebook.data.remote.model.max.OrgItemDto

/**
 * As a data class, its equals, hashCode and copy cover all 33 properties; only six of them may be
 * null.
 */
data class LocalProductDetail(
    var itemId: Long,
    var isbn: String?,
    var title: String?,
    var subTitle: String,
    var author: String,
    var publisher: String,
    var cover: String,
    var coverUrl: String,
    var ageLevel: Int,
    var isAdultGood: Boolean,
    var bookId: Long,
    var barCode: String?,
    var issn: String?,
    var isPOD: Boolean?,
    var totalReviewCount: Int,
    var totalReviewRank: Int,
    var totalReviewRankDouble: String,
    var isTTS: Boolean,
    var publishDate: String,
    var fileType: String,
    var fileFormat: String,
    var isAudioBook: Boolean,
    var playTime: String?,
    var devices: String,
    var maxStartDate: String,
    var maxEndDate: String,
    var libraryExpireDate: String,
    var libraryExpireCountdownDays: Int,
    var baseColor: String,
    var hasSummary: Boolean,
    var useWebViewer: Boolean,
    var isMaxItem: Boolean,
    var orgItem: OrgItemDto
)
