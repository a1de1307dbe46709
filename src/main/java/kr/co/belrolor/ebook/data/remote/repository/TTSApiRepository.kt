/*
 * Gets TTS model download information from the server and saves model files in a tts_models folder
 * under the app's internal files directory. getTTSModelDownload wraps emitTtsModelDownload in a
 * cold flow. downloadTtsModelFile builds the target path, then passes the transfer and the
 * optional callback to downloadFileWithRetrofit.
 */
package kr.co.belrolor.ebook.data.remote.repository

import android.content.Context
import app.background.AppConstants
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrolor.ebook.data.remote.model.tts.TTSModelResponse
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import java.io.File

class TTSApiRepository(context: Context, type: EbookApiType?) : ApiRepositoryBase(context, type) {

    /** Progress and outcome of a model download, as the TTS settings dialog shows them. */
    interface DownloadCallback {
        fun onDownloadProgress(p: Int)
        fun onDownloadSuccess()
        fun onDownloadFail(message: String)
        fun onDownloadCancel()
    }

    /** Asks the server where the named model can be downloaded (see emitTtsModelDownload). */
    @Suppress("UNCHECKED_CAST")
    fun getTTSModelDownload(modelName: String): Flow<TTSModelResponse?> =
        flow<Any?> { emitTtsModelDownload(this@TTSApiRepository, modelName) } as Flow<TTSModelResponse?>

    suspend fun downloadTtsModelFile(query: String, filename: String, onDownLoadModelFileCallback: DownloadCallback?) {
        try {

            val TAG = AppConstants.BASE_CODE

            // The folder is created on first use, so the download has a parent directory to write
            // into.
            val outputPath = File(context.filesDir, "tts_models").apply {
                if (!exists()) {
                    mkdirs()
                }
            }
            val outputFile = File(outputPath, filename).absolutePath


            return downloadFileWithRetrofit(query, outputFile, onDownLoadModelFileCallback)
        } catch (e: Exception) {
            // Any exception from path setup or the download becomes a failure callback: a fixed
            // Korean message followed by the exception message. With a null callback, the failure
            // is dropped silently.
            onDownLoadModelFileCallback?.onDownloadFail("다운로드 중 오류가 발생했습니다: ${e.message}")
        }
    }
}
