/*
 * Starts one narrator model download when its row's button is tapped, but only after three checks
 * in this order: the network is up, the model folder is not already present, and no download is
 * running. Only when all three pass does it set the fragment's isDownloading flag, disable the
 * button and run fragment.downloadTtsModel inside a WaitDialog. ModelDownloadCallback clears the
 * flag later.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts

import android.view.View
import java.io.File
import kr.co.belrolor.ebook.ui.custom.TTSNarratorRadioBtn
import kr.co.belrolor.ebook.ui2.R
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.ui.NetworkUtil
import kr.co.belrolor.lib.ui.WaitDialog

class ModelDownloadClickListener(
    @JvmField val fragment: TTSSettingDialogFragment,
    @JvmField val modelId: String,
    @JvmField val view: View
) : View.OnClickListener {

    override fun onClick(v: View) {
        val ctx = fragment.requireContext()

        // 1. Check if network is available
        if (!NetworkUtil.isNetworkAvailableDefaultToast(ctx)) return

        // 2. modelId → model folder name mapping
        val appKey = when (modelId.toInt()) {
            // modelId must parse as an Int, or toInt throws NumberFormatException. For example,
            // "23" maps to "woman3", and any id not listed, such as "21", maps to "woman1".
            22 -> "woman2"
            23 -> "woman3"
            25 -> "man2"
            else -> "woman1"
        }

        // 3. Check if already downloaded
        val downloadDir = File(File(fragment.requireContext().filesDir, "tts_models"), appKey)
        // The model counts as downloaded when filesDir/tts_models/<appKey> exists and File.length
        // reports more than 0 for it.
        if (downloadDir.exists() && downloadDir.length() > 0L) {
            ALToast.shortMSG(fragment.requireContext(), "이미 다운로드된 모델입니다.")
            return
        }

        // 4. Check if already downloading
        if (fragment.isDownloading) {
            ALToast.shortMSG(fragment.requireContext(), "다운로드가 진행 중입니다.")
            return
        }

        // The flag is set before the button is disabled and the download begins, so any tap during
        // the download stops at the check above.
        fragment.isDownloading = true

        // 5. Start UI blocking
        val btn = view as TTSNarratorRadioBtn
        btn.binding.downloadButton.isEnabled = false
        btn.binding.downloadButton.contentDescription = "다운로드 중..."

        // 6. Start downloading
        val dialog = WaitDialog(this.fragment.requireActivity())
        dialog.waitSuspend(R.string.ing) {
            fragment.downloadTtsModel(appKey, view, modelId, dialog)
        }
    }
}
