/*
 * Turns an addMyMax reply into UI feedback: loading stops first, null shows the generic error,
 * success shows a success message and runs onSuccess, failure shows the formatted errMsg.
 */
package kr.co.belrolor.ebook.ui.max

import app.background.CommonUtils
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.remote.model.base.BaseSimpleResponse

internal suspend fun MaxMoreInfoDialogViewModel.addMyMaxResult(
    response: BaseSimpleResponse<Any>?,
    silentMode: Boolean,
    onSuccess: () -> Unit
) {
    setLoading(false)
    if (response == null) {
        showMessage(application.getString(R.string.common_error))
        return
    }

    if (response.result) {
        showMessage(application.getString(R.string.common_success))
        onSuccess()
    } else {
        // resultCode is not exposed by BaseSimpleResponse, so it is read reflectively
        val code = try {
            // A missing field or a non-Int value leaves code at 0, which never matches the silent
            // case.
            val f = BaseSimpleResponse::class.java.getDeclaredField("resultCode")
            f.isAccessible = true
            (f.get(response) as? Int) ?: 0
        } catch (e: Exception) {
            0
        }

        // In silent mode code -4 counts as success with no message.
        if (silentMode && code == -4) {
            onSuccess()
        } else {
            response.errMsg?.let { raw ->
                val display = CommonUtils.formatMessage(raw, false) ?: raw
                showMessage(display)
            }
        }
    }
}
