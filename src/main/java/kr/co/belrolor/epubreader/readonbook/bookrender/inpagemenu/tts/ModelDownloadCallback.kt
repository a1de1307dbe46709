/*
 * Receives progress, success and failure reports for one narrator model download and applies them
 * to the row's views and the wait dialog on the main thread. Each callback launches its own
 * main-dispatcher coroutine, so it can be called from any thread. Success and failure both clear
 * the fragment's isDownloading flag, which ModelDownloadClickListener sets before starting, and
 * both enable the row's download button again.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts

import android.os.Handler
import android.os.Looper
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.ui.custom.TTSNarratorRadioBtn
import kr.co.belrolor.ebook.ui2.R
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.ui.WaitDialog

class ModelDownloadCallback(
    @JvmField val fragment: TTSSettingDialogFragment,
    @JvmField val modelId: String,
    @JvmField val view: View,
    @JvmField val waitDialog: WaitDialog
) {

    fun onDownloadProgress(progress: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            waitDialog.updateMessage("다운로드 중... $progress%")
        }
    }

    fun onDownloadSuccess(filePath: String) {
        CoroutineScope(Dispatchers.Main).launch {
            successTask()
        }
    }

    fun onDownloadFail(message: String) {
        CoroutineScope(Dispatchers.Main).launch {
            failTask(message)
        }
    }

    private suspend fun successTask() {
        // If the fragment's isSafe check fails, this returns before touching any view, and
        // isDownloading keeps its current value.
        if (!fragment.isSafe()) return
        fragment.isDownloading = false

        // The view must be a TTSNarratorRadioBtn, or this cast throws ClassCastException.
        val binding = (view as TTSNarratorRadioBtn).binding
        binding.statusIcon.setImageResource(R.drawable.ic_check)
        binding.confirmBtn.setImageResource(R.drawable.ico_check)
        binding.downloadButton.isEnabled = true
        binding.downloadButton.contentDescription = "다운로드 완료"

        // The fragment hears of the success only 2000 ms later, through a post to the main looper,
        // so the check icons are shown first.
        Handler(Looper.getMainLooper()).postDelayed(
            { fragment.showModelDownloadSuccess(view, modelId) }, 2000
        )
    }

    private suspend fun failTask(error: String) {
        if (!fragment.isSafe()) return
        val message = "다운로드 실패: $error"
        fragment.isDownloading = false

        val binding = (view as TTSNarratorRadioBtn).binding
        binding.statusIcon.setImageResource(R.drawable.ic_xclose_black_small)
        binding.downloadButton.isEnabled = true
        binding.downloadButton.contentDescription = message
        ALToast.shortMSG(fragment.requireContext(), message)
    }
}
