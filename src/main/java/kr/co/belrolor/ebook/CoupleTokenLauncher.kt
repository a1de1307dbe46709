package kr.co.belrolor.ebook

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository

/**
 * 토큰 수집 실행기
 * CoupleToken 수집 실행
 * @param repository 서버 API 호출
 * @param userId 사용자 ID
 * @param snsToken SNS 토큰
 * @param channel CoupleToken 채널
 */
class CoupleTokenLauncher(
    private val repository: RemoteApiRepository,
    private val userId: String,
    private val snsToken: String,
    private val channel: ProducerScope<String?>,
) {
    suspend fun launch(scope: CoroutineScope) {
        // Up to 10 responses wait in the buffer; past that the upstream flow suspends.
        repository.getCoupleToken(userId, snsToken)
            .catch { error ->
                val handler = CoupleTokenErrorHandler(error)
                // Rethrows wrapped in Exception, so a fetch error ends collection.
                handler()
            }
            .buffer(capacity = 10, onBufferOverflow = BufferOverflow.SUSPEND)
            .collectLatest {
                // collectLatest cancels an unfinished collect when a newer response arrives.
                CoupleTokenCollector(scope, channel).collect(it)
            }
    }
}
