package runnable

import app.dispatch.BookAnnotationHelper
import com.garvirio.crema.module.db.`object`.BookAnnotation
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity

/**
 * Kind 5: a highlight grew to cover the new selection (BookActionTask's last case). The changed
 * range is stored, kept in the annotation manager and drawn again on the page shown; [ids] are the
 * highlights the selection touched, the first being [annotation].
 */
class CoverLoadRunnable(
    val activity: ReadONBookRenderActivity,
    val target: Any?,
    val annotation: BookAnnotation,
    val ids: Array<String>,
    val kind: Int
) : Runnable {
    override fun run() {
        val ctrl = activity.bookCtrl
        BookAnnotationHelper.updateAnnotation(ctrl.dbConnector, annotation)
        ctrl.dictionaryManager.addHighlight(annotation)
        val memo = if (annotation.memo.isNullOrEmpty()) 0 else 1
        ctrl.applyMemo(annotation.chapterNo, annotation.annotationId, memo, annotation.backColor,
            "${annotation.startPath}:${annotation.startOffset}", "${annotation.endPath}:${annotation.endOffset}", null)
    }
}
