/*
 * Maps a successful product-detail response into a LocalProductDetail and publishes it on
 * detailLiveData, adding Korean display labels to several fields. A null response shows the
 * network-failure toast, and a failed result shows the server's message if there is one.
 */
package kr.co.belrolor.ebook.ui.max

import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.remote.model.base.BaseSimpleResponse
import kr.co.belrolor.ebook.data.remote.model.max.ProductDetailDto
import app.localdata.LocalProductDetail
import util.formatDate

internal suspend fun MaxProductDetailViewModel.productDetailResult(response: BaseSimpleResponse<ProductDetailDto>?) {
    if (response == null) {
        showError(application.getString(R.string.toast_network_failed))

        return
    }

    if (response.result) {
        // A successful result with null data returns without publishing, which leaves
        // detailLiveData unchanged.
        val detail = response.data as ProductDetailDto? ?: return

        // Most fields copy straight across. Publisher and totalReviewRankDouble get label
        // prefixes. publishDate joins orgItem's paper-edition date and the e-book date, both run
        // through formatDate, into one sentence. In fileFormat, for example, "EPUB (DRM)" drops
        // its space to give "EPUB(DRM)", then becomes "EPUB, DRM)" and ends as "EPUB, DRM".
        detailLiveData.setValue(
            LocalProductDetail(
                itemId = detail.itemId,
                isbn = detail.isbn,
                title = detail.title,
                subTitle = detail.subTitle,
                author = detail.author,
                publisher = "출판사 ".plus(detail.publisher),
                cover = detail.cover,
                coverUrl = detail.coverUrl,
                ageLevel = detail.ageLevel,
                isAdultGood = detail.isAdultGood,
                bookId = detail.bookId,
                barCode = detail.barCode,
                issn = detail.issn,
                isPOD = detail.isPOD,
                totalReviewCount = detail.totalReviewCount,
                totalReviewRank = detail.totalReviewRank,
                totalReviewRankDouble = "평점 ".plus(detail.totalReviewRankDouble),
                isTTS = detail.isTTS,
                publishDate = "종이책 ".plus(detail.orgItem.publishDate.formatDate()).plus(" 출간, 전자책 ").plus(detail.publishDate.formatDate()).plus(" 출간"),
                fileType = detail.fileType,
                // drop spaces and turn the parenthesised part into a comma-separated suffix
                fileFormat = detail.fileFormat
                    .replace(" ", "")
                    .replace("(", ", ")
                    .replace(")", ""),
                isAudioBook = detail.isAudioBook,
                playTime = detail.playTime,
                devices = detail.devices,
                maxStartDate = detail.maxStartDate,
                maxEndDate = detail.maxEndDate,
                libraryExpireDate = detail.libraryExpireDate,
                libraryExpireCountdownDays = detail.libraryExpireCountdownDays,
                baseColor = detail.baseColor,
                hasSummary = detail.hasSummary,
                useWebViewer = detail.useWebViewer,
                isMaxItem = detail.isMaxItem,
                orgItem = detail.orgItem
            )
        )
    } else {
        // A failed result with no errMsg shows nothing and leaves the loading state untouched.
        response.errMsg?.let { safeErrMsg ->
            showError(safeErrMsg)
        }
    }
}
