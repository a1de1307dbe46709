/*
 * Explains why a model response could not be used, then resets the narrator button and clears
 * isDownloading. Callers pass a TTSModelResponse, which is accepted as a ResultBase here.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts

import android.view.View
import kr.co.belrolor.ebook.data.remote.model.purchase.ResultBase
import kr.co.belrolor.ebook.ui.custom.TTSNarratorRadioBtn
import kr.co.belrolor.lib.ui.ALToast

fun TTSSettingDialogFragment.showModelDownloadResult(response: ResultBase?, btn_id:String, v_btn: View) {
    val baseMsg = "\uc11c\ubc84\uc5d0\uc11c \uc751\ub2f5\uc744 \ubc1b\uc9c0 \ubabb\ud588\uc2b5\ub2c8\ub2e4."

    // The message is picked in this order. A null response or a null resultMessage uses baseMsg.
    // An empty resultMessage uses the second message. Any other text is used as it is.
    val msg = (response?.resultMessage?.let {
        if (it.isEmpty()) "\ub2e4\uc6b4\ub85c\ub4dc URL\uc744 \ubc1b\uc9c0 \ubabb\ud588\uc2b5\ub2c8\ub2e4." else it
    }) ?: baseMsg

    // A negative code is appended to the message. For example, message "X" with resultCode -3 is
    // shown as "X (-3)". A null response or a non-negative code shows msg alone.
    val displayed = if (response == null) msg else if (response.resultCode < 0) "$msg (${response.resultCode})" else msg
    ALToast.shortMSG(requireContext(), displayed)
    updateDownloadIcon(v_btn as TTSNarratorRadioBtn, btn_id)
    isDownloading = false
}
