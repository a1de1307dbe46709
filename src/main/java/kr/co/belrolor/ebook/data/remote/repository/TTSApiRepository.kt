package kr.co.belrolor.ebook.data.remote.repository

import android.content.Context
import app.background.AppConstants
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts.ModelDownloadCallback
import java.io.File

class TTSApiRepository(context: Context, type: EbookApiType) : ApiRepositoryBase(context, type) {

    suspend fun downloadTTSModelFile(query: String, filename: String, onDownLoadModelFileCallback: ModelDownloadCallback?) {
        try {

            val TAG = AppConstants.BASE_CODE

            // Models are kept in app-private internal storage, and the folder is created on first
            // use.
            val outputPath = File(context.filesDir, "tts_models").apply {
                if (!exists()) {
                    mkdirs()
                }
            }
            val outputFile = File(outputPath, filename).absolutePath


            return downloadFileWithRetrofit(query, outputFile, onDownLoadModelFileCallback)
        } catch (e: Exception) {
            onDownLoadModelFileCallback?.onDownloadFail("다운로드 중 오류가 발생했습니다: ${e.message}")
        }
    }
}
