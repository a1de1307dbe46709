package app.pelronex

import android.view.View
import app.dispatch.BookAnnotationHelper
import storage.BookDbHolder
import app.events.EventKey
import app.events.EventSink
import app.listeners.ListenerEvent
import app.player.PlayerPositionInfo
import app.view.ViewLongClickCallback
import com.google.android.material.sidesheet.SideSheetBehavior

/**
 * One class serves three roles. owner must be an AnnotationItemClickListener for memo saves and a
 * SideSheetBehavior for onCommand. For invoke it must be a PlayerPositionInfo or an EventKey.
 */
class AnnotationCallbackListener(
    val position: Int,
    val kind: Int,
    val owner: Any?
) : MemoCallback, ViewLongClickCallback, ListenerEvent {
    override fun onSave(memo: String) {
        val adapter = (owner as AnnotationItemClickListener).holder
        val dialog = adapter.dialog
        val index = position
        val note = dialog.notes[index]!!
        // Type "2": clearing an existing memo calls updateMemo with false, and editing one updates
        // the stored note. A first memo calls updateMemo with true. Empty to empty changes
        // nothing.
        if (note.syncTypeCd == "2") {
            if (!note.memo.isNullOrEmpty()) {
                if (memo.isEmpty()) {
                    val annot = dialog.readerSession.dictionaryManager
                    annot.updateMemo(memo, note.chapterNo.toInt(), note.annotationId, false)
                } else {
                    note.memo = memo
                    val annot = dialog.readerSession.dictionaryManager
                    val holder = annot.bookSession as BookDbHolder?
                    if (holder != null) {
                        BookAnnotationHelper.updateAnnotation(holder, note)
                    }
                }
            } else if (memo.isNotEmpty()) {
                note.memo = memo
                val annot = dialog.readerSession.dictionaryManager
                annot.updateMemo(memo, note.chapterNo.toInt(), note.annotationId, true)
            }
            adapter.notifyDataSetChanged()
        } else if (note.syncTypeCd == "1") {
            note.memo = memo
            val annot = dialog.readerSession.dictionaryManager
            val holder = annot.bookSession as BookDbHolder?
            if (holder != null) {
                BookAnnotationHelper.updateAnnotation(holder, note)
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCommand(view: View): Boolean {
        val sheetConstant = SideSheetBehavior.x
        (owner as SideSheetBehavior<*>).w(position)
        return true
    }

    override fun invoke(listener: Any?) {
        val onNavigateListener = listener as EventSink
        val owner = owner
        when (kind) {
            // Kind 1 reports position as a value change. Any other kind sends owner as the event
            // key along with position.
            1 -> {
                val source = (owner as PlayerPositionInfo).source
                onNavigateListener.onValueChanged(position)
            }
            else -> onNavigateListener.onEvent(owner as EventKey, position)
        }
    }
}
