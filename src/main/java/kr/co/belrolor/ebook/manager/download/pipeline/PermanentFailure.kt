/*
 * Failure kind with a diagnostic code and nullable message, printed as Permanent.
 */
package kr.co.belrolor.ebook.manager.download.pipeline

data class PermanentFailure(
    val diagCode: String,
    val message: String?
) : FailureKind() {
    override fun toString(): String = "Permanent(diagCode=$diagCode, message=$message)"
}
