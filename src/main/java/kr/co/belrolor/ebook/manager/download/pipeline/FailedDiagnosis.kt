/*
 * Diagnosis outcome holding a diagnostic code and a message that may be null.
 */
package kr.co.belrolor.ebook.manager.download.pipeline

data class FailedDiagnosis(
    val diagCode: String,
    val message: String?
) : DiagnosisResult() {
    override fun toString(): String = "Failed(diagCode=$diagCode, message=$message)"
}
