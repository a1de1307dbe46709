package kr.co.belrolor.ebook

import kotlinx.coroutines.channels.ProducerScope

// 각 분기에 대한 send 처리 확장 함수
internal suspend fun ProducerScope<Int>.sendWebViewResult(resultCode: Int) {
    // Maps 2000 to 1000, and 2002 or 2003 to 2001. Other codes send nothing.
    when (resultCode) {
        2000 -> send(1000)
        2002,
        2003 -> send(2001)
        else -> { /* 무시 */
        }
    }
}
