/*
 * Handles the three buttons on an annotation row, taking the row's note index from the view tag as
 * an Int. Action 0 moves the reader to the note and closes the notes dialog, action 1 opens the
 * memo editor, and any other action shares the note's selected text and memo. The memo editor's
 * callback gets this listener as its owner, and that is how a saved memo finds the adapter, the
 * dialog and the note again.
 */
package app.pelronex

import android.text.TextUtils
import android.view.View
import app.background.AppConstants
import fontpicker.ConnectivityHelper
import java.util.Objects

class AnnotationItemClickListener(
    val holder: PelroNexAdapter,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val holder = this.holder
        when (action) {
            0 -> {
                val dialog = holder.dialog
                // While the dialog is in edit mode, a tap on a row does nothing.
                if (!dialog.isEditing) {
                    val check = Objects.toString(view.tag)
                    val basePage = AppConstants.BASE_CODE
                    val idx = view.tag as Int
                    val note = dialog.notes[idx]!!
                    val annotationId = note.annotationId
                    
                    var jumped = false
                    // The page jump is tried only for a note of sync type 1 that has a page
                    // number, and only while the device is offline. Whether it succeeds or the
                    // catch falls back, jumped skips the second attempt below.
                    if (!TextUtils.isEmpty(note.pageNo)) {
                        ConnectivityHelper.getInstance()
                        val activity = dialog.mContext
                        val offline = !ConnectivityHelper.isOnline(activity)
                        if (offline && note.syncTypeCd == "1") {
                            try {
                                // A pageNo that is not an integer throws here. The catch then
                                // rebuilds the annotation from its range. The catch also covers
                                // failures from turnToPage.
                                // pageNo counts from 1, the book's page index from 0.
                                val page = note.pageNo.toInt() - 1
                                val gestureActivity = dialog.bookRenderer.activity
                                gestureActivity.gestureHelper.push(page)
                                gestureActivity.bookCtrl.turnToPage(page)
                                jumped = true
                            } catch (e: Exception) {
                                val renderer = dialog.bookRenderer
                                val chapterNo = note.chapterNo.toInt()
                                // Keys join a path and an offset with a colon; for example, start
                                // path chapter3 and offset 40 give chapter3:40.
                                val startKey = note.startPath + ":" + note.startOffset
                                val endKey = note.endPath + ":" + note.endOffset
                                renderer.createAnnotation(chapterNo, startKey, endKey, note.annotationId)
                                jumped = true
                            }
                        }
                    }

                    // Without a page jump, an online note of any sync type except 1 goes to its
                    // start anchor. Every other case rebuilds the annotation, so online with type
                    // 1 and offline with type 2 both reach createAnnotation.
                    if (!jumped) {
                        ConnectivityHelper.getInstance()
                        val connectivity = dialog.mContext
                        if (ConnectivityHelper.isOnline(connectivity) && note.syncTypeCd != "1") {
                            val renderer = dialog.bookRenderer
                            // chapterNo is parsed outside any try here, so a value that is not an
                            // integer throws out of onClick and the dialog is not dismissed.
                            val chapterNo = note.chapterNo.toInt()
                            val startKey = note.startPath + ":" + note.startOffset
                            val noteId = note.annotationId
                            renderer.activity.bookCtrl.goToAnchor(chapterNo, startKey)
                        } else {
                            val renderer = dialog.bookRenderer
                            val chapterNo = note.chapterNo.toInt()
                            val startKey = note.startPath + ":" + note.startOffset
                            val endKey = note.endPath + ":" + note.endOffset
                            renderer.createAnnotation(chapterNo, startKey, endKey, note.annotationId)
                        }
                    }

                    dialog.dismiss()
                    return
                }
            }
            1 -> {
                val idx = view.tag as Int
                val dialog = holder.dialog
                val memo = dialog.notes[idx]!!.memo
                val startText = if (!memo.isNullOrEmpty()) memo else ""
                val activity = dialog.mContext
                // Kind 0 marks the memo-save use of the callback. The dialog keeps the memo dialog
                // in pelroNexHelper before showing it.
                val callback = AnnotationCallbackListener(idx, 0, this)
                dialog.pelroNexHelper = AnnotationMemoDialog(activity, 0, startText, callback)
                dialog.pelroNexHelper.show()
                return
            }
            else -> {
                val idx = view.tag as Int
                val dialog = holder.dialog
                val note = dialog.notes[idx]!!
                val renderer = dialog.bookRenderer
                val selection = note.selectedText
                val memo = note.memo
                renderer.activity.showShareOptions(selection, memo)
                return
            }
        }
    }
}
