/*
 * Clears the loading state, then shows a generic error for a null response, a confirmation plus
 * onSuccess for a successful one, or else the server's message.
 */
package kr.co.belrolor.ebook.ui.max

import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.remote.model.base.BaseSimpleResponse
import app.background.CommonUtils

internal suspend fun MaxProductDetailViewModel.addMaxResponse(
    response: BaseSimpleResponse<Any>?,
    retryOnExpired: kotlin.Boolean,
    onSuccess: kotlin.Function0<kotlin.Unit>
): kotlin.Unit {
    setLoading(false)
    if (response == null) {
        showError(application.getString(R.string.str_error_please_try_again))
    } else if (response.result) {
        // The confirmation reuses showError as its message channel.
        showError(application.getString(R.string.text_added_to_my_max))
        onSuccess.invoke()
    } else {
        // resultCode is read reflectively; 0 when it is missing or not an Int
        val code = try {
            val f = BaseSimpleResponse::class.java.getDeclaredField("resultCode").apply { isAccessible = true }
            (f.get(response) as? Int) ?: 0
        } catch (_: Exception) { 0 }
        // With retry requested, code -4 calls onSuccess without a message; otherwise the errMsg
        // path runs, which shows nothing when errMsg is null.
        if (retryOnExpired && code == -4) {
            onSuccess.invoke()
        } else {
            response.errMsg?.let { raw ->
                val msg = CommonUtils.formatText(raw, false) ?: raw
                showError(msg)
            }
        }
    }
}
