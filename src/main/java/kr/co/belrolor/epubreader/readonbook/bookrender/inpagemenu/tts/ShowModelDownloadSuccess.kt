/*
 * Runs after a model file is downloaded. It shows a success toast and, when the voice's model file
 * now exists and is non-empty, makes that button's tag the selectedVoice. It then refreshes the
 * button and clears isDownloading.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts

import android.view.View
import java.io.File
import kr.co.belrolor.ebook.ui.custom.TTSNarratorRadioBtn
import kr.co.belrolor.lib.ui.ALToast

fun TTSSettingDialogFragment.showModelDownloadSuccess(v_btn: View, btn_id:String) {
    ALToast.shortMSG(requireContext(), "TTS \ubaa8\ub378 \ub2e4\uc6b4\ub85c\ub4dc\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.")

    // This is the same tag-to-file mapping the fragment uses. Tags 22, 23 and 25 have their own
    // names; every other tag falls back to woman1. A tag that isn't numeric throws
    // NumberFormatException.
    val extract_name = when (btn_id.toInt()){
        22 -> "woman2"
        23 -> "woman3"
        25 -> "man2"
        else -> "woman1"
    }

    val modelDir = File(requireContext().filesDir, "tts_models")
    val modelFile = File(modelDir, extract_name)

    // The selection changes only if a file with a non-zero size is found. updateDownloadIcon then
    // queues initRadioBtn, which re-checks the buttons against the new selectedVoice.
    if(modelFile.exists() && modelFile.length() > 0){
        selectedVoice = btn_id.toInt()
    }

    updateDownloadIcon(v_btn as TTSNarratorRadioBtn, btn_id)
    isDownloading = false
}
