/*
 * Handles a confirmation dialog's button press by branching on kind, and each branch casts the
 * four untyped fields differently: a login device-limit confirmation, bookmark deletion, a
 * password check before opening a book, and font deletion for any other kind. The caller must
 * supply fields of the types its kind expects, since a mismatch throws ClassCastException only at
 * click time. The secondary constructor fixes kind to 2 for the password case.
 */
package kr.co.belrolor.ebook.audiobook

import android.app.Activity
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import app.book.query.BookInfoBundle
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.FontInfo
import java.io.File
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.ui.setting.LoginFragment
import kr.co.belrolor.ebook.ui.viewer.BookOpener
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.controls.FontControlListener
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.controls.FontSelectionPanel
import kr.co.belrolor.lib.ui.Alert

/**
 * 범용 확인 다이얼로그 OnClickListener.
 * [kind] 에 따라 북마크 삭제, 로그인 확인, 암호 확인, 폰트 삭제 등 다른 동작을 수행한다.
 */
class ConfirmClickListener(
    val target: Any?,
    val view: Any?,
    val context: Any?,
    val value: Any?,
    val kind: Int
) : DialogInterface.OnClickListener {

    constructor(
        view: View,
        target: BookInfoBundle,
        context: Activity?,
        value: String?
    ) : this(target, view, context, value, 2)

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            1 -> {
                // Kind 1 passes its three String fields and the click straight to LoginFragment.
                LoginFragment.onLoginDeviceLimitConfirm(
                    target as LoginFragment,
                    view as String,
                    context as String,
                    value as String,
                    dialog,
                    which
                )
            }

            // 북마크 삭제
            0 -> {
                // The BooleanArray marks which bookmarks are selected; the bookmark layout is
                // hidden only after the deletion call returns.
                AudioPlayerController.deleteSelectedBookmarks(
                    (target as BookmarkDeleteClickListener).controller,
                    view as View,
                    context as BooleanArray
                )
                val bookmarkLayout = value as RelativeLayout
                bookmarkLayout.visibility = View.GONE
            }

            // 암호 확인
            2 -> {
                val bookmarkView = view as View
                val bookInfo = target as BookInfoBundle
                val passwordField = bookmarkView.findViewById<EditText>(R.id.editText2)
                val enteredPassword = passwordField.text.toString()
                // An empty entry does nothing, and no error is shown.
                if (!TextUtils.isEmpty(enteredPassword)) {
                    val correctPassword = bookInfo.bookInfoRecord.lockPW
                    // The check compares by value; a null lockPW never equals typed text, so it
                    // leads to the error alert.
                    if (correctPassword == enteredPassword) {
                        val activity = context as Activity
                        // value, which may be null, is passed on to BookOpener unchanged.
                        BookOpener.checkAccessAndStart(
                            activity,
                            bookInfo,
                            value as String?
                        )
                    } else {
                        Alert.OK(context as Activity, R.string.password_input_error)
                    }
                }
            }

            // Font Delete
            else -> {
                val fragmentListener = context as FontControlListener
                val fontInfo = target as FontInfo
                val fontFile = File(fontInfo.path)
                val panel = view as FontSelectionPanel
                if (fontFile.exists()) {
                    try {
                        // Both delete and deleteOnExit run. Any exception in this block, including
                        // one from a null fontInfoMap, is swallowed, so the database row is still
                        // removed below.
                        fontFile.delete()
                        fontFile.deleteOnExit()

                        // Apply original font
                        if (panel.fontStyle.m_szFontName == fontInfo.fontName) {
                            panel.listener.onFontSelected(panel.selectionMode, "원본 글꼴")
                            panel.fontStyle.m_szFontName = "원본 글꼴"
                            panel.fontStyle.m_szFontFace = ""
                            panel.fontStyle.m_szFontLocalPath = ""

                            fragmentListener.onDownloadStarted()

                            // The lookup uses the name just assigned, so a download is requested
                            // only if fontInfoMap has an entry for the original font.
                            if (panel.fontInfoMap!!.containsKey(panel.fontStyle.m_szFontName)) {
                                fragmentListener.onFontDownloadRequested(
                                    panel.selectionMode,
                                    panel.fontStyle.m_szFontName,
                                    panel.fontInfoMap!![panel.fontStyle.m_szFontName]!!
                                )
                            }
                        }
                    } catch (ex: Exception) {
                        // ignore
                    }
                }

                // This runs whether or not the file existed. value is the key given to
                // deleteFontInfo, and the list is reloaded so the entry disappears.
                val db = DBHelper.getInstance(panel.activity)
                db.deleteFontInfo(value as String)
                panel.loadFontList()
            }
        }
    }
}
