/*
 * Downloads one file over HTTP into targetFile, resuming from the file's current length with Range
 * and If-Range headers, and returns a TransferResult. A single suspend loop on Dispatchers.IO
 * measures the file and sends one request per pass. Each response code maps to a TransferStatus
 * that makes the loop finish, truncate and start over, refresh the URL through retryRunner, or
 * back off and retry. The URL, total size, ETag and retry counters are locals of transfer that its
 * local functions share by closure. IOExceptions become either a permanent out-of-storage failure
 * or a retriable network failure.
 */
package kr.co.belrolor.ebook.manager.download.wm

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import kr.co.belrolor.ebook.manager.download.pipeline.Cancelled
import kr.co.belrolor.ebook.manager.download.pipeline.Completed
import kr.co.belrolor.ebook.manager.download.pipeline.Failure
import kr.co.belrolor.ebook.manager.download.pipeline.FailedDiagnosis
import kr.co.belrolor.ebook.manager.download.pipeline.Idle
import kr.co.belrolor.ebook.manager.download.pipeline.Paused
import kr.co.belrolor.ebook.manager.download.pipeline.PermanentFailure
import kr.co.belrolor.ebook.manager.download.pipeline.RetriableFailure
import kr.co.belrolor.ebook.manager.download.pipeline.Success
import kr.co.belrolor.ebook.manager.download.pipeline.TransferController
import kr.co.belrolor.ebook.manager.download.pipeline.TransferResult
import kr.co.belrolor.ebook.manager.download.pipeline.TransferStatus
import progress.DownloadProgressCallback

/**
 * Holds no fields, so every transfer call keeps its counters and URL in its own locals and
 * separate calls never share them.
 */
object HttpTransferEngine {

    /**
     * 전송 루프.
     *
     * 각 반복은:
     *   1. 취소/크기 도달/오버런 검사
     *   2. 현재 downloadUrl로 요청 생성 후 HTTP 요청 1회 실행
     *   3. 응답 판정 결과에 따라 종료하거나, URL 갱신·백오프 대기 후 반복
     */
    suspend fun transfer(
        initialUrl: String,
        expectedSize: Long,
        initialEtag: String?,
        progressCallback: DownloadProgressCallback,
        targetFile: File,
        retryRunner: suspend () -> String? = { null },
        context: Context,
        httpClient: OkHttpClient,
    ): TransferResult = withContext(Dispatchers.IO) {
        // 루프에 걸쳐 그대로 유지되는 가변 컨텍스트
        var downloadUrl = initialUrl
        // Zero or -1 means the size is unknown, and every completion or overrun test first checks
        // totalSize > 0, so an unknown size never ends the loop early.
        var totalSize: Long = expectedSize
        // Sent as If-Range, so a server whose copy changed answers 200 with the full body instead
        // of a 206 fragment.
        var etag: String? = initialEtag

        var networkRetryCount = 0 // 연속 재시도 횟수, 파일이 늘어나면 0으로 되돌린다
        // Never reset, so a whole transfer gets at most 9 backoff waits, however much the file
        // grows between them.
        var totalRetryCount = 0
        var autoRetries = 0 // URL 갱신 횟수
        var rangeResetCount = 0 // 206 범위 불일치·416 재시도 횟수
        // Allows exactly one re-download after a finished body whose length disagrees with
        // totalSize; a second mismatch returns E900.
        var retriedAfterSizeMismatch = false

        // 직전 재시도 시점의 파일 길이
        var lastFileLength: Long = -1L

        /**
         * 파일 길이가 totalSize를 넘겼다 → 파일을 잘라내고 처음부터 다시 받는다.
         * 잘라낸 뒤에도 길이가 totalSize 이상이면 실패로 다룬다.
         */
        fun handleOverrun(): TransferResult? {
            // The length check after truncating catches a file that is still at least totalSize
            // long; returning null makes the caller continue and measure the file again.
            TransferController.truncateFile(targetFile)
            if (targetFile.exists() && targetFile.length() >= totalSize) {
                return FailedDiagnosis(
                    "E901",
                    "파일이 완전히 전송되지 않았습니다. 다시 시도해주세요"
                )
            }
            progressCallback.reset()
            return null
        }

        /**
         * HTTP 응답을 판정하고, 200/206 성공 경로에서는 파일로 받아 쓴다.
         */
        fun handleResponse(response: Response, existingSize: Long): TransferStatus {
            return when (response.code) {
                200 -> {
                    // A 200 carries the body from byte 0, either because Range was ignored or
                    // because the ETag no longer matched, so any partial data is dropped before
                    // writing from offset 0.
                    if (existingSize > 0) {
                        TransferController.truncateFile(targetFile)
                        progressCallback.reset()
                    }
                    val bodyContentLength = response.body!!.contentLength()
                    // A missing or zero Content-Length becomes -1, which makes completion rely on
                    // the Completed status and the actual file length.
                    totalSize = if (bodyContentLength > 0) bodyContentLength else -1L
                    etag = response.header("ETag")
                    progressCallback.onSizeKnown(totalSize, etag)
                    TransferController.downloadToFile(
                        response, targetFile, 0L, totalSize, progressCallback
                    )
                }

                206 -> {
                    val range = TransferController.parseContentRange(
                        response.header("Content-Range")
                    )
                    // 요청한 오프셋과 응답 range의 시작점이 다르면 truncate 후 다시 시도한다
                    if (range == null || range.first != existingSize) {
                        TransferController.truncateFile(targetFile)
                        progressCallback.reset()
                        Paused.INSTANCE
                    } else {
                        totalSize = range.second
                        // Range 응답에 ETag가 없으면 기존 값을 유지한다
                        response.header("ETag")?.let { etag = it }
                        progressCallback.onSizeKnown(totalSize, etag)
                        TransferController.downloadToFile(
                            response, targetFile, existingSize, totalSize, progressCallback
                        )
                    }
                }

                // With a known size equal to the file length, 416 means there is nothing left to
                // fetch; any other 416 clears the file and counts toward the three range resets.
                416 -> {
                    // 이미 다 받은 파일에 대한 재요청
                    if (totalSize > 0 && existingSize == totalSize) {
                        Completed.INSTANCE
                    } else {
                        // 한 번 더 정상화 시도
                        TransferController.truncateFile(targetFile)
                        progressCallback.reset()
                        Paused.INSTANCE
                    }
                }

                // Idle makes the loop ask retryRunner for a fresh URL instead of giving up.
                403 -> Idle.INSTANCE

                in 500..599 ->
                    RetriableFailure(
                        "S${response.code}",
                        "서버 오류로 다운로드에 실패했습니다"
                    )

                // The 5xx range above yields codes such as S503 and is retried; 404 and any other
                // code (401 gives E401) fail without a retry.
                404 ->
                    PermanentFailure(
                        "E404",
                        "다운로드할 파일을 찾을 수 없습니다. 고객센터로 문의해주세요"
                    )

                else ->
                    PermanentFailure(
                        "E${response.code}",
                        "서버 오류로 다운로드에 실패했습니다"
                    )
            }
        }

        /**
         * 요청 빌드 → 한 번 실행. 응답은 `use`의 close 경로가 정리한다.
         */
        fun executeAttempt(existingSize: Long): TransferStatus {
            // Reads downloadUrl on every attempt, so a URL refreshed after a 403 takes effect on
            // the next pass.
            val builder = Request.Builder().url(downloadUrl)
            val addHeaders = { b: Request.Builder ->
                // existingSize가 0이면 Range 헤더를 붙이지 않는다
                if (existingSize > 0) {
                    // Example: a 4096-byte partial file sends "bytes=4096-", an open-ended range
                    // up to the end of the resource.
                    b.header("Range", "bytes=$existingSize-")
                    etag?.let { b.header("If-Range", it) }
                }
                b
            }
            addHeaders(builder)

            // use closes the response even when handleResponse throws, and any IOException from
            // reading the body reaches the runCatching in the loop.
            httpClient.newCall(builder.build()).execute().use { response ->
                return handleResponse(response, existingSize)
            }
        }

        while (true) {
            if (progressCallback.isCancelled) return@withContext Failure.INSTANCE

            // Measured again on every pass because the handlers truncate or delete the file; this
            // length is the resume offset.
            val existingSize = if (targetFile.exists()) targetFile.length() else 0L
            // Example: expectedSize 10000 with a 10000-byte file returns Success without sending a
            // request.
            if (totalSize > 0 && existingSize == totalSize) {
                return@withContext Success(totalSize)
            }
            // Example: totalSize 10000 and a 10500-byte file is an overrun.
            if (totalSize in 1 until existingSize) {
                handleOverrun()?.let { return@withContext it }
                continue
            }

            // Only IOException is turned into a status; any other throwable, including coroutine
            // cancellation, is rethrown and ends the transfer.
            val rawResult = runCatching {
                executeAttempt(existingSize)
            }.getOrElse { throwable ->
                when (throwable) {
                    is IOException -> classifyIoFailure(throwable)
                    else -> throw throwable
                }
            }

            when (rawResult) {
                Completed.INSTANCE -> {
                    val fileLength = targetFile.length()
                    // A mismatch deletes the file, so the next pass restarts from 0 with no Range
                    // header.
                    if (totalSize > 0 && fileLength != totalSize) {
                        // 받은 크기가 다르면 파일을 지우고 한 번만 다시 받는다
                        targetFile.delete()
                        if (retriedAfterSizeMismatch) {
                            return@withContext FailedDiagnosis(
                                "E900",
                                "파일이 완전히 전송되지 않았습니다. 다시 시도해주세요"
                            )
                        }
                        progressCallback.reset()
                        retriedAfterSizeMismatch = true
                    } else {
                        // With an unknown size, the number of bytes actually written becomes the
                        // result.
                        return@withContext Success(
                            if (totalSize > 0) totalSize else fileLength
                        )
                    }
                }

                // A cancellation reported during the body copy ends the transfer the same way as
                // the check at the top of the loop.
                Cancelled.INSTANCE -> return@withContext Failure.INSTANCE

                Paused.INSTANCE -> {
                    // Shared by 206 offset mismatches and 416 resets over the whole transfer, so
                    // the fourth reset returns E902.
                    rangeResetCount++
                    if (rangeResetCount > 3) {
                        return@withContext FailedDiagnosis(
                            "E902",
                            "파일이 완전히 전송되지 않았습니다. 다시 시도해주세요"
                        )
                    }
                }

                Idle.INSTANCE -> {
                    // The third 403 fails without calling retryRunner; the default retryRunner
                    // returns null, so without one the first 403 already fails.
                    autoRetries++
                    if (autoRetries > 2) {
                        return@withContext FailedDiagnosis(
                            "E403",
                            "다운로드 정보가 만료되었습니다. 다시 시도해주세요"
                        )
                    }
                    val refreshed = retryRunner()
                        ?: return@withContext FailedDiagnosis(
                            "E403",
                            "다운로드 정보가 만료되었습니다. 다시 시도해주세요"
                        )
                    downloadUrl = refreshed
                }

                is PermanentFailure ->
                    return@withContext FailedDiagnosis(rawResult.diagCode, rawResult.message)

                is RetriableFailure -> {
                    // If the connectivity query throws, the check counts as connected and the
                    // retry goes ahead.
                    val canRetry = runCatching { hasInternetConnection(context) }.getOrDefault(true)
                    if (!canRetry) {
                        return@withContext FailedDiagnosis(
                            "N1",
                            "네트워크 연결이 끊어져 다운로드를 중단했습니다"
                        )
                    }
                    // lastFileLength starts at -1, which lies outside 0 until n, so the first
                    // retry never resets the counter; later, growth since the previous retry (1000
                    // to 5000 bytes) resets it to 0.
                    val sizeBeforeRetry = if (targetFile.exists()) targetFile.length() else 0L
                    // 지난 재시도 이후 파일이 늘었으면 연속 재시도 횟수를 되돌린다
                    if (lastFileLength in 0 until sizeBeforeRetry) {
                        networkRetryCount = 0
                    }
                    val nextNetworkRetryCount = networkRetryCount + 1
                    val nextTotalRetryCount = totalRetryCount + 1
                    // Allows at most 2 consecutive retries without the file growing and 9 retries
                    // in total.
                    if (nextNetworkRetryCount >= 3 || nextTotalRetryCount >= 10) {
                        return@withContext FailedDiagnosis(rawResult.diagCode, rawResult.message)
                    }
                    val backoffSteps = TransferController.BACKOFF_STEPS
                    // Indexed by the count before the increment, so the first retry uses
                    // BACKOFF_STEPS[0]; later retries stay on the last step once the count passes
                    // the end of the array.
                    val delayMs = backoffSteps[minOf(networkRetryCount, backoffSteps.lastIndex)] *
                        TransferController.BACKOFF_UNIT_MS
                    networkRetryCount = nextNetworkRetryCount
                    totalRetryCount = nextTotalRetryCount
                    // 200ms 단위로 나눠 기다리며 취소를 확인한다
                    var waited = 0L
                    // Example: a 1000 ms delay becomes five 200 ms sleeps, and cancellation is
                    // checked before each one.
                    while (waited < delayMs) {
                        if (progressCallback.isCancelled) return@withContext Failure.INSTANCE
                        val step = minOf(200L, delayMs - waited)
                        delay(step)
                        waited += step
                    }
                    // Recorded only after the wait, so the next retriable failure can tell whether
                    // the retried request added data.
                    lastFileLength = sizeBeforeRetry
                }
            }
        }
        // The loop leaves only through return@withContext; the throw only gives the block its
        // result type.
        @Suppress("UNREACHABLE_CODE")
        throw IllegalStateException()
    }

    /** IOException 한 건을 E910 / N2 중 하나로 분류한다. */
    private fun classifyIoFailure(e: IOException): TransferStatus {
        // Follows the cause chain for up to five levels and matches the message
        // case-insensitively, so a disk-full error wrapped in other exceptions is still found.
        var cause: Throwable? = e
        var depth = 0
        var isEnospc = false
        while (cause != null && depth < 5) {
            val msg = cause.message?.lowercase() ?: ""
            if (msg.contains("enospc") || msg.contains("no space left")) {
                isEnospc = true
                break
            }
            cause = cause.cause
            depth++
        }
        return if (isEnospc) {
            PermanentFailure("E910", "저장 공간이 부족해 다운로드에 실패했습니다")
        } else {
            RetriableFailure(
                "N2:${e::class.java.simpleName}",
                "네트워크가 불안정해 다운로드에 실패했습니다"
            )
        }
    }

    private fun hasInternetConnection(context: Context): Boolean {
        val manager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Reports only whether the active network declares the INTERNET capability; with no
        // capabilities the result is false and the transfer stops with N1.
        val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        return networkCapabilities != null &&
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
