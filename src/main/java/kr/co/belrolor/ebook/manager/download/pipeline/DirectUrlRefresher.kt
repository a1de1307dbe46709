package kr.co.belrolor.ebook.manager.download.pipeline

import android.content.Context
import java.util.concurrent.CancellationException
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord

/**
 * 다운로드 URL 을 다시 받아 온다. 준비 결과가 [ReadyDownload] 가 아니거나
 * 실패하면 null 을 반환한다.
 */
suspend fun refreshDirectUrl(
    uid: String,
    context: Context,
    record: PurchaseRecord,
): String? {
    // Logged before the request, so it appears even when null is returned.
    WmDownloadController.log("direct_url_refreshed: uid=$uid")
    return (runCatching {
        DownloadPipeline(context).prepareForTransfer(
            record = record,
            tabletOffset = WmDownloadController.offset,
        )
    }.getOrElse { e ->
        if (e is CancellationException) throw e
        null
    } as? ReadyDownload)?.downloadUrl
}
