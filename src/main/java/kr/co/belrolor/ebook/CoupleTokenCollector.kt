package kr.co.belrolor.ebook

import app.account.SnsLoginStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kr.co.belrolor.ebook.sync.`object`.AppWebCouplingRes

/**
 * 토큰 수집기
 * CoupleToken 응답 수신 처리
 * 결과에 따라 저장된 SnsLogin 정보를 갱신하고 채널로 결과 전달
 * @param scope 코루틴 스코프
 * @param channel CoupleToken 채널
 */
class CoupleTokenCollector(
    private val scope: CoroutineScope,
    private val channel: ProducerScope<String?>,
) {
    suspend fun collect(result: AppWebCouplingRes?) {
        // A null response is sent on as null, leaving stored login data untouched.
        if (result == null) {
            channel.send(null)
            return
        }
        if (result.Result == 1) {
            val token = result.getCoupleToken().toString()
            SnsLoginStore.updateSnsLogin(null) { it.CoupleToken = token }
            channel.send(result.getCoupleToken().toString())
        } else {
            // On failure the UID and couple token are cleared before the data is written back.
            SnsLoginStore.updateSnsLogin(null) { it.UID = null; it.CoupleToken = null }
            // Failure is reported as null only after preferences are updated.
            channel.send(null)
        }
    }
}
