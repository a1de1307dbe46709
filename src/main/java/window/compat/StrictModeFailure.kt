/*
 * Represents a failed check in a require chain: further require calls leave it unchanged, and
 * compute decides by verification mode whether the failure surfaces.
 */
package window.compat

import androidx.window.core.VerificationMode
import androidx.window.core.WindowStrictModeException
import kr.co.belrolor.core.tts.prepocess.g2pk.TtsPreprocessor

class StrictModeFailure(
    val value: Any,
    val tag: String?,
    logger: WindowLogger?,
    val verificationMode: VerificationMode,
) : TtsPreprocessor(0) {

    // WindowStrictModeException 발생 시 스택 트레이스 2줄 제거용
    val exception: WindowStrictModeException =
        WindowStrictModeException(TtsPreprocessor.createMessage(value, tag)).apply {
            // The exception is built eagerly in the initializer, so its trace is captured where
            // this failure object is created.
            stackTrace = stackTrace.drop(2).toTypedArray()
        }

    override fun require(
        message: String,
        condition: (Any?) -> Any?
    ): TtsPreprocessor {
        // 이미 실패 상태이므로 체인 지속 시 추가 로직 없이 자신만 반환함
        return this
    }

    /**
     * STRICT throws the prebuilt exception, whose trace points to where this failure was
     * constructed rather than to the compute call; the other modes return null.
     */
    override fun compute(): Any? {
        when (verificationMode) {
            VerificationMode.STRICT -> throw exception
            VerificationMode.LOG -> TtsPreprocessor.createMessage(value, tag)
            VerificationMode.QUIET -> {}
        }
        return null
    }
}
