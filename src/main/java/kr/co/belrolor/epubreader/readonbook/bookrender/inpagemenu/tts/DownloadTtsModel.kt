/*
 * Waits 500 ms and asks TTSApiRepository for the download info of modelName. Each response the
 * flow emits goes to handleModelResponse. Any exception thrown along the way is reported through
 * showDownloadError.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.remote.repository.TTSApiRepository
import kr.co.belrolor.lib.ui.WaitDialog

suspend fun TTSSettingDialogFragment.downloadTtsModel(modelName: String, v_btn: View, btn_id:String, progresDialog: WaitDialog) {
    try {
        Thread.sleep(500)
        val repository = TTSApiRepository(requireContext(), null)
        repository.getTTSModelDownload(modelName)
            .collect {
                handleModelResponse(it, modelName,v_btn, btn_id, progresDialog)
            }
    }catch (e: Exception){
        // The error handler shows a toast and changes a view, so it is posted to the main
        // dispatcher instead of running on the collecting coroutine's thread.
        CoroutineScope(Dispatchers.Main).launch {
            showDownloadError(e,v_btn, btn_id)
        }
    }
}
