/*
 * Runs one of three jobs as a Runnable, picked by the integer kind fixed at construction. Kind 14
 * replaces a book's stored NCX and spine rows, kind 15 sets up the reader screen, and kind 17 asks
 * the page's web bridge to reload annotations. The untyped target, payload and extra fields carry
 * each job's inputs and are cast to the types that kind expects, so a caller must pair each kind
 * with matching objects or run throws ClassCastException. Any other kind value makes run do
 * nothing.
 */
package app.task2

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.DisplayMetrics
import android.view.Display
import android.view.GestureDetector
import android.view.View
import app.dispatch.ViewerController as BookController
import app.dispatch.TouchDispatcher
import database.ParsingInfoDao
import fontpicker.ConnectivityHelper as EnvSetting
import java.util.ArrayList
import kr.co.belrolor.epubreader.R_2
import kr.co.belrolor.epubreader.definition.BookParseJob
import kr.co.belrolor.epubreader.readonbook.bookrender.BookGestureListener
import kr.co.belrolor.epubreader.readonbook.bookrender.ErrorToastFinisher
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderClickListener
import kr.co.belrolor.epubreader.readonbook.bookrender.ReaderActionListener
import kr.co.belrolor.epubreader.readonbook.bookrender.TtsWidgetClickListener
import kr.co.belrolor.epubreader.readonbook.bookrender.ThemeColors
import listeners.ClickDispatcher
import com.google.firebase.crashlytics.FirebaseCrashlytics as AppLogger
import parsing.NcxEntry
import parsing.SpineEntry
import app.background.CommonUtils
import app.background.DeviceModel
import viewer.AnnotationPage

/** Runnable that performs one of several tasks, chosen by [kind], on the objects it was built with. */
class TaskRunner : Runnable {
    /**
     * Selects the branch taken in run. Every constructor sets it once, while the three Any? fields
     * below stay mutable and can be filled after the single-argument constructor.
     */
    val kind: Int
    /**
     * Holds the NCX list for kind 14, the render activity for kind 15 and the first string
     * argument for kind 17.
     */
    var target: Any? = null
    /**
     * Holds the spine list for kind 14, the activity used for preferences and settings for kind
     * 15, and the second string argument for kind 17.
     */
    var payload: Any? = null
    /**
     * Holds the BookParseJob for kind 14, the object handed to c_2.r for kind 15, and the
     * AnnotationPage for kind 17.
     */
    var extra: Any? = null

    constructor(kind: Int) { this.kind = kind }

    /**
     * When the first argument is typed as a Context, Kotlin picks this constructor over the one
     * below because it is more specific. Note that the positions of target and extra differ
     * between the two.
     */
    constructor(target: Context?, payload: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.payload = payload
        this.extra = extra
    }

    /**
     * Takes extra first. A caller using this overload must pass target second, or the casts in run
     * fail.
     */
    constructor(extra: Any?, target: Any?, payload: Any?, kind: Int) {
        this.kind = kind
        this.extra = extra
        this.target = target
        this.payload = payload
    }

    override fun run() {
        when (kind) {

            // Replaces the stored NCX and spine entries of the book
            14 -> {
                @Suppress("UNCHECKED_CAST")
                val ncxInfo = target as ArrayList<NcxEntry>
                val job = extra as BookParseJob
                // An empty NCX list leaves the existing NCX rows in place, because the delete only
                // runs when there are rows to insert.
                if (ncxInfo.size > 0) {
                    val db = job.daos.ncxDao as ParsingInfoDao
                    val bookId = job.book.info.bookId
                    // Values are quoted and passed through sqlText, so a book id such as O'Neil
                    // becomes O''Neil inside the literal.
                    var q = "DELETE FROM TB_PARSING_NCX_INFO WHERE _bookid ='${sqlText(bookId)}'"
                    val hs = db.helper
                    // The delete runs before beginTransaction, so it is outside the transaction
                    // that wraps the inserts.
                    hs.execSql(q); hs.beginTransaction()
                    for (row in ncxInfo) {
                        // The order and depth values are written as bare numbers, without quotes.
                        q = "INSERT INTO TB_PARSING_NCX_INFO VALUES (null, '${sqlText(row.bookId)}', ${row.order}, ${row.depth}, '${sqlText(row.src)}', "
                        // Quotes in an existing title are doubled and written back into the
                        // NcxEntry, so the row keeps the escaped text after the insert.
                        if (row.title != null && row.title!!.contains("'")) row.title = row.title!!.replace("'", "''")
                        // With no title, the last path segment of src is cut at its first dot and
                        // used instead. For example, Text/chapter01.xhtml gives chapter01 and
                        // a.b.html gives a. That value is also stored in row.title.
                        var suffix = row.title ?: run {
                            var s: String? = row.src.substring(row.src.lastIndexOf("/") + 1)
                            if (s!!.contains(".")) s = s.substring(0, s.indexOf("."))
                            row.title = s; sqlText(s)
                        }
                        q += "'$suffix', '${sqlText(row.anchor)}', '${sqlText(row.navPointId)}');\n"
                        hs.execSql(q)
                    }
                    hs.endTransaction()
                }
                @Suppress("UNCHECKED_CAST")
                val spineInfo = payload as ArrayList<SpineEntry>
                // Runs whether or not the NCX branch ran, and takes the book id from the same job.
                if (spineInfo.size > 0) {
                    val db2 = job.daos.spineDao as ParsingInfoDao
                    val bookId2 = job.book.info.bookId
                    var q = "DELETE FROM TB_PARSING_SPINE_INFO WHERE _bookid='${sqlText(bookId2)}'"
                    val hs2 = db2.helper
                    hs2.execSql(q); hs2.beginTransaction()
                    for (row in spineInfo) {
                        // Column order is book id, order, href, then title, idref, media type,
                        // page count, char count, file size, and linear stored as 1 or 0.
                        q = "INSERT INTO TB_PARSING_SPINE_INFO VALUES (null, '${sqlText(row.bookId)}', ${row.order}, '${sqlText(row.href)}', "
                        if (row.title != null && row.title!!.contains("'")) row.title = row.title!!.replace("'", "''")
                        // Uses the same title fallback as the NCX loop, with href in place of src.
                        var suffix = row.title ?: run {
                            var s: String? = row.href.substring(row.href.lastIndexOf("/") + 1)
                            if (s!!.contains(".")) s = s.substring(0, s.indexOf("."))
                            row.title = s; sqlText(s)
                        }
                        q += "'$suffix', '${sqlText(row.idref)}', '${sqlText(row.mediaType)}', ${row.pageCount}, ${row.charCount}, ${row.fileSize}, ${if (row.linear) 1 else 0});\n"
                        hs2.execSql(q)
                    }
                    hs2.endTransaction()
                }
            }

            15 -> initReader()

            // Reloads the annotations in the page
            17 -> {
                (extra as AnnotationPage).pageView.bridge.webBridge.execute("AladinUtils.reloadAnnotations", target as String, payload as String)
            }
        }
    }

    // Doubles single quotes so the value can sit inside an SQL string literal
    private fun sqlText(value: Any?): String = value.toString().replace("'", "''")

    /** Sets up the reader's controller, settings and controls; goes back to the bookshelf on failure. */
    private fun initReader() {
        // payload and target are both cast to ReadONBookRenderActivity. Preferences are read
        // through activity, while views and controllers come from renderer.
        val activity = payload as ReadONBookRenderActivity
        val renderer = target as ReadONBookRenderActivity
        val viewer_utils = renderer.overlayController
        try {
            viewer_utils.initViews()

            // The controller must exist before the menu choice below, because that check reads
            // bookCtrl through the overlay controller's activity.
            renderer.bookCtrl = BookController(renderer, renderer.binding.contentLayout, renderer.binding.dualPanel.root,
                renderer.pageRenderer, renderer.renderHandler, renderer.getBookData())
            renderer.memoController = renderer.bookCtrl.selectionPopup

            // Chooses the vertical menu only when the controller reports a vertical layout. A null
            // controller falls back to the horizontal menu.
            run {
                val ec = viewer_utils.activity
                val ctrl: BookController? = ec.bookCtrl
                if (ctrl != null && ctrl.isVertical) {
                    viewer_utils.panelView = ec.binding.verticalMenu
                } else {
                    viewer_utils.panelView = ec.binding.horizontalMenu
                }
            }

            // A missing key reads as false, so the first-entry path runs until the flag has been
            // stored as true.
            val sarFirst = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("aladinLibFirtEntry", false)
            val bookCtrl0 = renderer.bookCtrl
            bookCtrl0.load()

            // On first entry only onFirstEntry runs, and the stored font fixes in the else branch
            // are skipped.
            if (!sarFirst) {
                ReadONBookRenderActivity.onFirstEntry(renderer)
            } else {
                val settings = renderer.settingManager
                val fontStyle = settings.getFontStyle(renderer.getBookData().bookInfoRecord.bookId)
                // Only a stored font with exactly this name and the DroidSans face gets an empty
                // face and path. At the same time, a size level of -1 is changed to -100.
                if (fontStyle.m_szFontName == "원본 글꼴" && fontStyle.m_szFontFace == "DroidSans") {
                    fontStyle.m_szFontFace = ""; fontStyle.m_szFontLocalPath = ""
                    if (fontStyle.mFontSizeLevel == -1) fontStyle.mFontSizeLevel = -100
                    val sm = renderer.settingManager
                    val spfs = sm.prefs
                    fontStyle.save(spfs)
                }
                // On small screens, a size level above 40 is replaced with -135 and saved. A level
                // of exactly 40 is kept.
                if (DeviceModel.isSmallScreen && fontStyle.mFontSizeLevel > 40) {
                    fontStyle.mFontSizeLevel = -135
                    val sm = renderer.settingManager
                    val spfs = sm.prefs
                    fontStyle.save(spfs)
                }
                // Line-height remap that runs once, because the flag saved below makes sarFirst2
                // return true afterwards. Level 5 becomes 6 and level 6 becomes 9. A 5 is not
                // remapped twice, because the when takes only one branch.
                if (!sarFirst2(activity)) {
                    when (fontStyle.mLineHeightLevel) {
                        5 -> { fontStyle.mLineHeightLevel = 6; val sm = renderer.settingManager; val spfs = sm.prefs; fontStyle.save(spfs) }
                        6 -> { fontStyle.mLineHeightLevel = 9; val sm = renderer.settingManager; val spfs = sm.prefs; fontStyle.save(spfs) }
                    }
                    val pref = PreferenceManager.getDefaultSharedPreferences(activity)
                    // commit writes synchronously, so the flag is on disk before setup continues.
                    val ed = pref.edit(); ed.putBoolean("lineHeigh20190709Check", true); ed.commit()
                }
            }

            val windowW = renderer.binding.sizeChangedView.width
            val windowH = renderer.binding.contentLayout.height
            renderer.binding.sizeChangedView.setOnSizedListener(renderer.bookCallbacks)

            val sm2 = renderer.settingManager
            // curEnvSetting must be loaded here, because the page-effect check and the EnvSetting
            // copy below read it.
            renderer.curEnvSetting = sm2.loadEnvSetting()

            renderer.applyDisplaySettings()
            val themeColors = ThemeColors().apply {
                // Five annotation color resources in a fixed order. They form the palette that
                // loadThemeColors fills in for this activity.
                colorResIds = intArrayOf(R_2.color.annotation_color_1_y, R_2.color.annotation_color_2_g,
                               R_2.color.annotation_color_3_b, R_2.color.annotation_color_4_p,
                               R_2.color.annotation_color_5_v)
                selectedColor = ThemeColors.defaultSelection
            }
            renderer.themeColors = themeColors; themeColors.loadThemeColors(activity)
            renderer.menuShown = false

            // 1 while page effects are off
            var noEffect: Int = if (!EnvSetting.getInstance().isPageEffectOff(activity)) {
                // Example: with effects not switched off, a stored pageEffect of 2 gives 0 and a
                // pageEffect of 0 gives 1.
                if (renderer.curEnvSetting.pageEffect != 0) 0 else 1
            } else {
                1
            }
            // When EbookUtils.isEinkMode() is true, effects are forced off for this session, and the stored
            // pageEffect is cleared and saved so later loads agree.
            if (android.support.v4.media.EbookUtils.isEinkMode()) {
                val env = renderer.curEnvSetting
                if (env.pageEffect != 0) {
                    env.pageEffect = 0
                    val sm = renderer.settingManager
                    val spfs = sm.envPrefs as SharedPreferences
                    env.save(spfs)
                }
                noEffect = 1
            }
            // The settings applied are the stored ones: the dialog's changes are compared with them.
            renderer.inpEnv = EnvSetting(renderer.curEnvSetting)
            // xor 1 inverts the flag, so noEffect 0 passes 1 to setEffectType and noEffect 1
            // passes 0.
            renderer.bookCtrl.pageAnimator.setEffectType(noEffect xor 1)

            val prefs = activity.getSharedPreferences("epub_env_setting", 0)
            // E-ink devices never use in-viewer brightness, whatever the stored preference says.
            renderer.brightInViewer = if (DeviceModel.isEInk) false else prefs.getBoolean("BrighInViewer_ALADIN", false)
            renderer.gestureBright = prefs.getBoolean("GestureBright_ALADIN", true)
            // With in-viewer brightness, the stored value is applied. Otherwise the current system
            // brightness is saved into the epub_env_setting file.
            if (renderer.brightInViewer) renderer.applyBrightness(EnvSetting.getInstance().getBrightness(activity, "epub_env_setting"))
            else { val cb = CommonUtils.getSystemBrightness(); EnvSetting.getInstance().saveBrightness(renderer.context, "epub_env_setting", cb) }

            val display: Display = renderer.windowManager.defaultDisplay
            val metrics = DisplayMetrics(); display.getMetrics(metrics)
            val dH = display.height; val dW = display.width

            // Replaces the default selection set on ThemeColors above with the renderer's
            // annotation color.
            if (renderer.themeColors != null) renderer.themeColors!!.selectedColor = renderer.getAnnotationColor()
            // The menu panel starts hidden, matching menuShown being set to false earlier.
            viewer_utils.panelView?.visibility = View.GONE

            com.google.android.gms.auth.c_2.r(extra as com.google.android.gms.auth.c_2)
            val gestureDetector = GestureDetector(activity, BookGestureListener(0, renderer))

            // Close and stop share ClickDispatcher kind 19. The plain and TTS play and pause
            // buttons reuse ReaderActionListener kinds 0 and 1.
            renderer.binding.bookPanel.closeButton.setOnClickListener(ClickDispatcher(19, renderer, this))
            renderer.binding.bookPanel.playButton.setOnClickListener(ReaderActionListener(this, renderer, 0))
            renderer.binding.bookPanel.pauseButton.setOnClickListener(ReaderActionListener(this, renderer, 1))
            renderer.binding.bookPanel.ttsPlayButton.setOnClickListener(ReaderActionListener(this, renderer, 0))
            renderer.binding.bookPanel.ttsPauseButton.setOnClickListener(ReaderActionListener(this, renderer, 1))
            renderer.binding.bookPanel.stopButton.setOnClickListener(ClickDispatcher(19, renderer, this))
            renderer.binding.bookPanel.prevButton.setOnClickListener(ReadONBookRenderClickListener(renderer, 0))
            renderer.binding.bookPanel.nextButton.setOnClickListener(TtsWidgetClickListener(renderer, 2))

            // One listener instance serves both the collapse button and its surrounding area.
            val o4 = ReaderActionListener(this, renderer, 4)
            renderer.binding.bookPanel.collapseButton.setOnClickListener(o4)
            renderer.binding.bookPanel.collapseArea.setOnClickListener(o4)
            renderer.binding.bookPanel.dragHandle.setOnTouchListener(TouchDispatcher(2, renderer))
            // The speed label shows the returned value followed by an x.
            renderer.binding.bookPanel.speedText.text = androidx.media3.session.legacy.c_2.x().toString() + "x"
            renderer.binding.bookPanel.speedButton.setOnClickListener(TtsWidgetClickListener(renderer, 5))
            renderer.binding.bookPanel.dragHandle.setOnTouchListener(null)
            renderer.binding.bookPanel.timerButton.setOnClickListener(TtsWidgetClickListener(renderer, 4))
            renderer.binding.bookPanel.voiceButton.setOnClickListener(TtsWidgetClickListener(renderer, 3))

        } catch (ex: Exception) {
            ex.toString()
            // Any exception during setup is logged and recorded. ErrorToastFinisher is then posted
            // to renderer.handler instead of being called inside the catch.
            AppLogger.getInstance().log("내부 오류로 책장으로 돌아갑니다. 0806-1")
            AppLogger.getInstance().recordException(ex)
            renderer.handler.post(ErrorToastFinisher(activity, renderer, 0))
        }
    }

    /**
     * Reads the line-height check flag. It returns false when the key is absent, which lets the
     * remap in initReader run.
     */
    private fun sarFirst2(activity: ReadONBookRenderActivity) = PreferenceManager
        .getDefaultSharedPreferences(activity).getBoolean("lineHeigh20190709Check", false)
}
