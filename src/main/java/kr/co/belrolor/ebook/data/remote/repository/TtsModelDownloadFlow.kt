/*
 * Asks the server for the download info of a named TTS model, authorized with the stored login's
 * bearer header, and emits the response body to the collector. A null body surfaces as a new
 * NullPointerException and any other failure as a new plain Exception, both without the original
 * message.
 */
package kr.co.belrolor.ebook.data.remote.repository

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrolor.ebook.data.remote.model.Device
import kr.co.belrolor.ebook.data.remote.model.tts.TTSModelRequest

/**
 * 서버에 TTS 모델 다운로드 정보를 조회하고 성공 시 [FlowCollector]에 내보낸다.
 * 실패하면 예외를 던진다.
 */
internal suspend fun FlowCollector<Any?>.emitTtsModelDownload(
    repository: TTSApiRepository,
    modelName: String,
) {
    try {
        val loginResult = ApiRepositoryBase.getLoginResult()
        // A missing login or a non-numeric Custkey such as "abc" sends 0.
        val mbId = loginResult?.Custkey?.toLongOrNull() ?: 0L
        val response = repository.service.fetchOnnxModelUrl(
            requestBody = TTSModelRequest(
                mbId = mbId,
                modelName = modelName,
                device = Device(repository.context),
            ).toJson(),
            authorization = ApiRepositoryBase.getAuthHeader(),
        )
        response.errorBody()?.string()
        response.toString()
        if (response.isSuccessful) {
            emit(response.body() ?: throw NullPointerException())
        } else {
            throw Exception()
        }
    } catch (e: NullPointerException) {
        e.toString()
        throw NullPointerException()
    } catch (e: Exception) {
        e.toString()
        throw Exception()
    }
}
