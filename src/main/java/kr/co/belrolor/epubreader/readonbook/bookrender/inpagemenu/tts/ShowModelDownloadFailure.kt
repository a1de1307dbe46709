/*
 * Handles a failed file download. It shows a toast that ends with the repository's message,
 * refreshes the button's download icon and clears isDownloading so the state matches the other
 * result handlers.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts

import android.view.View
import kr.co.belrolor.ebook.ui.custom.TTSNarratorRadioBtn
import kr.co.belrolor.lib.ui.ALToast

fun TTSSettingDialogFragment.showModelDownloadFailure(v_btn: View, btn_id:String,message: String) {
    ALToast.shortMSG(requireContext(), "\ud30c\uc77c \ub2e4\uc6b4\ub85c\ub4dc\uc5d0 \uc2e4\ud328\ub418\uc5c8\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138 $message")
    updateDownloadIcon(v_btn as TTSNarratorRadioBtn, btn_id)
    isDownloading = false
}
