/*
 * Moves a downloaded file from its transfer path to its final path and returns true when the file
 * ends up at the final path.
 */
package kr.co.belrolor.ebook.manager.download.pipeline

import java.io.File
import logging.App

/** 전송 경로의 파일을 최종 경로로 이동한다. */
fun moveTransferFile(transferPath: String, finalPath: String): Boolean {
    if (transferPath == finalPath) return true
    val source = File(transferPath)
    val target = File(finalPath)
    // A missing source counts as success only when the final file is already present.
    if (!source.exists()) return target.exists()

    return try {
        target.parentFile?.let { parent ->
            if (!parent.exists()) parent.mkdirs()
        }
        if (target.exists()) target.delete()
        // If rename fails, the file is copied and then the source is deleted; a failed delete is
        // only logged and the move still returns true.
        if (!source.renameTo(target)) {
            source.copyTo(target)
            if (!source.delete()) {
                App.logW { "transfer_move: source cleanup failed ($transferPath)" }
            }
        }
        true
    } catch (e: Exception) {
        App.logW { "transfer_move failed: transfer=$transferPath final=$finalPath error=${e.message}" }
        runCatching { target.delete() }
        false
    }
}
