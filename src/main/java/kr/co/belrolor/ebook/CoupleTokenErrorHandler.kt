package kr.co.belrolor.ebook

/**
 * 토큰 수집 오류 처리
 * 오류를 Exception으로 감싸 다시 던짐
 * @param error 오류 정보
 */
class CoupleTokenErrorHandler(private val error: Throwable) {
    operator fun invoke(): Nothing {
        // Always throws, keeping the original error as the cause.
        throw Exception(error)
    }
}
