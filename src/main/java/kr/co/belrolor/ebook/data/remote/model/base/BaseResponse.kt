package kr.co.belrolor.ebook.data.remote.model.base

/**
 * Paged reply of the subscription-store API: data holds the total count and one page in list.
 */
class BaseResponse<T>(
    val result: Boolean = false,
    val errMsg: String? = null,
    val data: Page<T>? = null
) {
    class Page<T>(
        val total: Int = 0,
        val list: T? = null
    )
}
