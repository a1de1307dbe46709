/*
 * Dispatches a dialog-dismiss event by kind: 1 for an environment settings dialog, 2 for a font
 * settings dialog, and any other value for the reader activity itself. The two dialog branches
 * re-run the page's visibleHighlight JavaScript, detach the dialog from the activity field that
 * still holds it, and pass their results on through the dialog's settingListener. For the font
 * dialog, a changed style or a requested reset rewrites the stored settings. These go either to
 * shared preferences for all books or to a per-book row in TB_BOOK_SETTING_INFO; the activity's
 * style fields are then updated, and the book is reopened and laid out again. For other kinds, the
 * activity takes its search adapter from the dictionary view, and the engine's page painter is
 * told to skip rendering before a conditional style reload.
 */
package app.reader.dialog

import android.content.DialogInterface
import android.content.SharedPreferences
import app.background.AppConstants
import web.bridge.ReadOnWebView
import app.reader.PageController
import app.reader.render.MetaPath
import app.reader.render.RenderTask
import com.google.android.gms.measurement.internal.q1_2
import styling.DrawableTintCompat
import dao.PageInfoDao
import database.DatabaseSet
import app.background.AppConstants as DebugConfig
import epub.render.DelayedRepostTask
import kr.co.belrolor.epubreader.definition.FontStyle
import kr.co.belrolor.epubreader.readonbook.bookrender.ActivityActionRunnable
import kr.co.belrolor.epubreader.readonbook.bookrender.EnvSettingDialog
import kr.co.belrolor.epubreader.readonbook.bookrender.FontSettingDialog
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import model.BookSettingInfo
import java.util.Objects

/**
 * kind selects the branch in onDismiss and target must match it: an EnvSettingDialog for 1, a
 * FontSettingDialog for 2, a ReadONBookRenderActivity for anything else; a mismatched or null
 * target makes the cast in that branch throw.
 */
class DismissHandler(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        val obj = target
        // kind tells which dialog this listener belongs to
        when (kind) {
            // Kind 1 hands the edited environment and its changed flag to the callback, which
            // compares it with the applied one. With no callback, only the highlight call runs.
            1 -> {
                val appCode = AppConstants.code
                val envSettingDialog = obj as EnvSettingDialog
                // The highlight script runs first on every dismissal of this dialog, before the
                // activity field is cleared or any setting is handed on; the font dialog branch
                // does the same.
                envSettingDialog.pageView.loadUrl("javascript:visibleHighlight()")
                // Closed: the settings button opens a new dialog on its next press.
                (envSettingDialog.activity as? ReadONBookRenderActivity)?.let { if (it.alertDialog === envSettingDialog) it.alertDialog = null }
                val readonBookCallbacks = envSettingDialog.settingListener
                if (readonBookCallbacks != null) {
                    // The callback receives the dialog's prefs and settingsChanged flag as they
                    // stand at the moment of closing; this branch itself reads neither.
                    readonBookCallbacks.applyEnvSetting(envSettingDialog.prefs, envSettingDialog.settingsChanged)
                }
                return
            }

            2 -> {
                val appCode = AppConstants.code
                val fontSettingDialog = obj as FontSettingDialog
                fontSettingDialog.webView.loadUrl("javascript:visibleHighlight()")
                (fontSettingDialog.activity as? ReadONBookRenderActivity)?.let { if (it.mainDialog === fontSettingDialog) it.mainDialog = null }
                // With no settingListener, dismissal ends after the highlight call and the
                // mainDialog reset: nothing is stored, compared or laid out again.
                val fontReloader = fontSettingDialog.settingListener
                if (fontReloader != null) {
                    val pendingStyle: FontStyle = fontSettingDialog.fontStyle
                    val applyAllBooks = fontSettingDialog.applyToAll
                    // resetApplied is held as originalPageTarget; when true it forces the rewrite
                    // below even for an unchanged style, and it first empties the whole settings
                    // table.
                    val originalPageTarget = fontSettingDialog.resetApplied
                    val debugLevel = DebugConfig.level
                    val thisRef = fontReloader.activity
                    // Example: the same style with no reset reaches the return in the else below
                    // and leaves the database, preferences and layout untouched, while a different
                    // style or a reset runs everything that follows. The comparison is against the
                    // activity's fontStyle, which is refreshed at the end of this branch.
                    if (pendingStyle.isDifferent(thisRef.fontStyle) || originalPageTarget) {
                        thisRef.gestureHelper.clear()
                        thisRef.bookCtrl.epubEngine.k(pendingStyle, -1, -1)
                        val pageInfoDao = DatabaseSet.pageInfoDao
                        if (originalPageTarget) {
                            // Deletes the stored settings of every book, not only those of the
                            // book that is open.
                            pageInfoDao.db.writableDatabase.execSQL("DELETE FROM TB_BOOK_SETTING_INFO")
                        }
                        // With applyToAll, this book's own row is removed when find reports one,
                        // so no per-book row remains for it while the style goes to shared
                        // preferences below.
                        if (applyAllBooks && pageInfoDao.find(thisRef.getBookInfo().bookInfoRecord.bookId) != null) {
                            val sb = StringBuilder()
                            sb.append("DELETE FROM TB_BOOK_SETTING_INFO WHERE _bookid='")
                            // Single quotes in the id are doubled so the id stays inside the SQL
                            // literal; an id o'k becomes _bookid='o''k'. A null id appends the
                            // text null.
                            sb.append(thisRef.getBookInfo().bookInfoRecord.bookId?.replace("'", "''"))
                            sb.append("'")
                            pageInfoDao.db.writableDatabase.execSQL(sb.toString())
                        }
                        if (applyAllBooks) {
                            val preferencesUtil = thisRef.settingManager
                            val sharedPreferences = preferencesUtil.prefs
                            // The whole style is saved through FontStyle.save into the activity's
                            // settings preferences, and in this case no per-book row is written.
                            pendingStyle.save(sharedPreferences as SharedPreferences)
                        } else {
                            // Without applyToAll, every style field is copied into a
                            // BookSettingInfo for this book, with the boolean textBold stored as 1
                            // or 0.
                            val item = BookSettingInfo()
                            item.bookId = thisRef.getBookInfo().bookInfoRecord.bookId
                            item.fontName = pendingStyle.m_szFontName
                            item.fontSizeLevel = pendingStyle.mFontSizeLevel
                            item.lineHeightLevel = pendingStyle.mLineHeightLevel
                            item.margin = pendingStyle.mMargin
                            item.paragraphHeight = pendingStyle.mParagraphHeight
                            item.textIndent = pendingStyle.mTextIndent
                            item.fontFace = pendingStyle.m_szFontFace
                            item.fontLocalPath = pendingStyle.m_szFontLocalPath
                            item.marginLevel = pendingStyle.mMarginLevel
                            item.paragraphHeightLevel = pendingStyle.mParagraphHeightLevel
                            item.textIndentLevel = pendingStyle.mTextIndentLevel
                            item.textAlign = pendingStyle.mTextAlign
                            item.backgroundColor = pendingStyle.mBackgroundColor
                            item.foregroundColor = pendingStyle.mForegroundColor
                            item.fontSize = pendingStyle.mFontSize
                            item.colorMode = pendingStyle.mColorMode
                            item.lineHeight = pendingStyle.mLineHeight
                            item.textBold = if (pendingStyle.mTextBold) 1 else 0
                            // An existing row is deleted before the insert so the book keeps a
                            // single settings row. When find returns null the item is inserted
                            // directly, and that includes the case right after a reset has emptied
                            // the table.
                            if (pageInfoDao.find(thisRef.getBookInfo().bookInfoRecord.bookId) != null) {
                                val sb2 = StringBuilder()
                                sb2.append("DELETE FROM TB_BOOK_SETTING_INFO WHERE _bookid='")
                                sb2.append(thisRef.getBookInfo().bookInfoRecord.bookId?.replace("'", "''"))
                                sb2.append("'")
                                pageInfoDao.db.writableDatabase.execSQL(sb2.toString())
                                pageInfoDao.insert(thisRef.getBookInfo().bookInfoRecord.bookId, item)
                            } else {
                                pageInfoDao.insert(thisRef.getBookInfo().bookInfoRecord.bookId, item)
                            }
                        }
                        // curFontStyle takes the pending style object itself, and the shared
                        // FontStyle instance gets its size level. fontStyle becomes a new
                        // FontStyle constructed from curFontStyle rather than the same reference.
                        thisRef.curFontStyle = pendingStyle
                        FontStyle.getInstance().setFontSizeLevel(pendingStyle.mFontSizeLevel)
                        // fails early if the context has not been set yet
                        thisRef.context
                        DrawableTintCompat.applyFontStyle(pendingStyle)
                        thisRef.fontStyle = FontStyle(thisRef.curFontStyle)
                        // The in-place re-render (this branch) empties pageInfoStore, which here holds
                        // the book's spine and contents and is read in again only when the book is
                        // opened: a changed style reopens the book where the reading stopped (else).
                        if (false) {
                            val bookControl = thisRef.bookCtrl
                            bookControl.pageInfoStore.clear()
                            bookControl.dictionaryManager.clear()
                            bookControl.dictionaryManager.getChaptersNeedingPercent()
                            val epubEngine = bookControl.epubEngine
                            val renderListener = bookControl.renderListener
                            val engineAdapter = epubEngine.w0 as PageController
                            if (engineAdapter.bookAdapterState != null) {
                                engineAdapter.bookAdapterState.readerState = renderListener
                            } else if (engineAdapter.pageAdapter != null) {
                                engineAdapter.pageAdapter.chapterLoader = renderListener
                            }
                            val pageTurner = bookControl.renderController
                            val currentPath = bookControl.bookInfo.syncRecordState.startPath.ifEmpty { null }
                            val mode = pageTurner.mode
                            if (mode != 0) {
                                if (mode == 1) {
                                    val engine = pageTurner.engine
                                    if (engine != null) {
                                        engine.applyFontStyle(pendingStyle, currentPath)
                                    }
                                }
                            } else {
                                val renderer = pageTurner.renderer
                                if (renderer != null) {
                                    val pos = renderer.cursor
                                    val curPage = pos.chapterIndex
                                    if (currentPath == null) {
                                        renderer.session.H(
                                            curPage,
                                            pos.pageIndex,
                                            false,
                                            RenderTask(
                                                renderer,
                                                pendingStyle,
                                                curPage,
                                                1
                                            )
                                        )
                                    } else {
                                        val meta = MetaPath(currentPath, 1)
                                        val paginatorAdapter = renderer.session.w0 as PageController
                                        paginatorAdapter.pageCounter.stopCounting()
                                        val table = paginatorAdapter.settings
                                        table.totalPages = 0
                                        table.hasLargePage = false
                                        val entries = table.pages
                                        if (entries != null) {
                                            for (entry in entries) {
                                                if (entry != null) {
                                                    entry.pageCount = 0
                                                }
                                            }
                                        }
                                        val bookAdapterState = paginatorAdapter.bookAdapterState
                                        if (bookAdapterState != null) {
                                            bookAdapterState.releaseAll()
                                        } else {
                                            val chunkMap = paginatorAdapter.pageAdapter.chapterViews
                                            if (chunkMap != null) {
                                                chunkMap.clear()
                                            }
                                        }
                                        renderer.pageIndexMap.entries.clear()
                                        renderer.session.o(pendingStyle)
                                        val session = renderer.session
                                        val orDefault = renderer.pageLoader
                                        val listener = renderer.pendingTurn
                                        (session.w0 as PageController).goToPosition(curPage, -1, meta, null, null, orDefault, listener, false)
                                        Thread(DelayedRepostTask(renderer, 1)).start()
                                        renderer.pendingAction = q1_2(renderer, pendingStyle, false, 27)
                                    }
                                }
                            }
                            val contentLayout = thisRef.binding.contentLayout
                            contentLayout.setBackgroundColor(pendingStyle.getBackgroundColor())
                            thisRef.updateSystemUi()
                            val runnable = ActivityActionRunnable(thisRef, 22)
                            Thread(runnable).start()
                        } else {
                            // The viewer is set up and its cache cleared before openBook reopens
                            // the current bookInfo with -1, -1. relayoutPage then applies the
                            // pending style together with the activity's curEnvSetting.
                            thisRef.bookCtrl.setupViewer()
                            thisRef.bookCtrl.clearCache()
                            val bookControl = thisRef.bookCtrl
                            bookControl.openBook(bookControl.bookInfo, -1, -1)
                            thisRef.bookCtrl.relayoutPage(pendingStyle, thisRef.curEnvSetting, false)
                            val contentLayout2 = thisRef.binding.contentLayout
                            // The content layout's background follows the pending style's
                            // background color, and the system UI is then updated after it.
                            contentLayout2.setBackgroundColor(pendingStyle.getBackgroundColor())
                            thisRef.updateSystemUi()
                        }
                    } else {
                        return
                    }
                }
                return
            }

            else -> {
                // For any kind other than 1 or 2, the target is the render activity itself rather
                // than a dialog.
                val readOnBookRenderActivity = obj as ReadONBookRenderActivity
                val searchSource = readOnBookRenderActivity.dictionaryView
                // With no dictionary view, searchWordAdapter keeps whatever it held before this
                // dismissal.
                if (searchSource != null) {
                    // The search results of the dialog are kept on the activity.
                    val toBeCreated = searchSource.searchAdapter
                    readOnBookRenderActivity.searchWordAdapter = toBeCreated
                    Objects.toString(toBeCreated)
                    val debugLevel = DebugConfig.level
                    val searchResultAdapter = readOnBookRenderActivity.searchWordAdapter
                    if (searchResultAdapter != null) {
                        val wordsList = searchResultAdapter.items
                        if (wordsList != null) {
                            wordsList.size
                        }
                    }
                }
                val bookRenderController = readOnBookRenderActivity.bookCtrl
                val epubEngine = bookRenderController.epubEngine
                (epubEngine.w0 as PageController).pagePainter.skipRender = true
                // The rest of this branch runs only when F() returns false.
                if (!epubEngine.F()) {
                    val controller = readOnBookRenderActivity.bookCtrl
                    val pageCounter = (controller.epubEngine.w0 as PageController).pageCounter.countCallback
                    if (pageCounter != null) {
                        // When a count callback is present, its state is set to 4 before the style
                        // from fontSettings.currentStyle() is passed to k with -1, -1.
                        pageCounter.state = 4
                    }
                    val style = controller.fontSettings.currentStyle()
                    val appCode = AppConstants.code
                    controller.epubEngine.k(style, -1, -1)
                }
                return
            }
        }
    }
}
