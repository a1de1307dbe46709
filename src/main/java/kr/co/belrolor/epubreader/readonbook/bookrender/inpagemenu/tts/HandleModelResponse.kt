/*
 * Handles one server response for a model download. A response that can't be used ends in a
 * message from showModelDownloadResult. Otherwise TTSApiRepository downloads the file at
 * response.downloadUrl under modelName. The repository reports back through a DownloadCallback.
 * Its progress, success and failure paths each post a main-thread update, either to the wait
 * dialog or to the narrator button.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.remote.model.tts.TTSModelResponse
import kr.co.belrolor.ebook.data.remote.repository.TTSApiRepository
import kr.co.belrolor.lib.ui.WaitDialog

suspend fun TTSSettingDialogFragment.handleModelResponse(
    response: TTSModelResponse?,
    modelName: String,
    v_btn: View,
    btn_id: String,
    progresDialog: WaitDialog
) {
    // Three cases end here: a null response, a negative resultCode, or a null or empty
    // downloadUrl. Each of these resets the button and isDownloading, so the non-null assertion
    // below cannot fail.
    if(response==null|| response.resultCode < 0 ||
        response.downloadUrl.isNullOrEmpty())
    {
        CoroutineScope(Dispatchers.Main).launch {
            showModelDownloadResult(response,btn_id, v_btn)
        }
        return
    }
    // 응답받은 URL로 모델 파일 다운로드
    val url = response.downloadUrl!!
    val repo = TTSApiRepository(requireContext(), null)


    repo.downloadTtsModelFile(
        url,
        modelName,
        object : TTSApiRepository.DownloadCallback {

            // Each callback posts its UI work to Dispatchers.Main, so dialog and view changes run
            // on the main thread whatever thread the repository calls from.
            override fun onDownloadProgress(p: Int){
                CoroutineScope(Dispatchers.Main).launch {
                    updateDownloadProgress(progresDialog, p)
                }
            }

            override fun onDownloadSuccess() {
                CoroutineScope(Dispatchers.Main).launch {
                    showModelDownloadSuccess(v_btn, btn_id)
                }
            }

            override fun onDownloadFail(message: String) {
                CoroutineScope(Dispatchers.Main).launch {
                    showModelDownloadFailure(v_btn,btn_id,message)
                }
            }

            override fun onDownloadCancel() {
            }
        }
    )
}
