package kr.co.belrolor.ebook

/**
 * 설정된 콜백 엑션을 호출하고 그 결과를 돌려줍니다. 콜백이 없으면 true.
 * @param callback 호출할 콜백
 */
class InvokeCallbackFlag7(private val callback: (() -> Boolean)?) {
    /**
     * A missing callback counts as true, like one returning true.
     */
    suspend operator fun invoke(): Boolean = callback?.invoke() ?: true
}
