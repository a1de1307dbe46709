package kr.co.belrolor.ebook

/**
 * 설정된 콜백 엑션을 호출합니다.
 * @param callback 호출할 콜백
 */
class InvokeCallback3(private val callback: (() -> Unit)?) {
    /**
     * Returns null if no callback was set; otherwise the callback's Unit.
     */
    suspend operator fun invoke(): Unit? {
        return callback?.invoke()
    }
}
