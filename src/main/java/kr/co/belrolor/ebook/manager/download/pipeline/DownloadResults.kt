package kr.co.belrolor.ebook.manager.download.pipeline

/** How one queued download ended: [SuccessResult], [FailResult] or [CancelResult]. */
sealed class DownloadResult

/** The resolved target of a download: [ReadyDownload] or [FailedResult]. */
sealed class DownloadTargetState

/** The licence session set up for a download: [ReadyState] or [FailedState]. */
sealed class DrmSessionState

/** A failed HTTP attempt: [RetriableFailure] or [PermanentFailure]. */
abstract class FailureKind : TransferStatus()

/** A transfer that ended with a diagnosis code: [FailedDiagnosis]. */
abstract class DiagnosisResult : TransferResult()
