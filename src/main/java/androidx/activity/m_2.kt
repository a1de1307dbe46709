package androidx.activity

import com.garvirio.crema.module.db.`object`.BookAnnotation
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity

/**
 * A highlight that a scrap sync added (memo 1: it carries a memo) is drawn on the page shown; the
 * sync listener posts it on the main thread once the annotation manager holds it.
 */
class m_2(
    val listener: Any,
    val annotation: BookAnnotation,
    val activity: ReadONBookRenderActivity,
    val memo: Int
) : Runnable {
    override fun run() {
        if (activity.isFinishing || !activity.bookCtrl.isReady) return
        activity.bookCtrl.applyMemo(
            annotation.chapterNo, annotation.annotationId, memo, annotation.backColor,
            "${annotation.startPath}:${annotation.startOffset}", "${annotation.endPath}:${annotation.endOffset}", null
        )
    }
}
