/*
 * Serves as one callback object for three interfaces, and the meaning of position and owner
 * depends on which one is called. For a memo save, position is a note index and owner is the item
 * click listener. For the accessibility command, position is a side sheet state. For a player
 * event, position is passed on as the event's int argument. Casting owner or listener to the wrong
 * type throws.
 */
package app.pelronex

import android.view.View
import app.dispatch.BookAnnotationHelper
import storage.BookDbHolder
import androidx.media3.common.MediaItem as EventKey
import androidx.media3.common.Player
import androidx.media3.common.util.ListenerSet
import app.player.PlayerPositionInfo
import androidx.core.view.accessibility.AccessibilityViewCommand
import com.google.android.material.sidesheet.SideSheetBehavior

class AnnotationCallbackListener(
    val position: Int,
    val kind: Int,
    val owner: Any?
) : MemoCallback, AccessibilityViewCommand, ListenerSet.Event<Any?> {
    override fun onSave(memo: String) {
        val adapter = (owner as AnnotationItemClickListener).holder
        val dialog = adapter.dialog
        val index = position
        val note = dialog.notes[index]!!
        // Sync type 2 compares the old and new memo. If both are set, the memo is stored and the
        // annotation is updated. If only the old one is set, updateMemo is called with false, and
        // if only the new one is set, with true. If both are empty, nothing changes. Any type
        // other than 1 or 2 is ignored and not refreshed.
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

    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val sheetConstant = position
        (owner as SideSheetBehavior<*>).setState(position)
        return true
    }

    override fun invoke(listener: Any) {
        val onNavigateListener = listener as Player.Listener
        val owner = owner
        when (kind) {
            1 -> {
                val source = (owner as PlayerPositionInfo).source
                onNavigateListener.onPlayWhenReadyChanged(source, position)
            }
            else -> onNavigateListener.onMediaItemTransition(owner as EventKey, position)
        }
    }
}
