/*
 * Reports an exception from the download flow: it shows a toast with the exception message,
 * restores the button's download icon and clears isDownloading.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts

import android.view.View
import kr.co.belrolor.ebook.ui.custom.TTSNarratorRadioBtn
import kr.co.belrolor.lib.ui.ALToast

fun TTSSettingDialogFragment.showDownloadError(e: Exception, v_btn: View, btn_id:String) {
    ALToast.shortMSG(requireContext(), "\ub2e4\uc6b4\ub85c\ub4dc \uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4: ${e.message}")
    // v_btn must be a TTSNarratorRadioBtn, or the cast throws ClassCastException.
    updateDownloadIcon(v_btn as TTSNarratorRadioBtn, btn_id)
    isDownloading = false
}
