/*
 * Resumes a Kakao login by building one KakaoLoginTask with 2 as its last argument. When a stored
 * value is non-null, it first requests access-token info from Kakao's UserApiClient and passes the
 * outcome to the task through CompositeLambda; otherwise it starts the task directly.
 */
package kr.co.belrolor.ebook.manager

import com.kakao.sdk.user.UserApiClient

import app.login.CompositeLambda
import app.provider.SingletonProvider
import app.localdata.LoginState
import ui.AppLockContext

import kr.co.belrolor.ebook.data.preference.MainPreferences

fun reloadLoginCheckKakao(activity: AppLockContext,
                          prefManager: MainPreferences,
                          data: LoginState,
                          growthReferer: String,
                          callback: () -> Unit,
                          onProviderAllNeededAction: SingletonProvider) {

    val kakaoLoginTask = KakaoLoginTask(activity, prefManager, data, growthReferer, callback, onProviderAllNeededAction, 2)

    // 저장된 카카오 토큰이 있으면 토큰 정보를 조회
    if ((android.support.v4.media.a_2.o().a.b.a as com.kakao.sdk.auth.h_2).d != null) {
        UserApiClient.instance.a.accessTokenInfo()
            .V(com.kakao.sdk.user.e_2(CompositeLambda(0, kakaoLoginTask)))
    } else
        kakaoLoginTask.start()
}
