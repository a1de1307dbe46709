/*
 * Failure kind with a diagnostic code and nullable message, printed as Retriable.
 */
package kr.co.belrolor.ebook.manager.download.pipeline

data class RetriableFailure(
    val diagCode: String,
    val message: String?
) : FailureKind() {
    override fun toString(): String = "Retriable(diagCode=$diagCode, message=$message)"
}
