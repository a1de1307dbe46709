/*
 * Handles a dialog button press by running one of four actions, chosen by the actionType given at
 * construction. Each action casts target to the type it needs. Action 1 opens a market listing,
 * action 2 picks the e-book storage path, action 3 turns on page info in the settings, and action
 * 4 removes the selected annotations through a note dialog. The pressed button (which) is never
 * read, so the listener acts the same on any button. A target of the wrong type throws
 * ClassCastException at click time, and any other actionType does nothing.
 */
package app.listeners

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.widget.BaseAdapter
import app.background.AppConstants
import app.pelronex.NoteDeleteListener
import epub.render.BookRenderController
import java.io.File
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.ui.FileExplorerAdapter
import kr.co.belrolor.ebook.ui.FileExplorerFragment
import kr.co.belrolor.ebook.ui.setting.SettingFragment
import kr.co.belrolor.ebook.ui.setting.SettingLoginListener
import kr.co.belrolor.epubreader.readonbook.bookrender.ActivityHolder
import kr.co.belrolor.epubreader.readonbook.bookrender.SettingCheckChangeListener
import kr.co.belrolor.lib.ui.ALToast

/** Dialog button handler that dispatches on [actionType] to the matching [target]. */
class DialogActionListener(
    @JvmField val actionType: Int,
    @JvmField val target: Any,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (actionType) {
            1 -> {
                // NEW_TASK is added so the store activity starts in its own task rather than in
                // the caller's back stack.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=kr.co.belrolor.bookple")).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                (target as ActivityHolder).activity.startActivity(intent)
            }

            2 -> with(target as SettingFragment) {
                // A null path, or one that does not contain the app's package name, sends the user
                // to the file explorer; the early return then skips the write check below.
                val sdCardPath: String? = EbookConfig.getSdCardPath(mActivity)
                val baseCode = AppConstants.BASE_CODE
                // Paths outside the app's own storage are picked through the file explorer
                if (sdCardPath == null || !sdCardPath.contains(mActivity.packageName, false)) {
                    (mActivity as MainActivity).showDialog(
                        FileExplorerFragment().apply {
                            // rootDir and currentDir are set twice, and the later assignments win:
                            // they end as "/" and the saved path, or "/" when none is saved.
                            rootDir = Environment.getExternalStorageDirectory()
                            currentDir = Environment.getExternalStorageDirectory()
                            adapter = FileExplorerAdapter(this@apply)
                            // Mode 3 of SettingLoginListener receives the folder chosen in the
                            // explorer, bound to this settings fragment.
                            selectListener = SettingLoginListener(this@with, 3)
                            val root = File("/")
                            rootDir = root
                            currentDir = sdCardPath?.let { File(it) } ?: root
                        },
                        "AL_SDCardFragment",
                    )
                    return@with
                }

                // A second-card path that cannot be written triggers a document-tree request
                // instead of saving; request code 16 marks the result in the activity's result
                // callback.
                if (sdCardPath.startsWith("/storage/sdcard1/", false) &&
                    !File(sdCardPath).canWrite()
                ) {
                    // Ask the user to grant access to the external SD card root
                    Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).let {
                        mActivity.startActivityForResult(it, 16)
                        ALToast.shortMSG(mActivity, "외장SD의 최상위 위치를 선택해주세요.")
                    }
                } else {
                    // The path is saved before setSDRefresh so the refresh reads the new value.
                    EbookConfig.setEbookPath(mActivity, sdCardPath)
                    setSDRefresh()
                }
            }

            3 -> with(target as SettingCheckChangeListener) {
                // The item is checked, then the page-info preference is enabled, and
                // settingsChanged is marked so the owner knows to apply the change.
                settingItem.setChecked(true, true)
                owner.prefs.pageInfoEnabled = true
                owner.settingsChanged = true
            }

            4 -> {
                val noteDialog = (target as NoteDeleteListener).dialog
                // The first entry is set aside before the loops, so only entries from index 1 on
                // are removed and resynced. An empty list throws here. For example, [n0, a, b]
                // leaves [n0] after the clear at the end.
                val note = noteDialog.notes[0]
                noteDialog.notes.removeAt(0)
                val session = noteDialog.readerSession
                val annotationManager = session.dictionaryManager
                val notes = noteDialog.notes
                if (annotationManager.pagePosition as BookRenderController? != null) {
                    for (it in notes) {
                        // A chapter number that will not parse falls back to chapter 0 rather than
                        // skipping the removal.
                        var chapNo = 0
                        try {
                            chapNo = it.chapterNo.toInt()
                        } catch (e: NumberFormatException) {
                        }
                        // syncTypeCd "1" is removed as a bookmark and "2" or "3" as a highlight;
                        // any other code is ignored.
                        when (it.syncTypeCd) {
                            "1" -> annotationManager.removeBookmark(chapNo, it.annotationId)
                            "2", "3" ->
                                annotationManager.removeHighlight(chapNo, it.annotationId)
                        }
                    }
                }
                // The toInt call is used only as a check: syncAnnotation runs just for entries
                // whose chapter number is present and numeric.
                for (anno in noteDialog.notes) {
                    val chapNo = anno.chapterNo
                    if (chapNo != null && chapNo.isNotEmpty()) {
                        try {
                            anno.chapterNo.toInt()
                            noteDialog.bookRenderer.syncAnnotation(anno, false)
                        } catch (e: NumberFormatException) {
                        }
                    }
                }
                // Clearing and re-adding the set-aside entry leaves it as the only item, and the
                // adapter is then told to redraw.
                noteDialog.notes.clear()
                noteDialog.notes.add(0, note)
                (noteDialog.noteListView.adapter as BaseAdapter).notifyDataSetChanged()
                noteDialog.resetEditMode()
            }
        }
    }
}
