package kr.co.belrolor.ebook

import app.account.SnsLoginStore
import com.google.gson.Gson
import app.background.CommonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kr.co.belrolor.ebook.sync.`object`.AppWebCouplingRes
import java.io.UnsupportedEncodingException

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
            val userAuth = SnsLoginStore.loadSnsLogin()
            userAuth?.loginResult?.CoupleToken = token
            // userAuth may be null here and is passed to saveSnsLogin as is.
            SnsLoginStore.saveSnsLogin(userAuth)
            channel.send(result.getCoupleToken().toString())
        } else {
            // On failure the UID and couple token are cleared before the data is written back.
            val userAuth = SnsLoginStore.loadSnsLogin()
            userAuth?.loginResult?.UID = null
            userAuth?.loginResult?.CoupleToken = null
            // Preferences are initialised before the putInt and putString calls below.
            CommonUtils.initPreferences()
            if (userAuth == null) {
                // With no login data, the SNS type becomes -1 and the data null.
                CommonUtils.putInt(-1, "key_acc_sns_type")
                CommonUtils.putString(
                    "key_acc_sns_data",
                    null
                )
            } else {
                try {
                    // The stored data is the login result as JSON, run through CommonUtils.encode.
                    CommonUtils.putInt(userAuth.state, "key_acc_sns_type")
                    CommonUtils.putString(
                        "key_acc_sns_data",
                        CommonUtils.encode(
                            Gson().toJson(
                                userAuth.loginResult
                            )
                        )
                    )
                } catch (e: UnsupportedEncodingException) {
                    // 인코딩 실패 시 저장된 SNS 로그인 정보 초기화
                    CommonUtils.putInt(-1, "key_acc_sns_type")
                    CommonUtils.putString(
                        "key_acc_sns_data",
                        null
                    )
                }
            }

            // Failure is reported as null only after preferences are updated.
            channel.send(null)
        }
    }
}
