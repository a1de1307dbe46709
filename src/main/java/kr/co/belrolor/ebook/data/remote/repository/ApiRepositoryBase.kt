/*
 * Gives subclasses two API clients built from the same API type (EBOOK_SERVICE when none is
 * given), plus static helpers that read the stored SNS login for user data and a bearer header.
 * downloadFileWithRetrofit deletes any existing target file and streams the response body into it
 * in 8 KB chunks. It reports progress, success or failure only through the optional callback and
 * does not throw to its caller.
 */
package kr.co.belrolor.ebook.data.remote.repository

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import kr.co.belrolor.ebook.data.remote.model.auth.ALoginResult
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import net.ellazo.ApiService
import app.account.SnsLoginStore
import apiclient.ApiClientFactory

abstract class ApiRepositoryBase(open val context: Context, apiType: EbookApiType?) {

    val service: ApiService = ApiClientFactory.instance.create(apiType ?: EbookApiType.EBOOK_SERVICE, 30, ApiService::class.java)
    /**
     * The factory gets 120 here instead of 30 as its second argument. In this class only
     * downloadFileWithRetrofit uses this client.
     */
    val downloadService: ApiService = ApiClientFactory.instance.create(apiType ?: EbookApiType.EBOOK_SERVICE, 120, ApiService::class.java)

    val appId: String = "12076"


    companion object {
        /**
         * Returns null when no SNS login is stored.
         */
        fun getLoginResult(): ALoginResult.ApiLoginResult? {
            val profile = SnsLoginStore.loadSnsLogin()
            return profile?.loginResult
        }

        /**
         * Never returns null, and the Bearer prefix is sent even when no token is stored.
         */
        fun getAuthHeader(): String {
            val loginResult = getLoginResult()
            val authToken = loginResult?.authToken ?: ""
            return "Bearer $authToken"
        }
    }




    /**
     * Every exception, including request errors, ends in onDownloadFail. With a null callback, a
     * failure leaves no trace for the caller.
     */
    suspend fun downloadFileWithRetrofit(url: String, target: String, callback: TTSApiRepository.DownloadCallback?) {
        try {

            val file = File(target)

            // Deleting first means an unsuccessful request leaves no earlier download at the
            // target path.
            if (file.exists()) {
                file.delete()
            }

            val result = downloadService.downloadStream(url)


            if (result.isSuccessful) {

                val responseBody = result.body()
                if(responseBody != null) {

                    val inputStream = responseBody.byteStream()
                    // If the file can't be opened, the body is closed before the outer catch
                    // reports the failure.
                    val outputStream = try { FileOutputStream(File(target)) } catch (e: Exception) { responseBody.close(); throw e }
                    val contentLength = responseBody.contentLength()
                    val buffer = ByteArray(8 * 1024) // 8KB 버퍼

                    try {
                        var bytesRead: Int
                        var totalBytesRead = 0L

                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            outputStream.write(buffer, 0, bytesRead)
                            totalBytesRead += bytesRead
                            // contentLength is -1 when the server gives no length, and then no
                            // progress is sent. For example, 8192 of 32768 bytes gives 25.
                            if (contentLength > 0) {
                                val progress = (totalBytesRead * 100 / contentLength).toInt()
                                callback?.onDownloadProgress(progress)
                            }
                        }

                        outputStream.flush()

                        // Reached only after the whole stream has been written and flushed.
                        callback?.onDownloadSuccess()

                    } catch (e: Exception) {
                        e.message
                        // Bytes written before the error stay in the file at target.
                        callback?.onDownloadFail("파일 쓰기 중 오류가 발생했습니다: ${e.message}")
                    } finally {
                        try {
                            inputStream.close()
                            outputStream.close()
                        } catch (e: Exception) {
                            e.message
                        }
                    }

                } else {
                    callback?.onDownloadFail("서버에서 파일을 받지 못했습니다.")
                }

            } else {
                // A non-success status reports the HTTP status message.
                val error = result.message()
                callback?.onDownloadFail("다운로드 실패: $error")
            }

        } catch (e: Exception) {
            e.message
            callback?.onDownloadFail("다운로드 중 오류가 발생했습니다: ${e.message}")
        }
    }
}
