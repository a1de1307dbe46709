/*
 * Starts a require chain around a value. Each passing condition returns this same object. The
 * first failing condition swaps in a StrictModeFailure, and compute returns the value only if
 * every condition passed.
 */
package window.compat

import androidx.window.core.VerificationMode
import kr.co.belrolor.core.tts.prepocess.g2pk.TtsPreprocessor

class ValidCheck(
    val value: Any,
    val verificationMode: VerificationMode,
    val logger: WindowLogger?,
) : TtsPreprocessor(0) {
    /**
     * The condition's result is cast to Boolean, so a condition returning anything else throws
     * ClassCastException.
     */
    override fun require(
        message: String,
        condition: (Any?) -> Any?
    ): TtsPreprocessor {
        // 조건을 만족하면 자신을, 아니면 실패 객체를 반환함
        if (condition.invoke(value) as Boolean) {
            return this
        }
        // The failed requirement's message becomes the failure's tag.
        return StrictModeFailure(value, message, logger, verificationMode)
    }

    override fun compute(): Any? {
        return value
    }
}
