/*
 * Runs a single-argument callback whose mode picks the action: modes 0 and 1 pass content0 and the
 * argument to CremaLinkActivity's result or failure handler.
 */
package kr.co.belrolor.ebook

import kotlin.jvm.internal.Ref

class CremaLinkCallback(
    private val mode: Int,
    private val content0: Any?
) : (Any?) -> Unit {

    override fun invoke(arg1: Any?) {
        when (mode) {
            0 -> {
                CremaLinkActivity.handleApplyResult(
                    content0 as CremaLinkActivity?,
                    arg1 as ApplyResult?
                )
            }
            1 -> {
                CremaLinkActivity.handleApplyFailure(
                    content0 as CremaLinkActivity?,
                    arg1 as ApplyResult?
                )
            }
            else -> {
                // Other modes store the argument in content0's ObjectRef only when it is non-null
                // and non-empty.
                val uuid = arg1 as String?
                if (!uuid.isNullOrEmpty())
                    (content0 as Ref.ObjectRef<String?>).element = uuid
            }
        }
    }
}
