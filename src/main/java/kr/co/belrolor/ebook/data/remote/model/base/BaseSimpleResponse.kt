package kr.co.belrolor.ebook.data.remote.model.base

/**
 * Reply of the subscription-store API: result flag, error text and one payload. resultCode stays
 * private; callers read it reflectively.
 */
class BaseSimpleResponse<T>(
    val result: Boolean = false,
    val errMsg: String? = null,
    val data: T? = null,
    private val resultCode: Int = 0
)
