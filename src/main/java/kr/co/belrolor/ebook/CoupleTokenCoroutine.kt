package kr.co.belrolor.ebook

import app.account.SnsLoginStore
import android.app.Activity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.withContext
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository

/**
 * CoupleToken을 요청하고 채널이 닫힐 때까지 대기
 * 예외 발생 시 저장된 CoupleToken을 지우고 채널로 null 전달
 * @param activity 액티비티
 * @param userId 사용자 ID
 * @param snsToken SNS 토큰
 */
class CoupleTokenCoroutine(
    private val activity: Activity,
    private val userId: String,
    private val snsToken: String,
) {
    suspend fun run(channel: ProducerScope<String?>) {
        try {
            val repository = RemoteApiRepository(activity, EbookApiType.M)
            // The launcher runs on IO within this coroutine, so a cancel stops it and its failure
            // reaches the catch.
            withContext(Dispatchers.IO) {
                CoupleTokenLauncher(repository, userId, snsToken, channel).launch(this)
            }
            // Suspends until the channel is closed or this coroutine is cancelled.
            channel.awaitClose()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Any caught failure clears the stored couple token and reports null.
            SnsLoginStore.updateSnsLogin(null) { it.CoupleToken = null }
            channel.send(null)
        }
    }
}
