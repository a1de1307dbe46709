/*
 * Turns an author-list response into display items set on reviewLiveData, or shows the server or
 * generic error; it returns the response when non-null, else Unit.
 */
package kr.co.belrolor.ebook.ui.max

import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.remote.model.base.BaseSimpleResponse
import kr.co.belrolor.ebook.data.remote.model.max.AuthorDto
import app.localdata.LocalAuthorItem
import app.background.CommonUtils

internal suspend fun MaxProductDetailViewModel.getProductAuthorsResponse(
    response: BaseSimpleResponse<List<AuthorDto>>?
): kotlin.Any {
    if (response != null) {
        // Failure shows errMsg if present and leaves reviewLiveData untouched.
        if (!response.result) response.errMsg?.let { showError(it) }
        else reviewLiveData.setValue(
            (response.data as kotlin.collections.List<AuthorDto>?)?.let {
                it.map {
                    val typeDesc = CommonUtils.formatText(it.authorTypeDesc, false)
                    val name = CommonUtils.formatText(it.authorName, false)
                    // The label joins type and name, so "Editor" and "B" give "Editor : B", while
                    // an empty type gives just the name; a missing or non-numeric authorType
                    // becomes 0.
                    return@map LocalAuthorItem(
                        authorId = it.authorId,
                        authorType = it.authorType?.toIntOrNull() ?: 0,
                        authorTypeAndName = if (typeDesc?.isNotEmpty()!!) "$typeDesc : $name" else name,
                        authorRealName = name,
                        authorInfo = CommonUtils.formatText(it.authorInfo, false)
                    )
                }
            } ?: emptyList()
        )
        return response
    } else {
        showError(application.getString(R.string.str_error_please_try_again))
    }
    return kotlin.Unit
}
