package kr.co.belrolor.ebook

import app.account.SnsLoginStore

/**
 * Retries only an Exception, only while retryCount is below 4 (0 to 3), and only while UID or
 * CoupleToken is missing.
 */
internal fun shouldRetryWebViewLogin(e: Throwable, retryCount: Long): Boolean {
    return when {
        // 1. Exception 타입만 체크하고 최대 재시도 횟수 확인
        e is Exception && retryCount < 4 -> {
            // 2. UID가 null/empty인 경우
            val uid = SnsLoginStore.loadSnsLogin()?.loginResult?.UID
            if (uid.isNullOrEmpty()) {
                true
            } else {
                // 3. UID가 있지만 CoupleToken이 null/empty인 경우
                val token = SnsLoginStore.loadSnsLogin()?.loginResult?.CoupleToken
                token.isNullOrEmpty()
            }
        }
        // 4. 그 외에는 재시도하지 않음
        else -> false
    }
}
